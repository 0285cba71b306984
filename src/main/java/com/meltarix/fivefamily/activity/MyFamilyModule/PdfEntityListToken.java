/*
 * Gson type token for List<PdfEntity>. PdfListCallback uses it to parse the report list out of the
 * response data.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.PdfEntity;

import java.util.List;

class PdfEntityListToken extends TypeToken<List<PdfEntity>> {
    final PdfListCallback callback;

    PdfEntityListToken(PdfListCallback callback) {
        this.callback = callback;
    }
}
