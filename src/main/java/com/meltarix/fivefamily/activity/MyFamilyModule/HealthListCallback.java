/*
 * Loads the health record list for HealthActivity and turns each record into a display entry. A
 * reply is used only with code 0 and tag 5. The data payload is parsed into activity.healthBeans.
 * Each bean is then matched either to the logged-in user id or to a local Friend row, and a
 * HealthEntity is built and appended to activity.healthEntities. The adapter is notified once,
 * after the loop.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.HealthEntity;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.KinshipCodes;
import com.meltarix.greendao.Friend;
import com.meltarix.greendao.User;

import okhttp3.Call;

class HealthListCallback extends JsonCallback {
    final HealthActivity activity;

    HealthListCallback(HealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int tag) {
        Gson gson = new Gson();
        ResponseEntity responseEntity;
        try {
            responseEntity = gson.fromJson(response, ResponseEntity.class);
            if (responseEntity.response.code != 0) {
                Toast.makeText(activity, responseEntity.response.message,
                        Toast.LENGTH_SHORT).show();
                if (responseEntity.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }
            // Only the request tagged 5 carries the list. Any other tag ends here without touching
            // the activity.
            switch (tag) {
                case 5:
                    break;
                default:
                    return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
            return;
        }
        Log.d("TAG", "response===" + response);
        // ResponseEntity holds response.data in a generic form, so it is written back to JSON and
        // parsed again with the typed token to get a List<HealthBean>.
        String json = gson.toJson(responseEntity.response.data);
        activity.healthBeans = gson.fromJson(json, new HealthBeanListToken(this).getType());
        if (activity.healthBeans != null) {
            for (int i = 0; i < activity.healthBeans.size(); i++) {
                // userId and createTime live on the activity and are overwritten on each pass, so
                // the last record's values remain after the loop.
                activity.userId = activity.healthBeans.get(i).getUserId();
                activity.createTime = activity.healthBeans.get(i).getCreatetime();
                // The user's own records get a fixed self nickname and the avatar from the local
                // User row, with no kinship title.
                if (((ImPreferences.getInstance().getString(PrefKeys.USER_ID, null))).equals(activity.userId)) {
                    User user = DaoManager.getInstance().findUserByUserId(activity.userId);
                    HealthEntity healthEntity = new HealthEntity();
                    healthEntity.setNick("我");
                    healthEntity.setAvater(user.getMd5Url());
                    healthEntity.setCreattime(activity.createTime);
                    activity.healthEntities.add(healthEntity);
                } else {
                    // Records whose id has no local Friend row add no entry, and their bean is
                    // dropped so that healthBeans stays aligned with healthEntities.
                    Friend friend = DaoManager.getInstance().findFriendByFriendId(activity.userId);
                    if (friend != null) {
                        HealthEntity healthEntity = new HealthEntity();
                        // A non-empty remark is preferred over the friend's nickname. The
                        // seniority code is mapped through KinshipCodes to its kinship name, which
                        // becomes the title.
                        String nickName = AppUtils.isEmpty(friend.getRemark()) ? friend.getNick() : friend.getRemark();
                        String seniority = friend.getSeniority();
                        String title = KinshipCodes.codeToName().get(seniority);
                        healthEntity.setTitle(title);
                        healthEntity.setNick(nickName);
                        healthEntity.setAvater(friend.getMd5Url());
                        healthEntity.setCreattime(activity.createTime);
                        activity.healthEntities.add(healthEntity);
                    } else {
                        // Removing at i and stepping i back keeps the next bean from being
                        // skipped. With beans [A,B,C] and no Friend for B, B is removed at index 1
                        // and i drops to 0. The loop then raises i to 1 again, so C is read next.
                        activity.healthBeans.remove(i--);
                    }
                }
            }
            // A single notify after the loop refreshes the list with every entry added.
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Call call, Exception e, int tag) {
        AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }
}
