/*
 * Gson type token that fixes List<Friend> as the target type when NewFamilyActivity's friend
 * request callback parses friend data.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.greendao.Friend;

import java.util.List;

/**
 * 解析好友
 */
class NewFamilyFriendListToken extends TypeToken<List<Friend>> {
    final NewFamilyActivity.FriendRequestCallback adapter;

    NewFamilyFriendListToken(NewFamilyActivity.FriendRequestCallback adapter) {
        this.adapter = adapter;
    }
}
