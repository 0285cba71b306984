/*
 * Replaces the WebView's JavaScript alert with a ConfirmDialog showing the page's message. Either
 * button then hides ScanActivity's webView through ScanDialogHider.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltarix.fivefamily.dialog.ConfirmDialog;

class ScanChromeClient extends WebChromeClient {

    final ScanActivity activity;

    ScanChromeClient(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        ConfirmDialog dialog = ConfirmDialog.newInstance("系统通知", message);
        dialog.setConfirmCallback(new ScanDialogHider(this));
        dialog.show(activity.getFragmentManager(), "jiaru");
        // The JsResult is confirmed at once, so the page script goes on without waiting for the
        // dialog; returning true keeps WebView from showing its own alert.
        result.confirm();
        return true;
    }

}
