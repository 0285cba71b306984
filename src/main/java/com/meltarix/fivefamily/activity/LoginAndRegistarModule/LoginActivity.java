/*
 * Logs a user in by phone and password. Before opening the main screen, it fills the local
 * database with the user's groups, friends and customer-service contacts and signs in to a shop
 * service. Every request shares LoginResponseCallback, which chooses a branch by request id: 1 is
 * the account login, 3 the group list, 2 the friend list, 5 the customer-service list and 4 the
 * shop login. After queryGroupList is called, each successful step starts the next in the order 3,
 * 2, 5, 4. The progress dialog shown at the start stays up through the whole chain and is
 * dismissed at the first failure or at the end. Account values are kept in public fields on the
 * activity and read by later steps.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMClient;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.ShopBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Friend;
import com.meltarix.greendao.Group;
import com.meltarix.greendao.KefuBean;
import com.meltarix.greendao.User;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;//手机号
    private EditText passwordInput;//密码
    private Button loginButton;//登录
    private TextView forgetPwdText;//忘记密码
    private TextView registerText;//注册
    /**
     * Set to the newest instance in onCreate.
     */
    public static LoginActivity instance = null;
    /**
     * Filled by the id 1 response and read later: chatAccount and chatPassword by loginChatServer,
     * userId by the group step, and phone and password by the shop login.
     */
    public String userId;//用户Id
    public String chatAccount;//环信用户名
    public String chatPassword;//环信密码
    public String phone;//手机号
    public String password;//密码

    //等待框
    ProgressDialog progressDialog;
    //Input管理器 控制输入区
    private InputMethodManager inputMethodManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.instance = this;
    }

    @Override
    protected void init() {
        bindViews();
        // Written every time this screen initializes, marking that the login page has been shown.
        ImPreferences.getInstance().putBoolean(PrefKeys.LOGIN_PAGE_OPENED, true);
        // A non-empty "mobile" extra prefills the phone field; otherwise the field keeps whatever
        // the layout gives it.
        String mobile = getIntent().getStringExtra("mobile");
        if (!AppUtils.isEmpty(mobile)) {
            phoneInput.setText(mobile);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    private void bindViews() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        phoneInput = (EditText) findViewById(R.id.username);//账号
        // Only the phone field is switched to the phone keypad; the password field keeps the input
        // type from the layout.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        passwordInput = (EditText) findViewById(R.id.et_password);//密码

        loginButton = (Button) findViewById(R.id.btn_login);//登录按钮
        loginButton.setOnClickListener(this);
        forgetPwdText = (TextView) findViewById(R.id.forget_pwd);//忘记密码
        forgetPwdText.setOnClickListener(this);
        registerText = (TextView) findViewById(R.id.landing);//注册
        registerText.setOnClickListener(this);
    }

    /**
     * 控件点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.landing://点击注册
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.forget_pwd://点击忘记密码
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
            case R.id.btn_login://登录按钮
                // Both values are trimmed, so input made only of spaces counts as empty. The
                // trimmed password is what is sent, stored on the user record and reused for the
                // shop login.
                phone = phoneInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                // Phone is checked before password, so when both are blank only empty_phone is
                // shown.
                if (AppUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, R.string.empty_phone, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AppUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, R.string.empty_password, Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断网络连接
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // A new dialog is made for each attempt and is not closed here; the callback
                    // closes it on failure or when the chain ends.
                    progressDialog = AppUtils.createProgressDialog(this);
                    progressDialog.show();
                    HttpClient.post().url("https://h5.app.example/app/mobile/user/login.html")
                            .id(1)
                            .params(ApiParams.buildLoginParams(phone, password))
                            .build()
                            .execute(new LoginResponseCallback());
                } else {
                    AppUtils.showMessage(this, getString(R.string.error_net));
                }
                break;
        }
    }

    /**
     * 用后台返回的环信账号密码登录聊天服务器
     */
    public void loginChatServer() {
        //调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(chatAccount, chatPassword, new LoginCallback(this));
    }

    /**
     * 请求群组列表，初始化群组数据
     */
    public void queryGroupList() {
        // Its reply is handled by case 3, which goes on to request friends; friends lead to
        // customer service, and customer service leads to the shop login.
        HttpClient.post().url("https://h5.app.example/app/mobile/group/queryGroupList.html")
                .id(3)
                .params(ApiParams.buildCurrentUserParams())
                .build()
                .execute(new LoginResponseCallback());
    }

    /**
     * 点击空白区域 隐藏键盘
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Reacting only on ACTION_DOWN hides the keyboard once per gesture. The null checks skip
        // the call when nothing has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name goes to onPageStart here and to onPageEnd in onPause, so each visit
        // is paired.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);  //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    /**
     * 服务器返回数据
     */
    public class LoginResponseCallback extends JsonCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure at any step dismisses the dialog and shows the timeout text. No
            // further request is made, so the chain stops there.
            progressDialog.dismiss();
            AppUtils.showMessage(LoginActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            // The id given when a request was built picks the branch. An id with no case falls
            // through and does nothing.
            Gson gson = new Gson();
            switch (id) {
                case 1: {
                    ResponseEntity login;
                    try {
                        login = gson.fromJson(response, ResponseEntity.class);
                        // Any code other than 0 means the server refused; its message is shown as
                        // given and the chain stops.
                        if (login.response.code != 0) {
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, login.response.message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON ends the step the same way as a network error, with the
                        // timeout message.
                        e.printStackTrace();
                        progressDialog.dismiss();
                        AppUtils.showMessage(LoginActivity.this, getString(R.string.error_overtime));
                        break;
                    }
                    // The data field is turned back into JSON and parsed as User, converting
                    // whatever type it was first parsed into into a typed record.
                    User user = gson.fromJson(gson.toJson(login.response.data), User.class);
                    userId = user.getUserId();
                    chatAccount = user.getChat_account();
                    chatPassword = user.getChat_password();
                    MobclickAgent.onProfileSignIn(userId);
                    ImPreferences.getInstance().putString(PrefKeys.USER_ID, userId);
                    User query = DaoManager.getInstance().findUserByUserId(userId);
                    // The typed password is put on the record before saving, so both the insert
                    // and the update store it.
                    user.setPassword(password);
                    // Keeps one row per userId. A new user is inserted; an existing user keeps its
                    // local primary key, so updateUser overwrites that row. For example, if the
                    // stored row has id 7, setId(7) makes the update replace row 7 with the new
                    // server data.
                    if (query == null) {
                        DaoManager.getInstance().insertUser(user);
                    } else {//已存在的用户换上这次登录的token
                        user.setId(query.getId());
                        DaoManager.getInstance().updateUser(user);
                    }
                    // The chat login must come after chatAccount and chatPassword are assigned
                    // from this response.
                    loginChatServer();
                    break;
                }
                case 2: {
                    ResponseEntity friendResponse;
                    try {
                        friendResponse = gson.fromJson(response, ResponseEntity.class);
                        if (friendResponse.response.code != 0) {
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, friendResponse.response.message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        AppUtils.showMessage(LoginActivity.this, getString(R.string.error_overtime));
                        break;
                    }
                    // Friends are only inserted, never updated: a friend already stored with the
                    // same friendId keeps its old data. A null list skips the loop, and the
                    // customer-service request still follows.
                    List<Friend> friendList = gson.fromJson(gson.toJson(friendResponse.response.datalist), new FriendListTypeToken(this).getType());
                    if (friendList != null) {
                        for (int i = 0; i < friendList.size(); i++) {
                            //查询该好友是否已存在数据库
                            Friend query = DaoManager.getInstance().findFriendByFriendId(friendList.get(i).getFriendId());
                            if (query == null) {
                                //数据库不存在该好友，执行添加
                                DaoManager.getInstance().insertFriend(friendList.get(i));
                            }
                        }
                    }

                    //获取后台默认的客服，插入数据库
                    HttpClient.post().url("https://h5.app.example/app/mobile/kefu/queryKefuList.html").id(5)
                            .params(ApiParams.buildDefaultParams()).build().execute(new LoginResponseCallback());
                    break;
                }
                case 3: {
                    ResponseEntity responseGroupEntity;
                    try {
                        responseGroupEntity = gson.fromJson(response, ResponseEntity.class);
                        if (responseGroupEntity.response.code != 0) {
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, responseGroupEntity.response.message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        AppUtils.showMessage(LoginActivity.this, getString(R.string.error_overtime));
                        break;
                    }
                    List<Group> groupList = gson.fromJson(gson.toJson(responseGroupEntity.response.datalist), new GroupListTypeToken(this).getType());
                    if (groupList != null) {
                        for (int i = 0; i < groupList.size(); i++) {
                            // Each group is tagged with the current userId before the lookup. A
                            // group already stored with the same groupId is left unchanged.
                            groupList.get(i).setUserId(userId);
                            Group query = DaoManager.getInstance().findGroupByGroupId(groupList.get(i).getGroupId());
                            if (query == null) {
                                DaoManager.getInstance().insertGroup(groupList.get(i));
                            }
                        }
                    }
                    // The friend request follows whether or not any groups came back.
                    HttpClient.post().url("https://h5.app.example/app/mobile/friend/queryFriendList.html").id(2)
                            .params(ApiParams.buildDefaultParams()).build().execute(new LoginResponseCallback());
                    break;
                }
                case 4: {//返回商城登录数据
                    try {
                        // The shop reply has a different shape: success is result equal to 1, not
                        // code equal to 0.
                        ShopBean user = gson.fromJson(response, ShopBean.class);
                        if (user.result != 1) {
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, user.message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        AppUtils.showMessage(LoginActivity.this, getString(R.string.error_overtime));
                        break;
                    }
                    // The isShowing check guards the final dismiss at the end of the chain.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    //保存登录时间
                    long time = System.currentTimeMillis();
                    Date date_time = new Date(time);
                    // Integer division drops the milliseconds: 5999 ms becomes 5, so the stored
                    // value is whole seconds since the epoch.
                    long time1 = date_time.getTime() / 1000;//获取Unix时间戳
                    ImPreferences.getInstance().putLong(PrefKeys.LAST_LOGIN_TIME, time1);
                    //配置推送
                    MiPushClient.registerPush(LoginActivity.this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                    //登录到主页面
                    Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                    // The main screen is opened only here, after all five responses succeeded, and
                    // the login screen then finishes.
                    startActivity(mainIntent);
                    AppUtils.finishActivity(LoginActivity.this);
                    break;
                }
                case 5: {
                    ResponseEntity kefuBeanResponseEntity;
                    try {
                        kefuBeanResponseEntity = gson.fromJson(response, ResponseEntity.class);
                        if (kefuBeanResponseEntity.response.code != 0) {
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, kefuBeanResponseEntity.response.message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        AppUtils.showMessage(LoginActivity.this, getString(R.string.error_overtime));
                        break;
                    }
                    List<KefuBean> kefuBeanList = gson.fromJson(gson.toJson(kefuBeanResponseEntity.response.datalist), new KefuListTypeToken(this).getType());
                    // Customer-service contacts are matched by chat account, and existing ones are
                    // not replaced. After this, the shop login runs with phone and password
                    // through buildPlainLoginParams, not the parameters used for id 1.
                    if (kefuBeanList != null && kefuBeanList.size() > 0) {
                        for (int i = 0; i < kefuBeanList.size(); i++) {
                            KefuBean bean = kefuBeanList.get(i);
                            //查询该客服是否已存在数据库
                            KefuBean query = DaoManager.getInstance().findKefuBeanByChatAccount(bean.getChat_account());
                            if (query == null) {//数据库不存在该客服，执行添加
                                DaoManager.getInstance().insertKefuBean(bean);
                            }
                        }
                    }
                    //商城登录
                    HttpClient.post().url("https://h5.app.example/store/api/shop/member!applogin.do").id(4)
                            .params(ApiParams.buildPlainLoginParams(phone, password)).build().execute(new LoginResponseCallback());
                    break;
                }
            }
        }
    }
}
