/*
 * Handles the server's reply to the logout request for SetActivity. A nonzero result code shows
 * the server's message, and only a successful reply with request code 1 goes on to end the IM
 * session through HuanxinManager.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

/**
 * JsonCallback for logging out.
 */
class LogoutHttpCallback extends JsonCallback {
    final SetActivity activity;

    LogoutHttpCallback(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int requestCode) {
        // A network failure only shows the timeout message and leaves the IM session untouched.
        AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String response, int requestCode) {
        Gson gson = new Gson();
        ResponseEntity responseEntity;
        try {
            responseEntity = gson.fromJson(response, ResponseEntity.class);
            if (responseEntity.response.code != 0) {
                Toast.makeText(activity, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                // Code -2 still forces the IM logout even though the request failed; other nonzero
                // codes stop after the toast.
                if (responseEntity.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }
        } catch (JsonSyntaxException e) {
            // An unparseable reply shows the connection error and skips the logout.
            e.printStackTrace();
            AppUtils.showToast(activity, activity.getString(R.string.connection_service_error));
            return;
        }
        switch (requestCode) {
            case 1:
                HuanxinManager.getInstance().logout(activity);
                break;
        }
    }
}
