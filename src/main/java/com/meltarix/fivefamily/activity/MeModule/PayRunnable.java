/*
 * Runs the Alipay payment for a pay string from the shopping page's script bridge. It sends the
 * result string to the activity's handler as a message with what set to 5, which is the case
 * ShoppingPayHandler handles.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
    final MyShoppingActivity.ActivityDetailsJavaScriptInterface jsInterface;
    final String payInfo;

    PayRunnable(MyShoppingActivity.ActivityDetailsJavaScriptInterface jsInterface, String payInfo) {
        this.jsInterface = jsInterface;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(jsInterface.activity);
        // 调用支付接口，获取支付结果
        String alipayResult = alipay.pay(payInfo, true);

        // PayTask.pay is a blocking call, so the result is posted to the handler instead of being
        // returned.
        Message msg = new Message();
        msg.what = 5;
        msg.obj = alipayResult;
        jsInterface.activity.handler.sendMessage(msg);
    }
}
