/*
 * Gson type token for List<HealthBean>. Subclassing keeps the generic argument, so getType()
 * yields the full list type for parsing.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.HealthBean;

import java.util.List;

class HealthBeanListToken extends TypeToken<List<HealthBean>> {
    final HealthListCallback callback;

    HealthBeanListToken(HealthListCallback callback) {
        this.callback = callback;
    }
}
