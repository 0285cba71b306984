/*
 * First registration step. The user enters a phone number, requests an SMS code, then types the
 * code and moves on. A code request validates the phone, checks the network and posts with request
 * id 1; RegisterSmsCallback then starts countDownTimer and stores the server's referrer flag.
 * "Next" hands the code, phone and referrer to SignupActivity as intent extras, so the code is
 * checked only when registration is submitted there.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.activity.MeModule.set.PrivacyActivity;
import com.meltarix.fivefamily.activity.MeModule.set.Service_AgreementActivity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.fivefamily.util.ValidateUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Desc:注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in bindViews and used by onTouchEvent to hide the keyboard.
     */
    private InputMethodManager inputMethod = null;// 软键盘管理类
    /**
     * Package-visible so RegisterCountDownTimer can lock it and show the remaining seconds.
     */
    Button getCodeButton;
    private Button nextButton;
    private ImageView backImage;
    private EditText phoneEdit, codeEdit;
    private String phone, code;
    private TextView serviceText, privacyText;// 服务和隐私协议
    /**
     * Written by RegisterSmsCallback from the SMS response. It stays 0 if no code request has
     * succeeded, and it is forwarded as the "referrer" extra.
     */
    int referrer;
    /**
     * A 60-second countdown that ticks once per second. It is created with the activity but only
     * started by RegisterSmsCallback after the server accepts the SMS request.
     */
    CountDownTimer countDownTimer = new RegisterCountDownTimer(this, 60 * 1000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // All views are bound here; onCreate only delegates to super.
        bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_landing;
    }

    private void bindViews() {
        inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        getCodeButton = (Button) findViewById(R.id.btn_getcode);
        nextButton = (Button) findViewById(R.id.btn_next);
        backImage = (ImageView) findViewById(R.id.landing_image_back);
        phoneEdit = (EditText) findViewById(R.id.et_photo);
        codeEdit = (EditText) findViewById(R.id.edt_code);
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        phoneEdit.setOnClickListener(this);
        serviceText = (TextView) findViewById(R.id.fuwu);
        serviceText.setOnClickListener(this);
        privacyText = (TextView) findViewById(R.id.power);
        privacyText.setOnClickListener(this);
        // Both the phone and code fields get the phone keypad.
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 服务
            case R.id.fuwu:
                startActivity(new Intent(RegisterActivity.this, Service_AgreementActivity.class));
                break;
            // 隐私协议
            case R.id.power:
                startActivity(new Intent(RegisterActivity.this, PrivacyActivity.class));
                break;
            // 返回
            case R.id.landing_image_back:
                AppUtils.finishActivity(this);
                break;
            // 获取短信验证码
            case R.id.btn_getcode:
                // The phone is re-read on every click, so edits made after an earlier request are
                // picked up.
                phone = phoneEdit.getText().toString();
                // Checks run in order: empty phone, then mobile format, then network. Only the
                // first failure is reported.
                if (AppUtils.isEmpty(phone)) {
                    Toast.makeText(RegisterActivity.this, R.string.empty_phone, Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtils.isMobile(phone)) {
                    Toast.makeText(RegisterActivity.this, R.string.enter_yes_pnone, Toast.LENGTH_SHORT).show();
                } else {
                    if (NetworkUtils.isNetworkAvailable(RegisterActivity.this)) {
                        // The button is not locked here; it becomes unclickable on the timer's
                        // first tick after a successful response. Id 1 is the case
                        // RegisterSmsCallback acts on.
                        HttpClient.post()
                                .url("https://h5.appserver.example/app/mobile/user/sendRegSMS.html")
                                .id(1)
                                .params(ApiParams.buildPhoneParams(phone))
                                .build()
                                .execute(new RegisterSmsCallback(this));
                    } else {
                        AppUtils.showToast(this, getString(R.string.error_net));
                    }

                }
                break;
            // 下一步，验证码随注册请求交服务器校验
            case R.id.btn_next:
                // The code is only checked for being non-empty; its correctness is left to the
                // server at registration.
                phone = phoneEdit.getText().toString();
                code = codeEdit.getText().toString();
                if (AppUtils.isEmpty(phone)) {
                    Toast.makeText(RegisterActivity.this, R.string.empty_phone, Toast.LENGTH_SHORT).show();
                } else if (AppUtils.isEmpty(code)) {
                    Toast.makeText(RegisterActivity.this, R.string.empty_code, Toast.LENGTH_SHORT).show();
                } else {
                    // The keys "extra" (code), "extra1" (phone) and "referrer" must match what
                    // SignupActivity reads.
                    Intent intent = new Intent();
                    intent.putExtra("extra", code);
                    intent.putExtra("extra1", phone);
                    intent.putExtra("referrer", referrer);
                    intent.setClass(RegisterActivity.this,
                            SignupActivity.class);
                    startActivity(intent);
                    AppUtils.finishActivity(this);
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard. Touches that no view consumes reach here, so
        // tapping empty space dismisses it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Both checks avoid calling hideSoftInputFromWindow without a focused, attached view.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethod.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start call is paired with the page-end call in onPause; the same page name is
        // used on each of these screens.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(RegisterActivity.this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(RegisterActivity.this);

    }
}
