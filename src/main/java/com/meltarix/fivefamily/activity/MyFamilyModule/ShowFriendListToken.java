/*
 * Gson type token for List<Friend>. It lets ShowActivity's search result callback parse the
 * returned friends as a typed list.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.greendao.Friend;

import java.util.List;

/**
 * 解析好友
 */
class ShowFriendListToken extends TypeToken<List<Friend>> {
    final ShowActivity.SearchResultCallback adapter;

    ShowFriendListToken(ShowActivity.SearchResultCallback adapter) {
        this.adapter = adapter;
    }
}
