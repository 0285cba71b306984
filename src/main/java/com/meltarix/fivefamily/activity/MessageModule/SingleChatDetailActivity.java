/*
 * Shows the details of a chat partner named by the "chat" intent extra and lets the user send a
 * friend request. initViews shows the account and, when a network is available, posts a nickname
 * query whose result goes to FriendInfoCallback, which is given this activity. Tapping add friend
 * opens VerifyActivity with friendId and source 15 and then closes this screen. onResume and
 * onPause report page start and end to MobclickAgent under this class's name.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.VerifyActivity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class SingleChatDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView addFriendView;
    private ImageView backButton;
    private TextView phoneView;
    ImageView avatarView;
    TextView signText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        phoneView = (TextView) findViewById(R.id.sign_phone);
        addFriendView = (TextView) findViewById(R.id.add_friend);
        addFriendView.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.single_iv);
        avatarView.setOnClickListener(this);
        signText = (TextView) findViewById(R.id.sign_text);
        signText.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.single_chat_detail_image_back);
        backButton.setOnClickListener(this);
        // A missing extra leaves chatAccount null; the label then shows the prefix followed by
        // "null", and the query is built with null.
        chatAccount = getIntent().getStringExtra("chat");
        phoneView.setText("账号："+chatAccount);
        if(NetworkUtils.isNetworkAvailable(this)){
            HttpClient.post().url("https://server.example/app/mobile/group/queryUserNick.html").id(1).params(ApiParams.buildChatAccountParams(chatAccount)).build().execute(new FriendInfoCallback(this));
        }else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }
    }

    /**
     * Sent unchanged as the friendId extra to VerifyActivity; it is null until something assigns
     * it.
     */
    String friendId;
    private String chatAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_chat_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.single_chat_detail_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.add_friend:
                Intent intent = new Intent(this, VerifyActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("source", 15);
                startActivity(intent);
                // Finishing right after starting VerifyActivity means backing out of it skips this
                // screen.
                AppUtils.finishActivity(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so start and end events pair up.
        MobclickAgent.onPageStart("SingleChatDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SingleChatDetailActivity");
        MobclickAgent.onPause(this);
    }
}
