/*
 * Gson type token for ArrayList<Alone>, so a JSON array can be read into a typed list; it also
 * holds the FamilyPhotoActivity.PhotoCallback passed to its constructor.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.greendao.Alone;

import java.util.ArrayList;

class AloneListType extends TypeToken<ArrayList<Alone>>
{
    final FamilyPhotoActivity.PhotoCallback photoCallback;
    
    AloneListType(FamilyPhotoActivity.PhotoCallback photocallback)
    {
        photoCallback = photocallback;
    }
}
