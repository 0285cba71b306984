/*
 * Dialog callback used by ScanChromeClient. Confirm and cancel both set ScanActivity's webView to
 * GONE, reaching it through the chrome client's activity field, so the page disappears whichever
 * button closes the alert.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.view.View;

import com.meltarix.fivefamily.dialog.ConfirmDialog;

class ScanDialogHider implements ConfirmDialog.ConfirmCallback {

    final ScanChromeClient chromeClient;

    ScanDialogHider(ScanChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void onConfirm() {
        chromeClient.activity.webView.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        chromeClient.activity.webView.setVisibility(View.GONE);
    }
}
