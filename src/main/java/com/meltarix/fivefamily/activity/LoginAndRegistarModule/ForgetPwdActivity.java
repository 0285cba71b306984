/*
 * Runs the first step of password recovery. The user enters a phone number and asks for an SMS
 * code through SmsCodePresenter, then types the code and is sent on to SetNewPwdActivity with both
 * values. The presenter reports back through the SmsCodeView callbacks, and only onCodeSent starts
 * the countdown. The phone field is read again on every button press, so the value sent or
 * forwarded is whatever is typed at that moment.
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
import android.widget.Toast;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.mvp.presenter.SmsCodePresenter;
import com.meltarix.fivefamily.mvp.view.SmsCodeView;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,SmsCodeView {

    private ImageView backImage;
    private EditText phoneInput;
    private EditText codeInput;
    private Button nextButton;
    Button codeButton;
    private String phone;
    private SmsCodePresenter presenter;
    private InputMethodManager inputMethodManager = null;
    /**
     * One timer is built with this activity and the values 60000 and 1000, and then reused: every
     * successful send calls start on this same object.
     */
    private CountDownTimer countDownTimer = new ForgetCodeTimer(this,60000,1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is given this activity as its view, so its results arrive in
        // onRequestError, showMessage and onCodeSent.
        presenter = new SmsCodePresenter(this);
    }

    @Override
    public void onRequestError() {
        // Every failed presenter request shows the same timeout text, whatever the cause.
        AppUtils.showMessage(this, getString(R.string.error_overtime));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCodeSent() {
        // Runs only when the presenter reports success, so a rejected or failed send never starts
        // the countdown.
        countDownTimer.start();
    }

    @Override
    protected void init() {
        bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    private void bindViews(){
        // onTouchEvent uses this field, so bindViews must have run before touches are handled.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        codeButton = (Button) findViewById(R.id.find_btncode);
        codeButton.setOnClickListener(this);
        codeInput = (EditText) findViewById(R.id.find_code);
        codeInput.setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.find_phone);
        phoneInput.setOnClickListener(this);
        // Both fields get the phone keypad, so the SMS code is typed on the same digit keys as the
        // number.
        codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        nextButton = (Button) findViewById(R.id.btn_find_next);
        nextButton.setOnClickListener(this);
        backImage = (ImageView) findViewById(R.id.forget_pwd_image_back);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forget_pwd_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.find_btncode:
                phone = phoneInput.getText().toString();
                // The empty check comes before the network check, so an empty number never reaches
                // the presenter. For example, "" shows empty_phone and returns at once.
                if(AppUtils.isEmpty(phone)){
                    Toast.makeText(ForgetPwdActivity.this,R.string.empty_phone,Toast.LENGTH_SHORT).show();
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // A request is made only when a network is available. Otherwise error_net is
                    // shown and nothing is sent.
                    presenter.requestCode(1,"https://h5.app.example/app/mobile/user/sendFindPasswordSMS.html",phone);
                } else {
                    AppUtils.showMessage(this, getString(R.string.error_net));
                }
                break;
            case R.id.btn_find_next:
                phone = phoneInput.getText().toString();
                String code = codeInput.getText().toString();
                // The code is checked before the phone, so when both are blank only empty_code
                // appears. The code is not checked with the server here; it is only passed on.
                if(AppUtils.isEmpty(code)){
                    Toast.makeText(ForgetPwdActivity.this,R.string.empty_code,Toast.LENGTH_SHORT).show();
                    return;
                }
                if(AppUtils.isEmpty(phone)){
                    Toast.makeText(ForgetPwdActivity.this,R.string.empty_phone,Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // The extras are keyed "code" and "userPhone", and the next screen must read these
                // exact keys.
                intent.putExtra("code",code);
                intent.putExtra("userPhone",phone);
                intent.setClass(ForgetPwdActivity.this, SetNewPwdActivity.class);
                startActivity(intent);
                // This screen finishes after starting the next one, so going back from the
                // new-password screen does not return here.
                AppUtils.finishActivity(this);
                break;
        }
    }

    /**
     * 点击空白区域 隐藏键盘
     */
    public boolean onTouchEvent(MotionEvent event) {
        // An activity's onTouchEvent gets only touches that no child view consumed. Acting only on
        // ACTION_DOWN means the keyboard is hidden once per gesture, not on every move.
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
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);  //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
