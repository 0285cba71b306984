package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.blood;

import java.util.List;

class BloodListTypeTokenAlt extends TypeToken<List<blood>> {
    final BloodRecordActivity.ResponseCallback parent;

    BloodListTypeTokenAlt(BloodRecordActivity.ResponseCallback parent) {
        this.parent = parent;
    }
}
