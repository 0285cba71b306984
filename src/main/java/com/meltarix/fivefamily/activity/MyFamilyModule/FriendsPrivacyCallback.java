/*
 * Handles the server reply to a request made from FriendsPrivacyRightsActivity, and acts only when
 * something goes wrong. The reply is parsed into ResponseEntity. A nonzero code shows the server's
 * message, and code -2 then also logs the user out through HuanxinManager. A zero code counts as
 * success and needs nothing further here. Malformed JSON and transport failures both fall back to
 * the generic timeout toast.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

class FriendsPrivacyCallback extends JsonCallback {
    final FriendsPrivacyRightsActivity activity;

    FriendsPrivacyCallback(FriendsPrivacyRightsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int tag) {
        ResponseEntity responseEntity;
        Gson gson = new Gson();
        try {
            responseEntity = gson.fromJson(response, ResponseEntity.class);
            if (responseEntity.response.code != 0) {
                Toast.makeText(activity, responseEntity.response.message,
                        Toast.LENGTH_SHORT).show();
                if (responseEntity.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
        }
    }

    @Override
    public void onError(Call call, Exception e, int tag) {
        AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }
}
