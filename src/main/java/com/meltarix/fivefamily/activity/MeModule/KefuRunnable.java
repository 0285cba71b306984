/*
 * Opens CustomerserviceActivity at the request of the shopping page's script bridge. The value 1
 * passes the last URL loaded in the web view as the kefu extra. Any other value passes its second
 * colon-separated field.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.content.Intent;

class KefuRunnable implements Runnable {
    final MyShoppingActivity.KefuScriptInterface kefuInterface;
    final String kefuInfo;

    KefuRunnable(MyShoppingActivity.KefuScriptInterface kefuInterface, String kefuInfo) {
        this.kefuInterface = kefuInterface;
        this.kefuInfo = kefuInfo;
    }

    @Override
    public void run() {
        if (kefuInfo.equals("1")) {
            Intent intent = new Intent(kefuInterface.activity, CustomerserviceActivity.class);
            intent.putExtra("kefu",kefuInterface.activity.lastUrl);
            kefuInterface.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(kefuInterface.activity, CustomerserviceActivity.class);
            // For example, shop:abc sends abc as the kefu extra.
            intent.putExtra("kefu",kefuInfo.split(":")[1]);
            kefuInterface.activity.startActivity(intent);
        }
    }
}
