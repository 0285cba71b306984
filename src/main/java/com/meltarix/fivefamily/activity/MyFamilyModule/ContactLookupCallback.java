/*
 * Turns the server reply for a contact into navigation from ContactActivity. When the returned
 * IsOrReg marks the number as not a registered user, it opens ContactsFriendApply with the
 * activity's pendingName and phoneNumber; otherwise it opens DetailsActivity for the returned
 * userId. Those two activity fields are read only when the reply arrives, so they must hold the
 * chosen contact by then. Network failures and malformed JSON show the timeout string, and only
 * request id 2 with code 0 reaches the navigation step.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.MessageModule.ContactsFriendApply;
import com.meltarix.fivefamily.entity.IsOrReg;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.im.HuanxinManager;

import okhttp3.Call;

class ContactLookupCallback extends JsonCallback {
    final ContactActivity activity;

    ContactLookupCallback(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Every transport failure gets the same timeout string, whatever the exception.
        com.meltarix.fivefamily.util.AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String content, int id) {
        Gson gson = new Gson();
        ResponseEntity response;
        try {
            response = gson.fromJson(content, ResponseEntity.class);
            // A nonzero code shows the server message and stops. A code of -2 also calls logout.
            if (response.response.code != 0) {
                Toast.makeText(activity, response.response.message, Toast.LENGTH_SHORT).show();
                if (response.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }
            // Only id 2 goes on to navigation; any other id returns silently after a successful
            // code.
            switch (id) {
                case 2:
                    break;
                default:
                    return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            com.meltarix.fivefamily.util.AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
            return;
        }
        // Serialising data back to JSON and parsing it again converts the envelope's data value
        // into an IsOrReg.
        IsOrReg reg = gson.fromJson(gson.toJson(response.response.data), IsOrReg.class);
        // isRegUser "0" leads to the friend-apply screen with name and phone extras; any other
        // value opens DetailsActivity with userId passed as the friendId extra.
        if (reg.isRegUser.equals("0")) {
            Intent intent = new Intent(activity, ContactsFriendApply.class);
            intent.putExtra("name", activity.pendingName);
            intent.putExtra("phone", activity.phoneNumber);
            activity.startActivity(intent);
        } else {
            String userId = reg.userId;
            Intent intent = new Intent(activity, DetailsActivity.class);
            intent.putExtra("friendId", userId);
            activity.startActivity(intent);
        }
    }
}
