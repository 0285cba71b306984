/*
 * Builds the family health list from a server reply whose data is a list of user id strings. Each
 * id becomes a FamilyHealthEntity filled from the local database with nickname, avatar url and,
 * for friends, a kinship title, and is appended to activity.healthEntities; the adapter is
 * refreshed once after the loop. Only request id 1 with code 0 is processed: network and JSON
 * errors show the timeout string, and nonzero codes show the server message, logging out on -2.
 * Ids that are neither the stored USER_ID nor a locally known Friend are skipped, so the list can
 * be shorter than the reply.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.FamilyHealthEntity;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.util.KinshipCodes;
import com.meltarix.greendao.Friend;
import com.meltarix.greendao.User;

import java.util.List;

import okhttp3.Call;

class FamilyHealthLoadCallback extends JsonCallback {
    final FamilyHealthActivity activity;

    FamilyHealthLoadCallback(FamilyHealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        com.meltarix.fivefamily.util.AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String content, int id) {
        Gson gson = new Gson();
        ResponseEntity response;
        try {
            response = gson.fromJson(content, ResponseEntity.class);
            // A nonzero code shows the server message and stops; -2 also triggers logout.
            if (response.response.code != 0) {
                Toast.makeText(activity, response.response.message, Toast.LENGTH_SHORT).show();
                if (response.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }
            switch (id) {
                case 1:
                    break;
                default:
                    return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            com.meltarix.fivefamily.util.AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
            return;
        }
        // FriendIdListTypeToken supplies List<String> as the target type, and the toJson round
        // trip converts the untyped data into that list.
        List<String> friendIds = gson.fromJson(gson.toJson(response.response.data), new FriendIdListTypeToken(this).getType());
        // A null or empty id list leaves healthEntities and the adapter untouched.
        if (friendIds != null && friendIds.size() > 0) {
            for (int i = 0; i < friendIds.size(); i++) {
                String friendId = friendIds.get(i);
                // The current user's own id becomes a "我" row taken from the User table.
                if (ImPreferences.getInstance().getString(PrefKeys.USER_ID, null).equals(friendId)) {
                    // The user's avatar comes from the User row with the same id; this row gets no
                    // title, because setTitle is never called for it.
                    User user = DaoManager.getInstance().findUserByUserId(friendId);
                    FamilyHealthEntity entity = new FamilyHealthEntity();
                    entity.setNick("我");
                    entity.setAvater(user.getMd5Url());
                    entity.setFriendId(friendId);
                    activity.healthEntities.add(entity);
                } else {
                    // An id with no local Friend record produces no row.
                    Friend friend = DaoManager.getInstance().findFriendByFriendId(friendId);
                    if (friend != null) {
                        FamilyHealthEntity entity = new FamilyHealthEntity();
                        // When AppUtils.isEmpty reports the remark as having content, the remark
                        // is shown in place of the friend's nickname.
                        entity.setNick(!com.meltarix.fivefamily.util.AppUtils.isEmpty(friend.getRemark()) ? friend.getRemark() : friend.getNick());
                        entity.setAvater(friend.getMd5Url());
                        entity.setFriendId(friendId);
                        // The friend's seniority value is the key looked up in
                        // KinshipCodes.codeToName(), and the name found there becomes the row's
                        // title.
                        String key = friend.getSeniority();
                        entity.setTitle(KinshipCodes.codeToName().get(key));
                        activity.healthEntities.add(entity);
                    }
                }
            }
            // The refresh runs once after all rows are appended, not once per row.
            activity.healthAdapter.notifyDataSetChanged();
        }
    }
}
