/*
 * Shows the pending friend requests and lets the user accept one. initData fetches the request
 * list as request id 1 into the friends list that the adapter displays. A caller then passes
 * agreeFriend a requester id and that entry's list position; agreeFriend stores both and sends
 * request id 2. FriendRequestCallback branches on that id. For id 1 it refills the list. For id 2
 * it turns the stored entry into a local friend record, broadcasts a change, sends a greeting chat
 * message, resets photo state and closes the screen.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.NewFamilyAdapter;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Friend;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewFamilyActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set to the running screen in initData; NewFamilyDetailsActivity reads it to close this
     * screen after a request is accepted there.
     */
    public static NewFamilyActivity instance;
    private ImageView backButton;
    private RelativeLayout addPhoneLayout;
    private ImageView searchIcon;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this list, and responses clear and refill it in place. The
     * position given to agreeFriend indexes into it.
     */
    private List<Friend> friends = new ArrayList<>();
    private NewFamilyAdapter adapter;
    private String userId;
    /**
     * Both fields are written by agreeFriend before its request goes out, because the id 2
     * response has no other way to know which entry was accepted.
     */
    private String targetUserId;
    private int position;
    private LocalBroadcastManager broadcastManager;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Recorded before any request so that the details screen can close this one even while the
        // list is still loading.
        instance = this;
        //初始化时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        bindViews();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);

        //使用 LinearLayoutManager 或 GridLayoutManager（RecyclerView不负责子条目的排列，布局设置的工作交给了LayoutManager）
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new NewFamilyAdapter(this, friends);
        recyclerView.setAdapter(adapter);
        // The stored user id selects whose pending requests the server returns.
        userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        // Without a connection no request is sent, and the list stays empty apart from the toast.
        if(NetworkUtils.isConnected(this)) {
            // Id 1 marks the request-list query; the callback receives the same number as
            // requestSign and branches on it.
            HttpClient.post().url("https://h5.app.example/app/mobile/friend/queryFriendAddList.html").id(1)
                    .params(ApiParams.buildUserIdParams(userId))
                    .build()
                    .execute(new FriendRequestCallback());
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onPause with the same page name, so
        // analytics can time each visible period.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_family;
    }

    public void bindViews(){
        searchIcon = (ImageView) findViewById(R.id.search);
        backButton = (ImageView)findViewById(R.id.new_family_image_back);
        backButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        addPhoneLayout = (RelativeLayout)findViewById(R.id.add_phone);
        addPhoneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes this screen, the search icon opens ShowActivity and the add-phone
        // row opens ContactActivity; other ids are ignored.
        switch (v.getId()) {
            case R.id.new_family_image_back:
                AppUtils.closeActivity(this);
                break;
            case R.id.search:
                startActivity(new Intent(NewFamilyActivity.this, ShowActivity.class));
                break;
            case R.id.add_phone:
                startActivity(new Intent(NewFamilyActivity.this, ContactActivity.class));
                break;
        }
    }

    /**
     * Accepts one request. The friend id is sent to the server, and position is kept for the
     * callback. The progress dialog is only created when online. Each id 2 path in the callback
     * dismisses it: error, non-zero code, parse failure and success.
     */
    public void agreeFriend(String friend, int position) {
        targetUserId = friend;
        this.position = position;
        if(NetworkUtils.isConnected(this)) {
            progressDialog = AppUtils.createProgressDialog(this);
            progressDialog.show();
            HttpClient.post().url("https://h5.app.example/app/mobile/friend/agreeAddFriend.html").id(2)
                    .params(ApiParams.buildFriendIdParams(targetUserId))
                    .build()
                    .execute(new FriendRequestCallback());
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Handles both requests of this screen; requestSign is the id given to the request, 1 for the
     * list and 2 for accepting.
     */
    public class FriendRequestCallback extends JsonCallback {

        @Override
        public void onError(Call call, Exception e, int requestSign) {
            // Only id 2 has a dialog open, so only it dismisses one; both ids then show the
            // timeout toast.
            switch (requestSign) {
                case 2:
                    progressDialog.dismiss();
                    break;
            }
            AppUtils.showToast(NewFamilyActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int requestSign) {
            Gson gson = new Gson();
            switch (requestSign) {
                case 1:
                    ResponseEntity responseEntity;
                    try {
                        responseEntity = gson.fromJson(response, ResponseEntity.class);
                        // A non-zero code shows the server message and leaves the list unchanged;
                        // code -2 also logs the user out of the chat service.
                        if (responseEntity.response.code != 0) {
                            Toast.makeText(NewFamilyActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                            if(responseEntity.response.code == -2) {
                                HuanxinManager.getInstance().logout(NewFamilyActivity.this);
                            }
                            return;
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        AppUtils.showToast(NewFamilyActivity.this, getString(R.string.error_overtime));
                        return;
                    }

                    // datalist is turned back into JSON and parsed again with the list type from
                    // NewFamilyFriendListToken, which yields a List of Friend.
                    List<Friend> data = gson.fromJson(gson.toJson(responseEntity.response.datalist)
                            , new NewFamilyFriendListToken(this).getType());

                    // A missing datalist serializes to "null", which Gson parses back to null, so
                    // the old list is kept instead of being emptied.
                    if(data != null) {
                        friends.clear();
                        friends.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    try {
                        ResponseEntity modifyResponse = gson.fromJson(response, ResponseEntity.class);
                        if(modifyResponse.response.code != 0) {
                            progressDialog.dismiss();
                            Toast.makeText(NewFamilyActivity.this, modifyResponse.response.message, Toast.LENGTH_SHORT).show();
                            if(modifyResponse.response.code == -2) {
                                HuanxinManager.getInstance().logout(NewFamilyActivity.this);
                            }
                            return;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        AppUtils.showToast(NewFamilyActivity.this, getString(R.string.error_overtime));
                        return;
                    }
                    progressDialog.dismiss();
                    // Reads the entry by the position stored in agreeFriend, so the list must not
                    // have been refilled between the tap and this response.
                    Friend request = friends.get(position);
                    // The new record swaps the two ids, so it is seen from the accepting side. For
                    // example, a request with userId A and friendId B is stored with friendId A
                    // and userId B. All other fields are copied unchanged.
                    Friend friend = new Friend();
                    friend.setFriendId(request.getUserId());
                    friend.setUserId(request.getFriendId());
                    friend.setChat_account(request.getChat_account());
                    friend.setAvatar(request.getAvatar());
                    friend.setNick(request.getNick());
                    friend.setRemark(request.getRemark());
                    friend.setSeniority(request.getSeniority());
                    friend.setSource(request.getSource());
                    friend.setValidation(request.getValidation());
                    friend.setMd5Url(request.getMd5Url());
                    DaoManager.getInstance().insertFriend(friend);

                    //添加成功刷新
                    Intent intentTag=new Intent("com.meltarix.fivefamily.friendchang");
                    // Receivers registered for this action string are told that the friend set
                    // changed.
                    broadcastManager.sendBroadcast(intentTag);

                    //发送一条好友消息
                    EMMessage message;
                    // Sends a fixed text message to the new friend's chat account to open the
                    // conversation.
                    message = EMMessage.createTxtSendMessage("我们成为好友",friend.getChat_account());
                    EMClient.getInstance().chatManager().sendMessage(message);

                    // Zeroing the stored photo refresh time and deleting the stored albums drops
                    // local family-photo state once the friend set has grown.
                    ImPreferences.getInstance().putLong(PrefKeys.FAMILY_PHOTO_REFRESH_TIME, 0L);

                    DaoManager.getInstance().deleteAllAlbums();
                    AppUtils.closeActivity(NewFamilyActivity.this);
                    break;
            }
        }
    }
}
