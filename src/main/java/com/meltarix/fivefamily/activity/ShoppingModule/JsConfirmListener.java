/*
 * Bridges ConfirmDialog buttons to a pending JavaScript confirm(), mapping confirm to true and
 * cancel to false for the page; one of them must fire to unblock it.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.webkit.JsResult;

import com.meltarix.fivefamily.dialog.ConfirmDialog;

class JsConfirmListener implements ConfirmDialog.ConfirmCallback {
    final CommonWebChromeClient chromeClient;
    final JsResult result;

    JsConfirmListener(CommonWebChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }
    @Override
    public void onConfirm() {
        result.confirm();
    }

    @Override
    public void onCancel() {
        result.cancel();
    }
}
