/*
 * Captures List<HealthData> as a generic type for Gson through TypeToken's subclass-based
 * constructor, and stores the callback passed in.
 */
package com.meltarix.fivefamily.activity.MeModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.greendao.HealthData;

import java.util.List;

class HealthDataListToken extends TypeToken<List<HealthData>> {
    final MyHealthActivity.ResponseCallback owner;

    HealthDataListToken(MyHealthActivity.ResponseCallback callback){
        super();
        this.owner = callback;
    }
}
