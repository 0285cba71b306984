/*
 * Last step of password reset. It takes the SMS code and phone from the "code" and "userPhone"
 * extras and checks the new password and its confirmation. It then posts phone, code and password
 * with request id 1. ResetPwdCallback dismisses progressDialog and, on success, finishes this
 * screen.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.fivefamily.util.ValidateUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置新密码界面
 */

public class SetNewPwdActivity extends BaseActivity implements View.OnClickListener{
    private Button submitButton;
    private ImageView backImage;
    private EditText passwordEdit, confirmPasswordEdit;
    private InputMethodManager inputMethod = null;// 软键盘管理类
    /**
     * Created anew on each accepted submit and dismissed by ResetPwdCallback.
     */
    ProgressDialog progressDialog;
    /**
     * Read from the launch extras in initView and sent unchanged with the new password.
     */
    private String code, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The launching screen must supply both "code" and "userPhone".
        code = getIntent().getExtras().getString("code");
        phone = getIntent().getExtras().getString("userPhone");
        inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        backImage = (ImageView) findViewById(R.id.set_new_pwd_image_back);
        backImage.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.et_newpwd);
        // In this layout the confirmation field has the id edt_code.
        confirmPasswordEdit = (EditText) findViewById(R.id.edt_code);
        submitButton = (Button) findViewById(R.id.newpwd_success);
        submitButton.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_new_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回登录页面
            case R.id.set_new_pwd_image_back:
                AppUtils.finishActivity(this);
                break;
            // 完成
            case R.id.newpwd_success:
                String pwd = passwordEdit.getText().toString();
                String confPwd = confirmPasswordEdit.getText().toString();
                // Order: empty password, format via ValidateUtils.isValidPassword, empty
                // confirmation, then equality. The first failing check gives the only toast. The
                // confirmation's format needs no separate check, since it must equal an already
                // valid password.
                if(AppUtils.isEmpty(pwd)){
                    Toast.makeText(SetNewPwdActivity.this, R.string.empty_pwd, Toast.LENGTH_SHORT).show();
                }else if(!ValidateUtils.isValidPassword(pwd)) {
                    AppUtils.showToast(this, "密码必须由数字和字母组成");
                }else if(AppUtils.isEmpty(confPwd)){
                    Toast.makeText(SetNewPwdActivity.this, R.string.sure_pwd, Toast.LENGTH_SHORT).show();
                }else if(pwd.equals(confPwd)){
                    if(NetworkUtils.isNetworkAvailable(this)){
                        // The dialog is shown before the request starts, so every callback path
                        // has one to dismiss.
                        progressDialog = AppUtils.createLoadingDialog(this);
                        progressDialog.show();
                        HttpClient.post()
                                .url("https://h5.appserver.example/app/mobile/user/modifyPassword.html")
                                .id(1)
                                .params(ApiParams.buildResetPasswordParams(phone, code, pwd))
                                .build()
                                .execute(new ResetPwdCallback(this));
                    }else{
                        // When offline no dialog is created and no request is sent.
                        AppUtils.showToast(SetNewPwdActivity.this, getString(R.string.error_net));
                    }

                }else{
                    AppUtils.showToast(SetNewPwdActivity.this, getString(R.string.pwd_not_same));
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap on empty space hides the soft keyboard if a focused view is attached to a window.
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
        MobclickAgent.onResume(SetNewPwdActivity.this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(SetNewPwdActivity.this);

    }
}
