/*
 * Confirm callback for the update dialog shown by VersionCheckCallback. Confirming builds an
 * Intent for UpdataService with the download URL under the "url" extra, stores it in
 * MainActivity's updateServiceIntent and starts the service; cancelling does nothing.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;

import com.meltarix.fivefamily.dialog.ConfirmDialog;
import com.meltarix.fivefamily.service.UpdataService;

class UpdateDialogListener implements ConfirmDialog.ConfirmCallback {

    final VersionCheckCallback owner;

    final String downloadUrl;

    UpdateDialogListener(VersionCheckCallback owner, String downloadUrl) {
        this.owner = owner;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onConfirm() {

        // The Intent is reached through the owning callback's activity field, because this
        // listener holds no activity of its own.
        owner.activity.updateServiceIntent = new Intent(owner.activity, UpdataService.class);
        owner.activity.updateServiceIntent.putExtra("url", downloadUrl);
        owner.activity.startService(owner.activity.updateServiceIntent);
    }

    @Override
    public void onCancel() {

    }
}
