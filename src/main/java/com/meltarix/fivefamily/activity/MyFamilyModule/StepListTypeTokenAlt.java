package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.Step;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<Step> readable by Gson at runtime.
 */
class StepListTypeTokenAlt extends TypeToken<List<Step>> {
    final StepRecordActivity.StepRecordCallback parent;

    StepListTypeTokenAlt(StepRecordActivity.StepRecordCallback parent) {
        this.parent = parent;
    }
}
