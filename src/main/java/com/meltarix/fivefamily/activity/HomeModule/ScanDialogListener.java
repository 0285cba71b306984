/*
 * Implements both ConfirmDialog callbacks with empty bodies, so confirming or cancelling a dialog
 * that uses this listener changes nothing.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import com.meltarix.fivefamily.dialog.ConfirmDialog;

class ScanDialogListener implements ConfirmDialog.ConfirmCallback {

    final ScanActivity activity;

    ScanDialogListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
