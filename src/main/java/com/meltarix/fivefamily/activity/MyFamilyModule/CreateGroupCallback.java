/*
 * Completes a group-creation request from CreateGroupActivity. On success it parses the returned
 * Group, stores it in the local database tagged with the stored USER_ID, sends a text message into
 * the new group's chat and closes the screen. The activity's progressDialog must be showing before
 * the request goes out, since the network error, nonzero code, malformed JSON and success paths
 * all dismiss it. Only request id 1 with code 0 reaches the success path; network and JSON errors
 * show the timeout string, nonzero codes the server message.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.greendao.Group;

import okhttp3.Call;

class CreateGroupCallback extends JsonCallback {
    final CreateGroupActivity activity;

    CreateGroupCallback(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The dialog is closed first so the spinner never outlives a failed request.
        activity.progressDialog.dismiss();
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
                activity.progressDialog.dismiss();
                Toast.makeText(activity, response.response.message, Toast.LENGTH_SHORT).show();
                if (response.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }
            // Only id 1 goes on to store the group and send the message.
            switch (id) {
                case 1:
                    break;
                default:
                    return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            com.meltarix.fivefamily.util.AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
            return;
        }
        // Dismissing before parsing means the dialog is already gone if a later step throws.
        activity.progressDialog.dismiss();
        // Round-tripping data through toJson and fromJson turns the envelope's data value into a
        // Group entity.
        Group group = gson.fromJson(gson.toJson(response.response.data), Group.class);
        // A null group skips storing it and the message, but the activity still finishes.
        if (group != null) {
            // 自己建的群存到本地，"我的群组"里就有了
            group.setUserId(ImPreferences.getInstance().getString(PrefKeys.USER_ID, null));
            // The row is inserted only after its userId has been set from the stored USER_ID
            // preference, so the stored group carries the current user's id.
            DaoManager.getInstance().insertGroup(group);
            // The group's name is placed in the text, and getChat_group_id() is used as the
            // recipient, so the message goes to the new group's chat.
            EMMessage fromMessage = EMMessage.createTxtSendMessage("你已经加入了群组"
                    + group.getName() + ",现在可以开始聊天了", group.getChat_group_id());
            // Setting GroupChat before sendMessage marks the recipient id as a group rather than a
            // single user.
            fromMessage.setChatType(EMMessage.ChatType.GroupChat);
            EMClient.getInstance().chatManager().sendMessage(fromMessage);
        }
        com.meltarix.fivefamily.util.AppUtils.finishActivity(activity);
    }
}
