/*
 * Fixes the generic type ArrayList<Alone> in a subclass so Gson's TypeToken can read it; the owner
 * callback is only stored.
 */
package com.meltarix.fivefamily.activity.MeModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.greendao.Alone;

import java.util.ArrayList;

class AloneListToken extends TypeToken<ArrayList<Alone>>{
    final MyPhotoActivity.PhotoListCallback owner;

    AloneListToken(MyPhotoActivity.PhotoListCallback owner){
        super();
        this.owner = owner;
    }
}
