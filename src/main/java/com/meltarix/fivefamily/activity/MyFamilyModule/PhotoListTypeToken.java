/*
 * Subclassing TypeToken fixes the generic type ArrayList<MyPhotoBean> so Gson can parse photo
 * lists into it. It also holds the PhotosCallback passed in.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.entity.MyPhotoBean;

import java.util.ArrayList;

class PhotoListTypeToken extends TypeToken<ArrayList<MyPhotoBean>> {
	final FriendPhotoActivity.PhotosCallback callback;
	
	PhotoListTypeToken(FriendPhotoActivity.PhotosCallback callback) {
		this.callback = callback;
	}
}
