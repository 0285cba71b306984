/*
 * Links a ConfirmDialog's buttons to a JavaScript confirm: confirming or cancelling the dialog
 * completes the pending JsResult the same way, which lets the page's waiting confirm() call
 * return.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.webkit.JsResult;

import com.meltarix.fivefamily.dialog.ConfirmDialog;

class DialogConfirmListener implements ConfirmDialog.ConfirmCallback {

    final ShoppingChromeClient outer;
    final JsResult result;

    DialogConfirmListener(ShoppingChromeClient outer, JsResult result){
        this.outer = outer;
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
