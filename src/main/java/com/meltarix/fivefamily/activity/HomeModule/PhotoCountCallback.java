/*
 * Handles the reply to FamilyFragment's new-photo request. The JSON is parsed into a
 * ResponseEntity and a non-zero code is shown as a toast. For request id 1, the data is parsed
 * again into a NewPhotoBean, whose count and picture URL update the fragment's newPhotoIcon.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.NewPhotoBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import okhttp3.Call;

class PhotoCountCallback extends JsonCallback {


        final FamilyFragment fragment;
        PhotoCountCallback(FamilyFragment fragment)
        {
            this.fragment = fragment;
        }
        @Override
        public void onError(Call call, Exception e, int id) {

            // The isAdded check matters because the toast needs the fragment's activity and string
            // resources, which are gone once the fragment is detached.
            if (fragment.isAdded()) {
                AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.error_overtime));
            }

        }

        @Override
        public void onResponse(String response, int id) {

            // A reply that arrives after the fragment was detached is dropped before any parsing.
            if (!fragment.isAdded()) {
                return;
            }

            Gson gson = new Gson();
            ResponseEntity entity;

            try {
                entity = gson.fromJson(response, ResponseEntity.class);

                if (entity.response.code != 0) {
                    AppUtils.showToast(fragment.getActivity(), entity.response.message);

                    // Code -2 additionally calls HuanxinManager.logout with the activity, after
                    // the message toast has been shown.
                    if (entity.response.code == -2) {
                        HuanxinManager.getInstance().logout(fragment.getActivity());
                    }
                    return;
                }

                // Only request id 1 gets past the try block; any other id returns without touching
                // the view.
                switch (id) {
                    case 1://新光影数量
                        break;
                    default:
                        return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
               AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.error_overtime));
                return;
            }

            // data arrives as a generic object, so it is serialised back to JSON and parsed again
            // into NewPhotoBean.
            NewPhotoBean newPhotoBean = gson.fromJson(gson.toJson(entity.response.data), NewPhotoBean.class);
            // A count of 0 or less leaves the icon as it was; for example, photoCount 3 makes it
            // visible and loads md5Url into it.
            if (newPhotoBean.photoCount > 0) {
                fragment.newPhotoIcon.setVisibility(View.VISIBLE);
                String iconUrl = newPhotoBean.md5Url;
                Glide.with(fragment.getActivity()).load(iconUrl).into(fragment.newPhotoIcon);
            }
        }
    }
