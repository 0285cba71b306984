/*
 * Shows one friend's profile and lets the user edit the remark, kinship, birthday and privacy, or
 * delete or blacklist the friend. The screen first renders from the Friend record passed in the
 * launching intent, then replaces that with the server's friend-info reply. All network requests
 * share FriendRequestCallback, which tells replies apart by the id given to each request builder
 * and reads activity fields such as friendBean, selectedFriendId, progressDialog and
 * contextActivity. Edits returned from child screens arrive in onActivityResult and are written to
 * both the views and the local database through DaoManager. MoreMenuWindow calls back into the
 * MenuListener methods here.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMClient;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.FriendsBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.ChatActivity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.mydefined.CircleCrop;
import com.meltarix.fivefamily.mydefined.MoreMenuWindow;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.KinshipCodes;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Friend;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 好友详情页
 */
public class FriendsDetailsActivity extends BaseActivity implements
        View.OnClickListener, MoreMenuWindow.MenuListener {

    /**
     * Set by addToBlacklist and deleteFriend before their request goes out; reply cases 2 and 3
     * use it to find the local record, so it must name the friend of the latest such request.
     */
    private String selectedFriendId;
    private ImageView backButton;
    private ImageView avatarView;
    private TextView nickView;
    private TextView remarkView;
    private TextView accountView;
    private TextView sendMessageView;
    private LinearLayout moreIconView;
    /**
     * Rebuilt on every tap of the more icon, so it always gets the current friend and friendBean.
     */
    MoreMenuWindow moreMenu;
    /**
     * Local record taken from the intent; changes made here (remark, kinship, nick, avatar) are
     * saved back with DaoManager.updateFriend.
     */
    Friend friend;
    /**
     * Null until the friend-info reply (case 1) is parsed; the remark row and the more menu read
     * it.
     */
    FriendsBean friendBean;
    private RelativeLayout relationLayout;
    private TextView relationView;
    private RelativeLayout moreLayout;
    private RelativeLayout setNameLayout;
    private RelativeLayout photoLayout;
    private RelativeLayout healthLayout;
    private RelativeLayout birthdayLayout;
    private TextView birthdayView;
    /**
     * Built by updateBirthday but shown only in reply case 4, so the label changes only after the
     * server accepts the date.
     */
    String birthdayText;
    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private LocalBroadcastManager broadcastManager;
    private ProgressDialog progressDialog;
    /**
     * The activity that MoreMenuWindow passed in; it is closed when a delete or blacklist
     * succeeds.
     */
    private Activity contextActivity;
    private String address;
    private String signInfo;
    private int source;
    /**
     * Copied from the reply; 1 opens the health screen, any other value (including 0 before the
     * reply) shows a toast.
     */
    private int healthPrivacy;
    /**
     * Server birthday; when it is non-empty the date picker is not offered.
     */
    private String birthday;
    /**
     * Null until the reply arrives; the full-size photo screen receives whatever it holds at tap
     * time.
     */
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // bindViews must run first, because everything below writes into the views it looks up.
        bindViews();
        Intent intent = getIntent();
        // The caller must put a Friend under "bundle"; every later step dereferences it without a
        // check.
        friend = (Friend) intent.getSerializableExtra("bundle");
        String friendRemark = friend.getRemark();
        // With no remark the nick becomes the main label and the separate nick line hides; with a
        // remark both show. Reply case 1 applies the same rule using the server nick.
        if (AppUtils.isEmpty(friendRemark)) {
            remarkView.setText(friend.getNick());
            nickView.setVisibility(View.GONE);
        } else {
            nickView.setVisibility(View.VISIBLE);
            remarkView.setText(friendRemark);
            nickView.setText("昵称:" + friend.getNick());
        }

        // The cached avatar shows at once; reply case 1 loads it again from the server URL.
        if (AppUtils.isEmpty(friend.getMd5Url())) {
            Glide.with(this).load(R.mipmap.touxiang3x).into(avatarView);
        } else {
            Glide.with(this).load(friend.getMd5Url()).placeholder(R.mipmap.touxiang3x)
                    .error(R.mipmap.touxiang3x).transform(new CircleCrop(this)).into(avatarView);
        }

        // The more icon, remark row and birthday row are set visible only in reply case 1, so
        // without network they keep their layout visibility.
        if (NetworkUtils.isNetworkAvailable(this)) {
            accountView.setVisibility(View.VISIBLE);
            // Id 1 routes the reply to the profile-filling branch of FriendRequestCallback.
            PostRequestBuilder builder = HttpClient.post()
                    .url("https://h5.social-app.example/app/mobile/friend/queryFriendInfo.html").id(1);
            builder.params(ApiParams.buildFriendOpParams(friend
                    .getFriendId())).build().execute(new FriendRequestCallback());
        } else {
            AppUtils.showToast(this, "拉取失败");
        }
    }

    /**
     * Looks up every view and registers this activity as their click listener; init relies on all
     * fields being set here.
     */
    public void bindViews() {
        // Used by reply cases 2 and 3 to tell other screens that the friend list changed.
        broadcastManager = LocalBroadcastManager
                .getInstance(FriendsDetailsActivity.this);

        remarkView = (TextView) findViewById(R.id.usermake);

        birthdayLayout = (RelativeLayout) findViewById(R.id.friend_birthday);
        birthdayLayout.setOnClickListener(this);

        relationView = (TextView) findViewById(R.id.text_relation);
        relationLayout = (RelativeLayout) findViewById(R.id.relation);

        relationLayout.setOnClickListener(this);
        moreIconView = (LinearLayout) findViewById(R.id.img_more);
        moreLayout = (RelativeLayout) findViewById(R.id.more);

        setNameLayout = (RelativeLayout) findViewById(R.id.set_name);

        photoLayout = (RelativeLayout) findViewById(R.id.photo_layout);
        healthLayout = (RelativeLayout) findViewById(R.id.health_layout);

        backButton = (ImageView) findViewById(R.id.friends_details_image_back);

        avatarView = (ImageView) findViewById(R.id.friend_avatar);
        nickView = (TextView) findViewById(R.id.nick1);
        accountView = (TextView) findViewById(R.id.username);
        sendMessageView = (TextView) findViewById(R.id.send_message);

        birthdayView = (TextView) findViewById(R.id.birthday);

        photoView1 = (ImageView) findViewById(R.id.friend_details_photo1);
        photoView2 = (ImageView) findViewById(R.id.friend_details_photo2);
        photoView3 = (ImageView) findViewById(R.id.friend_details_photo3);

        backButton.setOnClickListener(this);
        setNameLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        moreIconView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        healthLayout.setOnClickListener(this);
        sendMessageView.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friends_details;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are applied; a cancelled child screen leaves the views and the
        // database unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    String remarkName = data.getStringExtra("KEY_USER_REMAKE");
                    // A new remark takes the main label, so the nick line is always shown
                    // afterwards.
                    nickView.setVisibility(View.VISIBLE);
                    remarkView.setText(remarkName);
                    nickView.setText("昵称:" + friend.getNick());
                    friend.setRemark(remarkName);
                    DaoManager.getInstance().updateFriend(friend);

                    break;

                case 12:
                    String relation = data.getStringExtra("relation");
                    // The database keeps the kinship code, while the view shows the name the code
                    // maps to.
                    String relationText = KinshipCodes.codeToName()
                            .get(relation);
                    relationView.setText(relationText);
                    friend.setSeniority(relation);
                    DaoManager.getInstance().updateFriend(friend);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_avatar:
                Intent intentbigphoto = new Intent(this, SingleBigPhotoActivity.class);
                intentbigphoto.putExtra("url", avatarUrl);
                startActivity(intentbigphoto);
                break;

            case R.id.friends_details_image_back:
                AppUtils.finishActivity(this);

                break;

            case R.id.img_more:
                // Built with friendBean, which is null until the friend-info reply has arrived.
                moreMenu = new MoreMenuWindow(this, friend, friendBean);
                moreMenu.setListener(this);
                moreMenu.toggle(moreIconView);

                break;

            case R.id.set_name:
                Intent intent = new Intent(this, RemakeActivity.class);
                // Prefills the remark screen with the server remark, or with the nick when no
                // remark exists.
                if (AppUtils.isEmpty(friendBean.remark)) {
                    intent.putExtra("remake", friendBean.nick);
                } else {
                    intent.putExtra("remake", friendBean.remark);
                }
                intent.putExtra("friendId", friend.getFriendId());
                startActivityForResult(intent, 10);
                break;

            case R.id.relation:
                Intent relationIntent = new Intent(this, RelationTwoActivity.class);
                relationIntent.putExtra("friendId", friend.getFriendId());
                startActivityForResult(relationIntent, 12);
                break;

            case R.id.photo_layout:

                Intent intentphoto = new Intent(this, FriendPhotoActivity.class);
                intentphoto.putExtra("friendId", friend.getFriendId());
                startActivity(intentphoto);
                break;

            case R.id.health_layout:

                if (healthPrivacy == 1) {
                    Intent intentHealth = new Intent(this,
                            FriendHealthInfoActivity.class);
                    intentHealth.putExtra("friendId", friend.getFriendId());
                    startActivity(intentHealth);
                } else {
                    AppUtils.showToast(this, "对方还未上传健康数据");
                }

                break;

            case R.id.friend_birthday:
                // The picker starts at today's date; Calendar.MONTH is 0-based, which matches what
                // DatePickerDialog expects.
                if (AppUtils.isEmpty(birthday)) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    // The listener receives this activity; updateBirthday is the method here that
                    // formats and sends a chosen date.
                    FriendsDetailsDateListener dateListener = new FriendsDetailsDateListener(
                            this);
                    DatePickerDialog dpd = new DatePickerDialog(this,
                            dateListener, year, month, day);
                    dpd.show();
                } else {
                    AppUtils.showToast(this, "好友生日已设置");
                }

                break;

            case R.id.more:
                Intent intentMore = new Intent(this, FriendDetailMoreActivity.class);
                // These three values are the ones last set by reply case 1; before that they are
                // null, null and 0.
                intentMore.putExtra("address", address);
                intentMore.putExtra("signInfo", signInfo);
                intentMore.putExtra("sources", source);
                startActivity(intentMore);
                break;
            case R.id.send_message:

                // Opens chat with the friend's chat account and closes this screen, so back leads
                // to the screen before it.
                Intent intentc = new Intent();
                intentc.putExtra("userId", friend.getChat_account());
                intentc.setClass(this, ChatActivity.class);
                startActivity(intentc);
                AppUtils.finishActivity(this);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void addToBlacklist(final Activity activity, final Friend friend, FriendsBean bean) {
        contextActivity = activity;
        selectedFriendId = friend.getFriendId();
        if (NetworkUtils.isNetworkAvailable(contextActivity)) {
            progressDialog = AppUtils.createProgressDialog(activity);
            progressDialog.show();
            PostRequestBuilder builder = HttpClient.post()
                    .url("https://h5.social-app.example/app/mobile/friend/removeToBlack.html").id(3);
            builder.params(ApiParams.buildFriendInfoParams(friend
                    .getFriendId())).build().execute(new FriendRequestCallback());
        } else {
            AppUtils.showToast(this, this.getString(R.string.error_net));
        }
    }

    @Override
    public void setRemark(Activity activity, Friend friend, FriendsBean bean) {
        Intent intent = new Intent(activity, RemakeActivity.class);
        intent.putExtra("friendId", friend.getFriendId());
        activity.startActivityForResult(intent, 10);
    }

    @Override
    public void deleteFriend(final Activity activity, final Friend friend, FriendsBean bean) {

        contextActivity = activity;
        selectedFriendId = friend.getFriendId();
        if (NetworkUtils.isNetworkAvailable(contextActivity)) {
            progressDialog = AppUtils.createProgressDialog(contextActivity);
            progressDialog.show();
            PostRequestBuilder builder = HttpClient.post()
                    .url("https://h5.social-app.example/app/mobile/friend/deleteFriend.html").id(2);
            builder.params(ApiParams.buildFriendDeleteParams(friend
                    .getFriendId())).build().execute(new FriendRequestCallback());
        } else {
            AppUtils.showToast(this, this.getString(R.string.error_net));
        }
    }

    @Override
    public void setPrivacy(Activity activity, Friend friend, FriendsBean bean) {
        Intent intent = new Intent(activity, FriendsPrivacyRightsActivity.class);
        intent.putExtra("friendId", friend.getFriendId());
        intent.putExtra("privacy", bean.privacy);
        intent.putExtra("heathPrivacy", bean.heathPrivacy);
        intent.putExtra("reportPrivacy", bean.reportPrivacy);
        intent.putExtra("orderPrivacy", bean.orderPrivacy);
        activity.startActivityForResult(intent, 11);
    }

    /**
     * A new instance is made for each request, and the id set on the builder reaches onResponse
     * and onError as id.
     */
    public class FriendRequestCallback extends JsonCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // The friend-info and birthday requests never open a dialog, so the dialog is checked
            // before it is dismissed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showToast(FriendsDetailsActivity.this,
                    FriendsDetailsActivity.this.getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {

            // The whole body is parsed as ResponseEntity first; a JSON syntax error is reported
            // like a timeout.
            Gson gson = new Gson();
            ResponseEntity responseEntity;
            try {
                responseEntity = gson.fromJson(response, ResponseEntity.class);

                int resultCode = responseEntity.response.code;
                // Any non-zero code means the server refused. The dialog closes and the server
                // message is shown; -2 also calls logout.
                if (resultCode != 0) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(FriendsDetailsActivity.this,
                            responseEntity.response.message, Toast.LENGTH_SHORT)
                            .show();

                    if (resultCode == -2) {
                        HuanxinManager.getInstance().logout(FriendsDetailsActivity.this);
                    }

                    return;
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AppUtils.showToast(FriendsDetailsActivity.this,
                        FriendsDetailsActivity.this.getString(R.string.error_overtime));
                return;
            }

            // id: 1 query info, 2 delete friend, 3 blacklist, 4 set birthday
            switch (id) {
                case 1:
                    // Serialising the data field back to JSON and parsing it again turns the
                    // generically parsed data into a FriendsBean.
                    String jsonString = gson
                            .toJson(responseEntity.response.data);
                    friendBean = gson.fromJson(jsonString, FriendsBean.class);
                    avatarUrl = friendBean.md5Url;


                    if (AppUtils.isEmpty(avatarUrl)) {
                        Glide.with(FriendsDetailsActivity.this)
                                .load(R.mipmap.touxiang3x).into(avatarView);
                    } else {
                        Glide.with(FriendsDetailsActivity.this)
                                .load(avatarUrl)
                                .placeholder(R.mipmap.touxiang3x)
                                .error(R.mipmap.touxiang3x)
                                .transform(new CircleCrop(FriendsDetailsActivity.this))
                                .into(avatarView);
                    }

                    moreIconView.setVisibility(View.VISIBLE);

                    setNameLayout.setVisibility(View.VISIBLE);

                    birthdayLayout.setVisibility(View.VISIBLE);

                    // The remark comes from the local record, which onActivityResult may have
                    // updated, while the nick comes from the server.
                    String remarkName = friend.getRemark();
                    if (AppUtils.isEmpty(remarkName)) {
                        remarkView.setText(friendBean.nick);
                        nickView.setVisibility(View.GONE);
                    } else {
                        nickView.setVisibility(View.VISIBLE);
                        remarkView.setText(remarkName);
                        nickView.setText("昵称:" + friendBean.nick);
                    }

                    accountView.setText("账号:" + friendBean.userPhone);
                    // Kinship comes from the local seniority code, not from the reply.
                    relationView.setText(KinshipCodes.codeToName()
                            .get(friend.getSeniority()));

                    address = friendBean.address;
                    signInfo = friendBean.signInfo;
                    source = friendBean.source;
                    healthPrivacy = friendBean.heathPrivacy;

                    birthday = friendBean.birthday;

                    // When the server birthday is empty, the view shows fbirthday, which is the
                    // field updateBirthday sends.
                    if (!AppUtils.isEmpty(birthday)) {
                        birthdayView.setText(birthday);
                    } else {
                        birthdayView.setText(friendBean.fbirthday);
                    }

                    // Photos fill the slots from the right: three fill slots 1 to 3, two go to
                    // slots 2 and 3, and one goes to slot 3. Arrays of any other length load
                    // nothing.
                    if (friendBean.userPhotos != null) {
                        String[] photos = friendBean.userPhotos;
                        if (friendBean.userPhotos.length == 3) {
                            String photo1 = photos[0];
                            String photo2 = photos[1];
                            String photo3 = photos[2];

                            Glide.with(FriendsDetailsActivity.this).load(photo1).placeholder(R.mipmap.f3x).into(photoView1);
                            Glide.with(FriendsDetailsActivity.this).load(photo2).placeholder(R.mipmap.f3x).into(photoView2);
                            Glide.with(FriendsDetailsActivity.this).load(photo3).placeholder(R.mipmap.f3x).into(photoView3);
                        } else if (friendBean.userPhotos.length == 2) {
                            String photo1 = photos[0];
                            String photo2 = photos[1];
                            Glide.with(FriendsDetailsActivity.this).load(photo1).placeholder(R.mipmap.f3x).into(photoView2);
                            Glide.with(FriendsDetailsActivity.this).load(photo2).placeholder(R.mipmap.f3x).into(photoView3);
                        } else if (friendBean.userPhotos.length == 1) {
                            String photo1 = photos[0];
                            Glide.with(FriendsDetailsActivity.this).load(photo1).placeholder(R.mipmap.f3x).into(photoView3);
                        }
                    }
                    // Saving the server nick and avatar means the next opening of this screen
                    // starts from current data.
                    friend.setNick(friendBean.nick);
                    friend.setMd5Url(friendBean.md5Url);
                    DaoManager.getInstance().updateFriend(friend);
                    break;

                case 2:
                    // The local record must be read before it is deleted, because its chat account
                    // is needed to delete the chat conversation.
                    Friend removedFriend = DaoManager.getInstance()
                            .findFriendByFriendId(selectedFriendId);
                    EMClient.getInstance().chatManager()
                            .deleteConversation(removedFriend.getChat_account(), true);
                    DaoManager.getInstance().deleteFriendByFriendId(selectedFriendId);

                    progressDialog.dismiss();
                    // This zeroes the family album sync time and drops all cached albums, not only this
                    // friend's.
                    ImPreferences.getInstance().putLong(PrefKeys.FAMILY_PHOTO_REFRESH_TIME, 0L);
                    DaoManager.getInstance().deleteAllAlbums();
                    // 家人页刷新好友列表
                    broadcastManager.sendBroadcast(new Intent("com.meltarix.fivefamily.friendchang"));

                    // This finishes the activity that MoreMenuWindow supplied, which is not
                    // necessarily this one.
                    AppUtils.finishActivity(contextActivity);

                    break;

                case 3:
                    // The local record is removed only if it exists.
                    if (DaoManager.getInstance().findFriendByFriendId(selectedFriendId) != null) {
                        DaoManager.getInstance().deleteFriendByFriendId(selectedFriendId);
                    }

                    progressDialog.dismiss();
                    ImPreferences.getInstance().putLong(PrefKeys.FAMILY_PHOTO_REFRESH_TIME, 0L);
                    DaoManager.getInstance().deleteAllAlbums();
                    // 家人页刷新好友列表
                    broadcastManager.sendBroadcast(new Intent("com.meltarix.fivefamily.friendchang"));

                    AppUtils.finishActivity(contextActivity);

                    break;

                case 4:
                    // The birthday field itself is left unchanged here, so the date picker still
                    // opens on the next tap.
                    birthdayView.setText(birthdayText);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Formats the picked date as year-month-day with two-digit month and day, then sends it with
     * request id 4. For example, monthOfYear 2 and dayOfMonth 7 give the parts "03" and "07".
     */
    void updateBirthday(int year, int monthOfYear, int dayOfMonth) {
        birthdayText = new StringBuilder()
                // Month is 0 based, just add 1
                .append(year)
                .append("-")
                .append((monthOfYear + 1 < 10) ? ("0" + (monthOfYear + 1))
                        : (monthOfYear + 1))
                .append("-")
                .append((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth)
                .toString();

        // These keys, friendId and fbirthday, form the whole update request.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("friendId", friend.getFriendId());
        params.put("fbirthday", birthdayText);

        if (NetworkUtils.isNetworkAvailable(this)) {
            PostRequestBuilder builder = HttpClient.post()
                    .url("https://h5.social-app.example/app/mobile/friend/modifyFriendInfo.html")
                    .id(4);
            builder.params(ApiParams.buildParams(params)).build()
                    .execute(new FriendsDetailsActivity.FriendRequestCallback());
        } else {
            AppUtils.showToast(this, this.getString(R.string.error_net));
        }
    }

    /**
     * Starts analytics page and session timing; onPause ends both, so the two calls must stay
     * paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
