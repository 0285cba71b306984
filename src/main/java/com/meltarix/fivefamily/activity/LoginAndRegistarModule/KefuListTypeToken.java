/*
 * Gson type token that captures List<KefuBean>, so a JSON array can be parsed into those entities.
 * The owner callback is only stored.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.greendao.KefuBean;

import java.util.List;

class KefuListTypeToken extends TypeToken<List<KefuBean>> {
    final LoginActivity.LoginResponseCallback owner;

    KefuListTypeToken(LoginActivity.LoginResponseCallback owner) {
        this.owner = owner;
    }
}
