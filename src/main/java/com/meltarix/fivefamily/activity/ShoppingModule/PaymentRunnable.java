/*
 * Runnable that runs a PayTask payment for the given order string and hands the raw result string
 * to the page's Handler. Its constructors take that Handler from either web activity's script
 * interface, so both pages get the same message.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 网页里的支付宝支付：在子线程调用 PayTask，结果以消息 5 交给页面的 Handler
 */
class PaymentRunnable implements Runnable {
    final Activity activity;
    final Handler handler;
    final String orderInfo;

    PaymentRunnable(CommonWebViewActivity.ActivityDetailsJavaScriptInterface jsInterface, String orderInfo) {
        this(jsInterface.activity, jsInterface.activity.messageHandler, orderInfo);
    }

    PaymentRunnable(ServerWebActivity.ActivityDetailsJavaScriptInterface jsInterface, String orderInfo) {
        this(jsInterface.activity, jsInterface.activity.handler, orderInfo);
    }

    private PaymentRunnable(Activity activity, Handler handler, String orderInfo) {
        this.activity = activity;
        this.handler = handler;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo, true);

        // what = 5 is the code the receiving Handler must check for, and obj holds the unparsed
        // result; sendMessage delivers it on the Handler's own thread, not this worker's.
        Message msg = new Message();
        msg.what = 5;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
