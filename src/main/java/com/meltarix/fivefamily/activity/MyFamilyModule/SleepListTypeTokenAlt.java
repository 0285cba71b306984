package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.sleep;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<sleep> readable by Gson at runtime.
 */
class SleepListTypeTokenAlt extends TypeToken<List<sleep>> {
    final SleepRecordActivity.SleepRecordCallback parent;

    SleepListTypeTokenAlt(SleepRecordActivity.SleepRecordCallback parent) {
        this.parent = parent;
    }
}
