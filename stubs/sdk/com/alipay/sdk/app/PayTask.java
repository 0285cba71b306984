// Stand-in for the Alipay SDK: no billing service here, so pay() answers unpaid (resultStatus
// 6001, not the 9000 of success) unless a test's own call to setPaid(true) has asked for paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    /**
     * The activity is ignored here, while the real PayTask uses it to start Alipay's payment
     * screen.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: makes every later pay() answer paid (true) or unpaid (false). */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={no Alipay service here: not paid};result={}";
    }
}
