package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.MyPhotoBean;

import java.util.ArrayList;

class MyPhotoListType extends TypeToken<ArrayList<MyPhotoBean>>
{
    final FriendPhotoActivity.PhotosCallback photoCallback;
    
    MyPhotoListType(FriendPhotoActivity.PhotosCallback photoscallback)
    {
        photoCallback = photoscallback;
    }
}
