/*
 * Fills the user detail screen from a profile reply: on code 0 and request id 1 it parses a
 * FriendsBean into activity.friend, then shows nickname, account, birthday, avatar and up to three
 * photos.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.FriendsBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.im.HuanxinManager;

import okhttp3.Call;

class UserDetailCallback extends JsonCallback { final UserDatilesActivity activity; UserDetailCallback(UserDatilesActivity activity){ super(); this.activity = activity; }
    @Override
    public void onError(Call call, Exception e,int id) {
        // Request failures only show the timeout text; there is no dialog to close.
        AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String response, int id) {
        Gson gson = new Gson();
        ResponseEntity entity = null;
        try {
            entity = gson.fromJson(response, ResponseEntity.class);
            // A nonzero code shows the server message and stops; code -2 also calls HuanxinManager
            // logout.
            if (entity.response.code != 0) {
                Toast.makeText(activity, entity.response.message, Toast.LENGTH_SHORT).show();
                if(entity.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }

            switch (id) {
                case 1:
                    break;
                default:
                    return;
            }

        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
            AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
            return;
        }

        // The loosely typed data field is written back to JSON and parsed again to get a typed
        // FriendsBean.
        String friendJson = gson.toJson(entity.response.data);
        activity.friend = gson.fromJson(friendJson, FriendsBean.class);

        activity.nickView.setText(activity.friend.nick);
        // The account label is followed by the user's phone number.
        activity.nameView.setText("账号:" + activity.friend.userPhone);
        activity.birthdayView.setText(activity.friend.birthday);
        String mdUrl = activity.friend.md5Url;
        // An empty avatar url loads the default portrait directly without the circle crop;
        // otherwise the same image serves as placeholder and error fallback around the cropped
        // load.
        if (AppUtils.isEmpty(mdUrl)) {
            Glide.with(activity).load(R.mipmap.touxiang3x).into(activity.avatarView);
        } else {
            Glide.with(activity).load(mdUrl)
                    .placeholder(R.mipmap.touxiang3x)
                    .error(R.mipmap.touxiang3x)
                    .transform(new CircleCrop(activity)).into(activity.avatarView);
        }

        // Photos fill the slots from the right: three urls go to photo1 to photo3, two to photo2
        // and photo3, one to photo3. For example [a, b] shows a in photo2 and b in photo3 and
        // leaves photo1 untouched; arrays of other lengths, including empty, load nothing.
        if(activity.friend.userPhotos!=null){
            String [] pUrl = activity.friend.userPhotos;
            if(activity.friend.userPhotos.length==3){
                String url1 = pUrl[0];
                String url2 = pUrl[1];
                String url3 = pUrl[2];
                Glide.with(activity).load(url1).placeholder(R.mipmap.f3x).into(activity.photo1);
                Glide.with(activity).load(url2).placeholder(R.mipmap.f3x).into(activity.photo2);
                Glide.with(activity).load(url3).placeholder(R.mipmap.f3x).into(activity.photo3);
            }else if(activity.friend.userPhotos.length==2){
                String url1 = pUrl[0];
                String url2 = pUrl[1];
                Glide.with(activity).load(url1).placeholder(R.mipmap.f3x).into(activity.photo2);
                Glide.with(activity).load(url2).placeholder(R.mipmap.f3x).into(activity.photo3);
            }else if(activity.friend.userPhotos.length==1){
                String url1 = pUrl[0];
                Glide.with(activity).load(url1).placeholder(R.mipmap.f3x).into(activity.photo3);

            }

        }
    }
}
