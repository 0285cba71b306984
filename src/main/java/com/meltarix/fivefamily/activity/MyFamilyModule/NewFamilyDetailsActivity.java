/*
 * Shows one pending friend request in detail and lets the user accept it from there. The Friend
 * passed in the "list" extra supplies the user id for both requests. Id 1 fetches the profile and
 * fills the views, and id 2 accepts the request. One callback handles both. It first checks the
 * server code, then branches on the id. Accepting stores a local friend record, broadcasts a
 * change, sends a greeting message and resets photo state. It then closes this screen and
 * NewFamilyActivity, through NewFamilyActivity's static instance.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.FriendsBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Friend;

import okhttp3.Call;

public class NewFamilyDetailsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;
    private TextView nickView;
    private TextView accountView;
    private TextView validationView;
    private TextView addressView;
    private TextView signView;
    private TextView sourceView;
    private Button validationButton;
    private ImageView avatarView;
    /**
     * The request as passed in. It supplies the validation text shown on screen and every field of
     * the record stored on accept.
     */
    private Friend friend;
    private String userId;
    private LocalBroadcastManager broadcastManager;
    /**
     * Profile returned by the id 1 query; it fills the nick, account, address, sign and source
     * views.
     */
    private FriendsBean friendsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        bindViews();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Callers must put a Friend under the "list" key, because its user id is read on the next
        // line without a check.
        friend = (Friend) getIntent().getSerializableExtra("list");
        // The request's userId is sent both to query the profile and, as the friend id, to accept
        // the request.
        userId = friend.getUserId();
        if(NetworkUtils.isConnected(this)) {
            HttpClient.post().url("https://h5.app.example/app/mobile/friend/queryFriendInfo.html").id(1)
                    .params(ApiParams.buildFriendInfoParams(userId))
                    .build()
                    .execute(new FriendDetailCallback());
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }
    }

    public void bindViews(){
        validationButton = (Button) findViewById(R.id.btn_validation);
        validationButton.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.friend_avatar);
        backButton = (ImageView)findViewById(R.id.new_family_details_image_back);
        backButton.setOnClickListener(this);
        nickView = (TextView) findViewById(R.id.usermake);
        accountView = (TextView) findViewById(R.id.username);
        validationView = (TextView) findViewById(R.id.validation);
        addressView = (TextView) findViewById(R.id.address);
        signView = (TextView) findViewById(R.id.sign);
        sourceView = (TextView) findViewById(R.id.source);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_family_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_family_details_image_back:
                AppUtils.closeActivity(this);
                break;
            case R.id.btn_validation:
                 if(NetworkUtils.isConnected(this)) {
                    // Id 2 marks the accept call; this screen shows no progress dialog while it
                    // runs.
                    HttpClient.post().url("https://h5.app.example/app/mobile/friend/agreeAddFriend.html").id(2)
                            .params(ApiParams.buildFriendIdParams(userId))
                            .build()
                            .execute(new FriendDetailCallback());
                } else {
                    AppUtils.showToast(this, getString(R.string.error_net));
                }
                break;
        }
    }
    public class FriendDetailCallback extends JsonCallback {

        @Override
        public void onError(Call call, Exception e, int requestSign) {
            // Both ids show the same timeout toast, and no view or stored data changes.
            AppUtils.showToast(NewFamilyDetailsActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int requestSign) {
            Gson gson = new Gson();
            ResponseEntity responseEntity;
            try {
                responseEntity = gson.fromJson(response, ResponseEntity.class);
                // This check runs before the branch on the id, so a non-zero code stops either
                // request with the server message; code -2 also logs out of the chat service.
                if (responseEntity.response.code != 0) {
                    Toast.makeText(NewFamilyDetailsActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                    if(responseEntity.response.code == -2) {
                        HuanxinManager.getInstance().logout(NewFamilyDetailsActivity.this);
                        return;
                    }
                    return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                AppUtils.showToast(NewFamilyDetailsActivity.this, getString(R.string.error_overtime));
                return;
            }
            switch (requestSign){
                case 1:
                  // data is turned back into JSON and parsed again as FriendsBean, which gives
                  // typed fields for the views.
                  String result = gson.toJson(responseEntity.response.data);
                  friendsBean = gson.fromJson(result, FriendsBean.class);
                  nickView.setText(friendsBean.nick);
                  accountView.setText("账号:" + friendsBean.userPhone);
                  addressView.setText(friendsBean.address);
                  signView.setText(friendsBean.signInfo);
                  // The validation text comes from the passed request, not from the profile the
                  // server returned.
                  validationView.setText(friend.getValidation());
                  int source = friendsBean.source;
                  // Codes 11 to 16 label the ways the user added someone, and codes 21 to 26 label
                  // the matching ways of being added. For example, 14 gives the contacts label.
                  // Any other code leaves sourceView unchanged.
                  if(source == 11){
                    sourceView.setText("通过搜索添加");
                  }else if(source == 12){
                      sourceView.setText("扫二维码名片添加");
                  }else if(source == 13){
                      sourceView.setText("分享用户添加");
                  }else if(source == 14){
                      sourceView.setText("通讯录添加");
                  }else if(source == 15){
                      sourceView.setText("通过群添加");
                  }else if(source == 16){
                      sourceView.setText("系统添加");
                  }else if(source == 21){
                      sourceView.setText("被搜索添加");
                  }else if(source == 22){
                      sourceView.setText("被扫码添加");
                  }else if(source == 23){
                      sourceView.setText("被分享添加");
                  }else if(source == 24){
                      sourceView.setText("通讯录被添加");
                  }else if(source == 25){
                      sourceView.setText("通过群被添加");
                  }else if(source == 26){
                      sourceView.setText("系统添加");
                  }

                  // A screen closed before the answer came takes no image load.
                  if (isDestroyed()) {
                      break;
                  }
                  // Glide refuses to start a load for a destroyed activity, which is why the check
                  // above comes first. A url that fails to load shows the default avatar, which is
                  // also the placeholder.
                  String url = friendsBean.md5Url;
                  if(AppUtils.isEmpty(url)) {
                      Glide.with(NewFamilyDetailsActivity.this).load(url).placeholder(R.mipmap.touxiang3x).error(R.mipmap.touxiang3x).into(avatarView);
                  } else {
                      Glide.with(NewFamilyDetailsActivity.this).load(url).placeholder(R.mipmap.touxiang3x).error(R.mipmap.touxiang3x).into(avatarView);
                  }
                   break;
                case 2:
                    // Same swap as the list screen: the request's userId becomes friendId and its
                    // friendId becomes userId, with the other fields copied.
                    Friend request = friend;
                    Friend friendNew = new Friend();
                    friendNew.setFriendId(request.getUserId());
                    friendNew.setUserId(request.getFriendId());
                    friendNew.setChat_account(request.getChat_account());
                    friendNew.setAvatar(request.getAvatar());
                    friendNew.setNick(request.getNick());
                    friendNew.setRemark(request.getRemark());
                    friendNew.setSeniority(request.getSeniority());
                    friendNew.setSource(request.getSource());
                    friendNew.setValidation(request.getValidation());
                    friendNew.setMd5Url(request.getMd5Url());
                    DaoManager.getInstance().insertFriend(friendNew);

                    //添加成功刷新
                    Intent intentTag=new Intent("com.meltarix.fivefamily.friendchang");
                    broadcastManager.sendBroadcast(intentTag);

                    //发送一条好友消息
                    EMMessage message;
                    message = EMMessage.createTxtSendMessage("我们成为好友",friendNew.getChat_account());
                    EMClient.getInstance().chatManager().sendMessage(message);

                    ImPreferences.getInstance().putLong(PrefKeys.FAMILY_PHOTO_REFRESH_TIME, 0L);

                    DaoManager.getInstance().deleteAllAlbums();
                    AppUtils.closeActivity(NewFamilyDetailsActivity.this);
                    // Also closes the request list behind this screen, through the instance that
                    // NewFamilyActivity stores in its initData.
                    AppUtils.closeActivity(NewFamilyActivity.instance);
                    break;
            }
        }
    }
}
