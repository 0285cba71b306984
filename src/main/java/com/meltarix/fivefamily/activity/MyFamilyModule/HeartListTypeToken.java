/*
 * Gson type token for List<heart>. The subclass preserves the element type, so getType() returns
 * the complete generic list type.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.heart;

import java.util.List;

class HeartListTypeToken extends TypeToken<List<heart>> {
    final HeartsRecordActivity.HeartsListCallback adapter;

    HeartListTypeToken(HeartsRecordActivity.HeartsListCallback adapter) {
        this.adapter = adapter;
    }
}
