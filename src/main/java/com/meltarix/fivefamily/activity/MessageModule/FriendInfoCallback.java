/*
 * Fills the single chat detail screen from a user info reply: on code 0 and request id 1 the data
 * is turned into a Friend, whose nickname and avatar are shown and whose user id is stored in
 * activity.friendId.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.greendao.Friend;

import okhttp3.Call;

class FriendInfoCallback extends JsonCallback  {final SingleChatDetailActivity activity;FriendInfoCallback(SingleChatDetailActivity activity){ super(); this.activity = activity; }

    @Override
    public void onError(Call call, Exception e,int id) {
        // There is no progress dialog to close in this callback, so only the timeout message is
        // shown.
        AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String response, int id) {
        Gson gson = new Gson();
        ResponseEntity entity = null;
        try {
            entity = gson.fromJson(response, ResponseEntity.class);
            // A nonzero code shows the server message and stops; code -2 also calls HuanxinManager
            // logout.
            if (entity.response.code != 0) {
                Toast.makeText(activity, entity.response.message, Toast.LENGTH_SHORT).show();
                if(entity.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }

            // Any request id other than 1 is ignored after a successful code.
            switch (id) {
                case 1:
                    break;
                default:
                    return;
            }

        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
            AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
            return;
        }

        // response.data is whatever object Gson built for that field, so it is written back to
        // JSON and parsed again to get a typed Friend.
        String friendJson = gson.toJson(entity.response.data);
        Friend friend = gson.fromJson(friendJson, Friend.class);
        activity.signText.setText("昵称：" + friend.getNick());
        // The avatar is cropped to a circle, with the default portrait image shown while it loads.
        Glide.with(activity).load(friend.getMd5Url()).placeholder(R.mipmap.touxiang3x).transform(new CircleCrop(activity)).into(activity.avatarView);
        activity.friendId = friend.getUserId();

    }
}
