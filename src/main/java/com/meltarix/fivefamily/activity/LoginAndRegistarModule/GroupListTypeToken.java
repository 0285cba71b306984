/*
 * Gson type token that captures List<Group>, so a JSON array can be parsed into group entities.
 * The owner callback is only stored.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.greendao.Group;

import java.util.List;

class GroupListTypeToken extends TypeToken<List<Group>> {
    final LoginActivity.LoginResponseCallback owner;

    GroupListTypeToken(LoginActivity.LoginResponseCallback owner) {
        this.owner = owner;
    }
}
