/*
 * Changes the account's phone number in two server round trips. First an SMS code is requested for
 * the new number; then the current number, the code and the new number are submitted together.
 * Both requests pass the same input checks and share ModifyCallback, which tells them apart by
 * request id 1 or 2. A successful code request starts the 60-second resend countdown on
 * codeButton. A successful change, or any reply with code -2, logs the user out through
 * HuanxinManager.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.fivefamily.util.ValidateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import okhttp3.Call;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    /**
     * Read by countDownTimer, which is created with the activity before initWidgets assigns this
     * field; the timer is started only from a successful response, after the views are bound.
     */
    Button codeButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private String phone;
    private String code;
    private Button commitButton;
    private String mobile;

    // 重发定时器
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick( long millisUntilFinished ) {
            codeButton.setClickable(false);
            codeButton.setText("重发(" + (millisUntilFinished / 1000) + ")");
        }

        @Override
        public void onFinish() {
            codeButton.setClickable(true);
            codeButton.setText(getString(R.string.get_code));
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initViews() {
        initWidgets();
        // The current number comes from the starting Intent's mobile1 extra and is sent first in
        // the modify request; this screen does not validate it.
        mobile = getIntent().getStringExtra("mobile1");
    }



    public void initWidgets() {
        codeEdit = (EditText) findViewById(R.id.change_code);
        codeEdit.setOnClickListener( this );
        commitButton = (Button) findViewById(R.id.change_commit);
        commitButton.setOnClickListener( this );
        codeButton = (Button) findViewById(R.id.change_phone_btncode);
        codeButton.setOnClickListener( this );
        backImage = (ImageView) findViewById(R.id.change_phone_image_back);
        backImage.setOnClickListener( this );
        phoneEdit = (EditText) findViewById(R.id.change_phone);
        codeEdit = (EditText) findViewById(R.id.change_code);
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.change_phone_image_back:
                AppUtils.finishActivity(this);
                break;
            // An empty or malformed number stops with a toast before the network check, so no code
            // is requested for it.
            case R.id.change_phone_btncode:
                phone = phoneEdit.getText().toString();
                    if (AppUtils.isEmpty(phone)) {
                        Toast.makeText(this, R.string.empty_phone, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (!ValidateUtils.isPhone(phone)) {
                        AppUtils.showToast(this, "请填写正确的手机号");
                        break;
                    }
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        PostRequestBuilder post = HttpClient.post()
                                .url("https://h5.app.example/app/mobile/user/sendModifyPhoneSMS.html")
                                .id(1);
                        Map<String, String> params = ApiParams.buildUserPhoneQueryParams(phone);
                        post.params(params).build().execute(new ModifyCallback());
                    } else {
                        AppUtils.showToast(this, getString(R.string.error_net));
                    }
                break;
            // Both fields are re-read on every tap, so if the number is edited after the code was
            // requested, the edited number is what gets submitted.
            case R.id.change_commit:
                phone = phoneEdit.getText().toString();
                code = codeEdit.getText().toString();
                    if (AppUtils.isEmpty(phone)) {
                        Toast.makeText(this, R.string.empty_phone, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (!ValidateUtils.isPhone(phone)) {
                        AppUtils.showToast(this, "请填写正确的手机号");
                        break;
                    }
                    if (AppUtils.isEmpty(code)) {
                        Toast.makeText(this, R.string.empty_code, Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (NetworkUtils.isNetworkAvailable(this)) {
                        PostRequestBuilder post = HttpClient.post()
                                .url("https://h5.app.example/app/mobile/user/modifyPhone.html")
                                .id(2);
                        Map<String, String> params = ApiParams.buildVerifyCodeParams(mobile, code, phone);
                        post.params(params).build().execute(new ModifyCallback());
                    } else {
                        AppUtils.showToast(this, getString(R.string.error_net));
                    }

                break;

        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); //统计页面
        MobclickAgent.onPause(this);
    }

    public class ModifyCallback extends JsonCallback {

        /**
         * Any transport failure shows the error_overtime toast for both request ids, and the
         * countdown is not started.
         */
        @Override
        public void onError( Call call, Exception e, int id ) {
            AppUtils.showToast(ChangePhoneActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse( String json, int id ) {
            Gson gson = new Gson();
            ResponseEntity responseEntity;
            try {
                responseEntity = gson.fromJson(json, ResponseEntity.class);
                // A nonzero server code shows the server's message and ends handling, so neither
                // the countdown nor the success logout runs; code -2 also logs out.
                if (responseEntity.response.code != 0) {
                    Toast.makeText(ChangePhoneActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                    if (responseEntity.response.code == -2) {
                        HuanxinManager.getInstance().logout(ChangePhoneActivity.this);
                    }
                    return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                AppUtils.showToast(ChangePhoneActivity.this, getString(R.string.error_overtime));
                return;
            }
            switch (id) {
                case 1:
                    AppUtils.showToast(ChangePhoneActivity.this, getString(R.string.message_code));
                    countDownTimer.start();
                    break;
                case 2:
                    // After a successful change the session is ended through
                    // HuanxinManager.logout; this screen takes no other step itself.
                    HuanxinManager.getInstance().logout(ChangePhoneActivity.this);
                    break;
            }
        }
    }
}
