/*
 * Fills DetailsActivity with a friend's profile from the server reply. It hides the no-data
 * layout, sets the nickname and account lines and, only when an address is present, the address,
 * signature and avatar. Only request id 1 with code 0 reaches that path; network and JSON errors
 * show the timeout string, and nonzero codes show the server message. The avatar is loaded with
 * Glide, using the bundled touxiang3x image when md5Url is empty, while loading, or on load
 * failure.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.entity.FriendsBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.im.HuanxinManager;

import okhttp3.Call;

class FriendDetailsCallback extends JsonCallback {
    final DetailsActivity activity;

    FriendDetailsCallback(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Any transport failure shows the same timeout string, whatever the exception.
        com.meltarix.fivefamily.util.AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
    }

    @Override
    public void onResponse(String content, int id) {
        Gson gson = new Gson();
        ResponseEntity response;
        try {
            response = gson.fromJson(content, ResponseEntity.class);
            // A nonzero code shows the server message and stops. A code of -2 also calls logout.
            if (response.response.code != 0) {
                Toast.makeText(activity, response.response.message, Toast.LENGTH_SHORT).show();
                if (response.response.code == -2) {
                    HuanxinManager.getInstance().logout(activity);
                }
                return;
            }
            // Only id 1 goes on to fill the profile views.
            switch (id) {
                case 1:
                    break;
                default:
                    return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            com.meltarix.fivefamily.util.AppUtils.showToast(activity, activity.getString(R.string.error_overtime));
            return;
        }
        activity.noDataLayout.setVisibility(View.GONE);
        // The toJson round trip converts the envelope's data value into a FriendsBean.
        FriendsBean bean = gson.fromJson(gson.toJson(response.response.data), FriendsBean.class);
        // Nick and account are prefixed with their labels; string concatenation turns a null field
        // into the text null.
        activity.nickText.setText("昵称:" + bean.nick);
        activity.accountText.setText("账号:" + bean.userPhone);
        // Address, signature and avatar all sit inside this check, so a profile without an address
        // leaves those views as they were.
        if (!com.meltarix.fivefamily.util.AppUtils.isEmpty(bean.address)) {
            activity.addressText.setText(bean.address);
            activity.signText.setText(bean.signInfo);
            // A screen closed before the answer came takes no image load.
            if (activity.isDestroyed()) {
                return;
            }
            // An empty md5Url loads the bundled image directly; otherwise the url loads with that
            // image as placeholder and as error fallback.
            if (com.meltarix.fivefamily.util.AppUtils.isEmpty(bean.md5Url)) {
                Glide.with(activity).load(R.mipmap.touxiang3x).into(activity.headImage);
            } else {
                Glide.with(activity).load(bean.md5Url).placeholder(R.mipmap.touxiang3x).error(R.mipmap.touxiang3x).into(activity.headImage);
            }
        }
    }
}
