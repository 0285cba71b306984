/*
 * Subclassing Gson's TypeToken captures ArrayList<FamilyPhotoBean>, so getType() lets Gson build
 * that list type from a JSON array.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.FamilyPhotoBean;

import java.util.ArrayList;

class FamilyPhotoListTypeToken extends TypeToken<ArrayList<FamilyPhotoBean>> {
    final FamilyPhotoActivity.PhotoCallback parent;

    FamilyPhotoListTypeToken(FamilyPhotoActivity.PhotoCallback parent) {
        this.parent = parent;
    }
}
