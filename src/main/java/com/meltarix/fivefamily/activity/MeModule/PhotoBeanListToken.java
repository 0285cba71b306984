/*
 * Lets Gson deserialize into ArrayList<MyPhotoBean> by fixing that generic type in a TypeToken
 * subclass; owner is only stored.
 */
package com.meltarix.fivefamily.activity.MeModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.MyPhotoBean;

import java.util.ArrayList;

class PhotoBeanListToken extends TypeToken<ArrayList<MyPhotoBean>>{

    final MyPhotoActivity.PhotoListCallback owner;

    PhotoBeanListToken(MyPhotoActivity.PhotoListCallback owner){
        super();
        this.owner = owner;
    }
}
