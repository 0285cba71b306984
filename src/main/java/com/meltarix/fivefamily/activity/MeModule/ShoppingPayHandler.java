/*
 * Turns Alipay result strings into toasts on the activity it was built with. A message with what
 * set to 5 carries the raw result string in obj, which AlipayResult parses, and the result's
 * status chooses between the success, pending and failure texts. Other message kinds are ignored.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltarix.fivefamily.pay.AlipayResult;

public class ShoppingPayHandler extends Handler {
    final Activity activity;

    public ShoppingPayHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * The toasts are raised on the looper of the thread that created this handler, because it uses
     * the no-argument Handler constructor.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 支付结果消息
            case 5:
                // obj must be the String produced by the pay call; any other type fails this cast.
                AlipayResult result = new AlipayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                result.getResult();

                String resultInfo = result.getResultStatus();

                String resultStatus = resultInfo;
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
