/*
 * Shows the profile of a blacklisted friend and lets the user take them off the blacklist.
 * initData reads the BlackListBean from the intent and posts a friend-info request with id 2. The
 * remove button posts a removal request with id 1. Both replies go to one FriendInfoCallback,
 * which first checks the ResponseEntity code and then branches on the id. A successful removal
 * writes the person back as a local Friend, clears the stored album data and its refresh time, and
 * finishes with RESULT_OK carrying the friend id.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.BlackListBean;
import com.meltarix.fivefamily.entity.FriendsBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Friend;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;

public class BlackDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comes from the friend extra. After removal, its fields, not the server reply, become the
     * local Friend row.
     */
    private BlackListBean blackInfo;
    private ImageView backButton;
    private TextView nickText, accountText;
    private TextView signText;
    private TextView addressText;
    private Button removeButton;
    /**
     * A new dialog is created and shown before each request, and every reply path in the callback
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    private String friendId;
    private ImageView avatarImage;
    private TextView sourceText;

    @Override
    protected void initData() {
        bindViews();
        blackInfo = (BlackListBean) getIntent().getSerializableExtra("friend");
        // If the friend extra is missing, blackInfo is null and this line throws.
        friendId = blackInfo.friendId;

        // With no network, no request is sent and the profile views keep their layout defaults.
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = AppUtils.createProgressDialog(this);
            progressDialog.show();
            HttpClient.post().url("https://h5.service.example/app/mobile/friend/queryFriendInfo.html").id(2)
                    .params(ApiParams.buildFriendInfoParams(friendId)).build().execute(new FriendInfoCallback());
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_detail;
    }

    public void bindViews() {
        accountText = (TextView) findViewById(R.id.username);
        removeButton = (Button) findViewById(R.id.remove_black);
        removeButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.black_detail_image_back);
        backButton.setOnClickListener(this);
        nickText = (TextView) findViewById(R.id.nick1);
        nickText.setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.friend_avatar);
        avatarImage.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.black_address);
        signText = (TextView) findViewById(R.id.black_sign);
        sourceText = (TextView) findViewById(R.id.black_source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.black_detail_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.remove_black:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    progressDialog = AppUtils.createProgressDialog(this);
                    progressDialog.show();
                    // Id 1 selects the removal branch in FriendInfoCallback.onResponse.
                    HttpClient.post().url("https://h5.service.example/app/mobile/friend/removeOutBlack.html").id(1)
                            .params(ApiParams.buildFriendRefParams(friendId)).build().execute(new FriendInfoCallback());
                } else {
                    AppUtils.showToast(this, getString(R.string.error_net));

                }

                break;
        }

    }


    public class FriendInfoCallback extends JsonCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport error on either request only dismisses the dialog and shows the timeout
            // toast.
            progressDialog.dismiss();
            AppUtils.showToast(BlackDetailActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {

            final Gson gson = new Gson();

            ResponseEntity entity = null;
            try {
                entity = gson.fromJson(response, ResponseEntity.class);
                // Code 0 means success. Any other code returns here, so neither id branch runs,
                // and code -2 also logs out of the IM account.
                if (entity.response.code != 0) {
                    progressDialog.dismiss();
                    Toast.makeText(BlackDetailActivity.this, entity.response.message, Toast.LENGTH_SHORT).show();
                    if (entity.response.code == -2) {
                        HuanxinManager.getInstance().logout(BlackDetailActivity.this);
                    }
                    return;

                }
            } catch (JsonSyntaxException e) {

                e.printStackTrace();

                progressDialog.dismiss();
                AppUtils.showToast(BlackDetailActivity.this, getString(R.string.connection_service_error));

                return;
            }

            switch (id) {
                case 1:
                    progressDialog.dismiss();
                    // Rebuilds the Friend from the blacklist entry passed in, so the person is in
                    // the local friend table again without another request.
                    Friend member = new Friend();
                    member.setMd5Url(blackInfo.md5Url);
                    member.setUserId(blackInfo.userId);
                    member.setChat_account(blackInfo.chat_account);
                    member.setFriendId(blackInfo.friendId);
                    member.setSource(blackInfo.source);
                    member.setNick(blackInfo.nick);
                    DaoManager.getInstance().insertFriend(member);
                    Intent intent = new Intent();
                    intent.putExtra("extra", friendId);
                    setResult(Activity.RESULT_OK, intent);
                    // Resets the stored refresh time to 0 and deletes all cached albums, so album
                    // data has to be loaded again.
                    ImPreferences.getInstance().putLong(PrefKeys.FAMILY_PHOTO_REFRESH_TIME, 0L);
                    DaoManager.getInstance().deleteAllAlbums();
                    AppUtils.finishActivity(BlackDetailActivity.this);
                    break;
                case 2:
                    progressDialog.dismiss();
                    // After the first parse, data is an untyped object, so it is turned back into
                    // JSON and parsed a second time as FriendsBean.
                    FriendsBean user = gson.fromJson(gson.toJson(entity.response.data), FriendsBean.class);
                    nickText.setText("昵称: " + user.nick);
                    accountText.setText("账户:" + user.userPhone);
                    String md5 = user.md5Url;
                    signText.setText(user.signInfo);
                    addressText.setText(user.address);
                    // An empty md5Url shows the default avatar. Otherwise the URL loads with that
                    // avatar as its placeholder, and both are cropped to a circle.
                    if (AppUtils.isEmpty(md5)) {
                        Glide.with(BlackDetailActivity.this).load(R.mipmap.touxiang3x).transform(new CircleCrop(BlackDetailActivity.this)).into(avatarImage);
                    } else {
                        Glide.with(BlackDetailActivity.this).load(md5).placeholder(R.mipmap.touxiang3x).transform(new CircleCrop(BlackDetailActivity.this)).into(avatarImage);
                    }
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

}
