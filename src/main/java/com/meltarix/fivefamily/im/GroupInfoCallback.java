/*
 * Finishes HuanxinManager.joinGroup. For request id 1 with response code 0, it turns the reply's
 * data into a Group, sets the logged-in user id on it, stores it and broadcasts a group-change
 * intent. Network errors, other codes, other ids and a reply that is not valid JSON all end with
 * nothing stored.
 */
package com.meltarix.fivefamily.im;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.greendao.Group;

import okhttp3.Call;

class GroupInfoCallback extends JsonCallback {
    final HuanxinManager owner;

    GroupInfoCallback(final HuanxinManager huanxinManager) {
        this.owner = huanxinManager;
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(String response, int id) {
        Gson gson= new Gson();
        ResponseEntity entity;
        try {
             entity = gson.fromJson(response, ResponseEntity.class);
            // Only code 0 goes on; any other code leaves the database untouched.
            if(entity.response.code!=0){
                return;
            }
            // Id 1 is the id joinGroup gives its request; any other id returns here.
            switch (id) {
                case 1:
                    break;
                default:
                    return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        // data is written back to JSON and read again as a Group, which converts it whatever type
        // ResponseEntity holds it as.
        Group group =gson.fromJson(gson.toJson(entity.response.data),Group.class);
        if(group!=null){
            group.setUserId(ImPreferences.getInstance().getString(PrefKeys.USER_ID, null));
            DaoManager.getInstance().insertGroup(group);
            Intent intent = new Intent("com.meltarix.fivefamily.groupchang");
            // Uses the manager's local broadcast manager, which exists only after a successful
            // init.
            owner.broadcastManager.sendBroadcast(intent);
        }
    }
}
