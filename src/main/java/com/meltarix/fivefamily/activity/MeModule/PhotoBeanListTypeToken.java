package com.meltarix.fivefamily.activity.MeModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.MyPhotoBean;

import java.util.ArrayList;

/**
 * Captures the same ArrayList<MyPhotoBean> type as PhotoBeanListToken, for Gson.
 */
class PhotoBeanListTypeToken extends TypeToken<ArrayList<MyPhotoBean>> {
    final MyPhotoActivity.PhotoListCallback owner;

    PhotoBeanListTypeToken(MyPhotoActivity.PhotoListCallback owner){
        super();
        this.owner = owner;
    }
}
