/*
 * Handles the reply to MainActivity's version-check request. For request id 1 it parses a
 * ResponseEntity, parses its data again into a ResEntity and reads the server's version name as an
 * integer. It then compares that integer with the installed version code. When the server's number
 * is higher, it shows an update ConfirmDialog whose confirm starts the download through
 * UpdateDialogListener.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.entity.ResEntity;
import com.meltarix.fivefamily.entity.clientVersion;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.dialog.ConfirmDialog;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

class VersionCheckCallback extends JsonCallback {

    final MainActivity activity;

    VersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(Call call, Exception e, int id) {


    }

    @Override
    public void onResponse(String response, int id) {

        Gson gson = new Gson();
        switch (id) {
            case 1:
                ResponseEntity entity;
                try {
                    entity = gson.fromJson(response, ResponseEntity.class);
                    // A non-zero code breaks out of the switch, so no dialog is shown.
                    if (entity.response.code != 0) {
                        break;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                // data arrives as a generic object, so it is serialised back to JSON and parsed
                // again into ResEntity.
                ResEntity resEntity = gson.fromJson(gson.toJson(entity.response.data), ResEntity.class);
                clientVersion clientVersion = resEntity.getClientVersion();
                String versionName = clientVersion.getVersion_name();
                String downloadUrl = clientVersion.getDownload_url();
                // version_name is read as a whole number, for example "12" becomes 12, so it can
                // be compared directly with the numeric version code.
                int newVersion = Integer.valueOf(versionName);
                //与本地对比
                int localVersion = AppUtils.getVersionCode(activity);
                // For example, server 12 against installed 11 shows the dialog, while 11 against
                // 11 shows nothing.
                if (newVersion > localVersion) {//有新版本
                    ConfirmDialog dialog = ConfirmDialog.newInstance("版本更新", "发现新的版本");
                    dialog.setConfirmCallback(new UpdateDialogListener(this, downloadUrl));
                    dialog.show(activity.getFragmentManager(), "appgengxin");
                }
                break;
        }


    }
}
