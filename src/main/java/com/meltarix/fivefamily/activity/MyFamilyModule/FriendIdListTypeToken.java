/*
 * Subclassing Gson's TypeToken captures List<String>, which FamilyHealthLoadCallback passes to
 * Gson to parse the friend id list.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class FriendIdListTypeToken extends TypeToken<List<String>> {
    final FamilyHealthLoadCallback parent;

    FriendIdListTypeToken(FamilyHealthLoadCallback parent) {
        this.parent = parent;
    }
}
