package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.heart;

import java.util.List;

/**
 * Yields the same List<heart> type as HeartListTypeToken. getType() is what Gson reads.
 */
class HeartListTypeTokenAlt extends TypeToken<List<heart>> {
    final HeartsRecordActivity.HeartsListCallback adapter;

    HeartListTypeTokenAlt(HeartsRecordActivity.HeartsListCallback adapter) {
        this.adapter = adapter;
    }
}
