/*
 * Second registration step. It receives the SMS code, phone and referrer flag from
 * RegisterActivity and lets the user set a nickname, password and optional referral code. All of
 * these are posted together with request id 2. SignupCallback dismisses progressDialog and, on
 * success, opens LoginActivity with the phone. onCreate pads the title bar, and initView binds the
 * remaining views and reads the extras.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.fivefamily.util.ValidateUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册上一页面验证通过之后进行个人信息设置，如：设置昵称和密码，填写推荐人验证码
 */

public class SignupActivity extends BaseActivity implements View.OnClickListener{
    private InputMethodManager inputMethod = null;// 软键盘管理类
    /**
     * Assigned just before the request so SignupCallback can dismiss it.
     */
    ProgressDialog progressDialog;
    private ImageView backImage;
    private Button submitButton;
    private EditText nameEdit, passwordEdit, referenceEdit;
    private String nickname, password, smsCode, referenceCode;// 昵称, 密码, 短信码, 推荐码
    /**
     * Package-visible because SignupCallback passes it to the new LoginActivity as "mobile".
     */
    String phone;// 手机号
    private RelativeLayout titleLayout;// 标题部分
    private LinearLayout referLayout;// 推荐人输入部分
    /**
     * Any other value shows the input, including 0 when the extra is absent, since Bundle.getInt
     * defaults to 0.
     */
    private int referrer;// 为1时隐藏推荐人输入


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleLayout = (RelativeLayout) findViewById(R.id.signup_title);
        // On API 19 and above the title is padded down by the status bar height; older versions
        // get no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);

    }

    @Override
    protected void initView() {
        referLayout = (LinearLayout) findViewById(R.id.referess_linear);
        inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        backImage = (ImageView) findViewById(R.id.signup_image_back);
        submitButton = (Button) findViewById(R.id.btn_success);
        nameEdit = (EditText) findViewById(R.id.edt_user);
        passwordEdit = (EditText) findViewById(R.id.edt_pass);
        referenceEdit = (EditText) findViewById(R.id.edt_reference);
        referenceEdit.setInputType(InputType.TYPE_CLASS_PHONE);

        submitButton.setOnClickListener(this);
        backImage.setOnClickListener(this);

        // 从前一个页面（注册页面）获取所需信息
        Intent intent = getIntent();
        // Keys "extra" and "extra1" match what RegisterActivity puts.
        smsCode = intent.getStringExtra("extra");
        phone = intent.getStringExtra("extra1");
        referrer = getIntent().getExtras().getInt("referrer");

        if(referrer == 1){
            referLayout.setVisibility(View.GONE);
        }else{
            referLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回到前一页面
            case R.id.signup_image_back:
                AppUtils.finishActivity(this);
                break;
            // 点击完成注册
            case R.id.btn_success:
                nickname = nameEdit.getText().toString();
                password = passwordEdit.getText().toString();
                // The referral code is not validated and may be empty; it is sent as typed.
                referenceCode = referenceEdit.getText().toString();
                // 判断参数合法性
                if(AppUtils.isEmpty(nickname)){
                    AppUtils.showToast(this, "请输入昵称");
                }else if(AppUtils.isEmpty(password)){
                    AppUtils.showToast(this, "请输入密码");
                }else if(!ValidateUtils.isValidPassword(password)) {
                    AppUtils.showToast(this, "密码必须由数字和字母组成");
                }else{
                    // 发送添加用户信息请求，进入登录页面
                    if(NetworkUtils.isNetworkAvailable(this)){
                        // The dialog is shown before posting, so the callback's success, failure
                        // and parse-error paths each dismiss it.
                        progressDialog = AppUtils.createLoadingDialog(this);
                        progressDialog.show();
                        // SignupCallback acts only on id 2. The SMS code from the previous screen
                        // is verified by the server here for the first time.
                        HttpClient.post()
                                .url("https://h5.appserver.example/app/mobile/user/register.html")// 设置请求地址
                                .id(2)// 设置请求码
                                .params(ApiParams.buildRegisterParams(phone, password,smsCode, nickname, referenceCode))// 设置参数
                                .build()
                                .execute(new SignupCallback(this));

                    }else {
                        // When offline no dialog is shown and no request is sent.
                        AppUtils.showToast(this, getString(R.string.error_net));
                    }

                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap outside the inputs hides the soft keyboard when a focused view is attached.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethod.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start, paired with the page end in onPause.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(SignupActivity.this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(SignupActivity.this);

    }
}
