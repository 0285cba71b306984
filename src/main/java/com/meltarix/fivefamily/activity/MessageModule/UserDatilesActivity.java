/*
 * Shows a user's profile with links to photos, further details and health info. initViews reads
 * friendId from ImPreferences under PrefKeys.USER_ID. When a network is available, it posts a
 * friend info query handled by UserDetailCallback, which is given this activity, and only then
 * looks up the name, nickname, birthday, avatar and three photo views. The more and health entries
 * depend on the friend field and do nothing while it is null. The photo entry only needs friendId.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.FriendHealthInfoActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.FriendPhotoActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.entity.FriendsBean;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class UserDatilesActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private RelativeLayout moreLayout;
    private RelativeLayout photoLayout;
    /**
     * Comes from preferences, not from the intent; it is sent both in the info query and to
     * FriendPhotoActivity.
     */
    String friendId;
    /**
     * Profile read by the more and health entries; null until assigned, and this class only reads
     * it.
     */
    FriendsBean friend;
    private RelativeLayout healthLayout;
    TextView nameView;
    TextView nickView;
    TextView birthdayView;
    ImageView photo1;
    ImageView photo2;
    ImageView photo3;
    ImageView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.user_datiles_image_back);
        backButton.setOnClickListener(this);
        photoLayout = (RelativeLayout) findViewById(R.id.photo_layout);
        photoLayout.setOnClickListener(this);
        // With a null default, a missing preference sends null to both the query and the photo
        // screen.
        friendId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        if (NetworkUtils.isNetworkAvailable(this)) {
            HttpClient.post().url("https://server.example/app/mobile/friend/queryFriendInfo.html").id(1).params(ApiParams.buildFriendOpParams(friendId)).build().execute(new UserDetailCallback(this));
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }
        // These lookups happen after the request is posted, but still inside initViews.
        nickView =(TextView) findViewById(R.id.usermake);
        nameView =(TextView) findViewById(R.id.username);
        photo1 =(ImageView) findViewById(R.id.friend_details_photo1);
        photo2 =(ImageView) findViewById(R.id.friend_details_photo2);
        photo3 =(ImageView) findViewById(R.id.friend_details_photo3);
        avatarView = (ImageView) findViewById(R.id.friend_avatar);
        moreLayout = (RelativeLayout) findViewById(R.id.more);
        moreLayout.setOnClickListener(this);
        healthLayout = (RelativeLayout) findViewById(R.id.health_layout);
        healthLayout.setOnClickListener(this);
        birthdayView = (TextView) findViewById(R.id.birthday);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_datiles;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_datiles_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.photo_layout:
                Intent photoIntent = new Intent(this, FriendPhotoActivity.class);
                // The photo screen gets friendId from preferences, while the health screen below
                // gets friend.userId.
                photoIntent.putExtra("friendId", friendId);
                startActivity(photoIntent);
                break;
            case R.id.more:
                if (friend == null) { // 资料还没取到（无网、出错或还没返回）
                    break;
                }
                Intent intent = new Intent(this, UserDetailsMoreActivity.class);
                // address and signInfo are the two extras UserDetailsMoreActivity reads and
                // displays.
                intent.putExtra("address", friend.address);
                intent.putExtra("signInfo", friend.signInfo);
                startActivity(intent);
                break;
            case R.id.health_layout:
                if (friend == null) {
                    break;
                }
                Intent healthIntent = new Intent(this, FriendHealthInfoActivity.class);
                // Uses the loaded profile's userId, so this entry works only after friend has been
                // set.
                healthIntent.putExtra("friendId", friend.userId);
                startActivity(healthIntent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the page name "SplashScreen" in both onResume and onPause so the events pair up.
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
