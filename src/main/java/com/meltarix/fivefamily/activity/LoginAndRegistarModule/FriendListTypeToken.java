/*
 * Gson type token that captures the generic type List<Friend>, so a JSON array can be parsed into
 * friend entities. The owner callback is only stored.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.greendao.Friend;

import java.util.List;

class FriendListTypeToken extends TypeToken<List<Friend>> {
    final LoginActivity.LoginResponseCallback owner;

    FriendListTypeToken(LoginActivity.LoginResponseCallback owner) {
        this.owner = owner;
    }
}
