/*
 * Shows the profile of one user and lets the user start a friend request. initData reads the
 * friendId extra and posts a profile query with request id 1, and the shared FriendDetailsCallback
 * fills the nick, account, address, signature and avatar views from the reply. Tapping the detail
 * button posts a friendship check with id 2. The same callback then opens VerifyActivity when the
 * server answers -1, or reports that the two are already friends. Both requests rely on friendId,
 * and the callback branches on the id, so any new request needs an id not already in use.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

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
import com.meltarix.fivefamily.entity.FriendsBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Friend;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchFriendDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton, avatarView;
    private Button searchButton;
    private TextView nickView,accountView,addressView,signView;
    /**
     * Set to a fixed value in onCreate and not read anywhere in this class.
     */
    String flag;

    private String friendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = "flag" ;

    }



    @Override
    protected void initData() {
        // Publishes this activity through the static instance field so other code can reach it;
        // nothing in this class clears the field again.
        instance = this;
        bindViews();

        // Passed unchanged into both request parameter builders, so a missing extra sends null to
        // the server.
        friendId = getIntent().getStringExtra("friendId");

        // With no network the profile views keep their layout defaults and only a toast is shown;
        // nothing here retries later.
        if(NetworkUtils.isNetworkAvailable(this)){
            HttpClient.post()
                    .url("https://h5.app-server.example/app/mobile/friend/queryFriendInfo.html")
                    .id(1)
                    .params(ApiParams.buildFriendOpParams(friendId))
                    .build()
                    .execute(new FriendDetailsCallback());
        }else {
            AppUtils.showToast(this,getString(R.string.error_net));
        }
    }

    public void bindViews(){
        searchButton = (Button) findViewById(R.id.btn_search_detail);
        searchButton.setOnClickListener(this);
        avatarView=(ImageView)findViewById(R.id.friend_avatar);
        backButton = (ImageView) findViewById(R.id.search_friend_details_image_back);
        backButton.setOnClickListener(this);
        nickView=(TextView)findViewById(R.id.usermake);
        accountView=(TextView)findViewById(R.id.username);
        addressView=(TextView)findViewById(R.id.address);
        signView=(TextView)findViewById(R.id.sign);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friend_details;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_friend_details_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.btn_search_detail:
                if(NetworkUtils.isNetworkAvailable(this)){
                    HttpClient.post()
                            .url("https://h5.app-server.example/app/mobile/friend/verifyIsFriend.html")
                            .id(2)
                            .params(ApiParams.buildFriendStatusParams(friendId))
                            .build()
                            .execute(new FriendDetailsCallback());
                }else {
                    AppUtils.showToast(this,getString(R.string.error_net));
                }
                break;

        }
    }
    /**
     * Static handle to the activity whose initData ran most recently.
     */
    public static SearchFriendDetailsActivity instance;

    /**
     * One callback class serves both requests: the id given to the HttpClient builder comes back
     * in onResponse and selects the branch. Each request gets a fresh instance, and results go
     * into the outer activity's fields and views.
     */
    public class FriendDetailsCallback extends JsonCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Any transport failure, for either request id, shows the same timeout text and leaves
            // the views unchanged.
            AppUtils.showToast(SearchFriendDetailsActivity.this,
                    SearchFriendDetailsActivity.this.getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            ResponseEntity responseEntity;
            Gson gson = new Gson();

            switch (id) {

                case 1://查询好友信息
                    try {
                        responseEntity = gson.fromJson(response, ResponseEntity.class);
                        // Code 0 means success. Any other code shows the server's message and
                        // stops, and -2 also logs out through HuanxinManager. This break leaves
                        // the switch, so the view updates below are skipped.
                        if (responseEntity.response.code != 0) {
                            if(responseEntity.response.code==-2){
                                //清掉环信
                                Toast.makeText(SearchFriendDetailsActivity.this,responseEntity.response.message,Toast.LENGTH_SHORT).show();
                                HuanxinManager.getInstance().logout(SearchFriendDetailsActivity.this);
                            }else {
                                Toast.makeText(SearchFriendDetailsActivity.this,responseEntity.response.message,Toast.LENGTH_SHORT).show();

                            }
                            break;
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is reported with the timeout text, and the break skips
                        // the lines below, which need a parsed responseEntity.
                        e.printStackTrace();
                        AppUtils.showToast(SearchFriendDetailsActivity.this,
                                SearchFriendDetailsActivity.this.getString(R.string.error_overtime));
                        break;
                    }
                    // data arrives as a generic parsed object, so it is serialised back to JSON
                    // and parsed again to get a typed FriendsBean.
                    String json = gson.toJson(responseEntity.response.data);
                    friendBean = gson.fromJson(json, FriendsBean.class);

                    nickView.setText(friendBean.nick);
                    // The account line is a fixed prefix plus the phone; for example, userPhone
                    // 12345 shows as "账号:12345".
                    accountView.setText("账号:"+friendBean.userPhone);
                    addressView.setText(friendBean.address);
                    signView.setText(friendBean.signInfo);
                    // The avatar loads from md5Url, with the bundled touxiang3x image as both
                    // placeholder and error image, so a failing load still shows a picture.
                    if(AppUtils.isEmpty(friendBean.md5Url)){
                        Glide.with(SearchFriendDetailsActivity.this).load(friendBean.md5Url).placeholder(R.mipmap.touxiang3x).error(R.mipmap.touxiang3x).into(avatarView);
                    }else{
                        Glide.with(SearchFriendDetailsActivity.this).load(friendBean.md5Url).placeholder(R.mipmap.touxiang3x).error(R.mipmap.touxiang3x).into(avatarView);
                    }
                    break;
                case 2://验证是否是好友
                    try {
                        responseEntity = gson.fromJson(response, ResponseEntity.class);
                        // Code -1 is read as "not friends yet": VerifyActivity is opened with
                        // friendId and source 11 to send a request. Every other code, 0 and -2
                        // included, shows the already-friends toast, and -2 also logs out.
                        if (responseEntity.response.code == -1) {
                            Intent intent = new Intent();
                            intent.putExtra("friendId",friendId);
                            intent.putExtra("source", 11);
                            intent.setClass(SearchFriendDetailsActivity.this, VerifyActivity.class);
                            startActivity(intent);
                        } else {
                            AppUtils.showToast(SearchFriendDetailsActivity.this, "你们已经是好友了");
                            if(responseEntity.response.code==-2){
                                //清掉环信
                                HuanxinManager.getInstance().logout(SearchFriendDetailsActivity.this);
                            }
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        AppUtils.showToast(SearchFriendDetailsActivity.this,
                                SearchFriendDetailsActivity.this.getString(R.string.error_overtime));

                    }

                    break;
                default:
                    break;

            }
        }

    }
    /**
     * Profile parsed from the last successful id-1 reply; only the callback writes it.
     */
    private FriendsBean friendBean;
    /**
     * Created empty and not read or filled anywhere in this class.
     */
    private List<Friend> friendList=new ArrayList<>();
}
