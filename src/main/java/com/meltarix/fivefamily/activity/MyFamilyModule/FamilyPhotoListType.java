package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.FamilyPhotoBean;

import java.util.ArrayList;

class FamilyPhotoListType extends TypeToken<ArrayList<FamilyPhotoBean>>
{
    final FamilyPhotoActivity.PhotoCallback photoCallback;
    
    FamilyPhotoListType(FamilyPhotoActivity.PhotoCallback photocallback)
    {
        photoCallback = photocallback;
    }
}
