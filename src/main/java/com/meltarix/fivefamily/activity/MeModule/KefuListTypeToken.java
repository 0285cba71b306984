/*
 * Gson type token for a List of KefuBean, which KefuListCallback uses to parse the service list.
 */
package com.meltarix.fivefamily.activity.MeModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.greendao.KefuBean;

import java.util.List;

class KefuListTypeToken extends TypeToken<List<KefuBean>> {
    final KefuListCallback outer;

    KefuListTypeToken(KefuListCallback outer) {
        this.outer = outer;
    }
}
