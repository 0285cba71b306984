/*
 * Confirms the signed-in user before a password change. It shows the stored phone number masked,
 * sends an SMS code to that number on request, and passes the typed code and the number to
 * ModifyPassWordActivity. initWidgets looks the number up once through DaoManager, using the user
 * id saved in ImPreferences. The reply to the code request goes to IdentificationSendCodeCallback.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class IdentificationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private Button nextButton;
    private EditText codeEdit;
    private TextView phoneText;
    private String inputCode;
    private String mobile;
    Button restartButton;

    // 重发定时器
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick( long millisUntilFinished ) {
            restartButton.setClickable(false);
            restartButton.setText("重发(" + (millisUntilFinished / 1000) + ")");
        }

        @Override
        public void onFinish() {
            restartButton.setClickable(true);
            restartButton.setText(getString(R.string.get_code));
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identification;
    }

    @Override
    protected void initViews() {
        initWidgets();
    }

    public void initWidgets() {
        nextButton = (Button) findViewById(R.id.phone_next);
        nextButton.setOnClickListener( this );
        codeEdit = (EditText) findViewById(R.id.testing_code);
        phoneText = (TextView) findViewById(R.id.ident_phone);
        String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        mobile = DaoManager.getInstance().findUserByUserId(userId).getMobile();
        // Keeps the first three characters and everything from the eighth on, and puts a spaced
        // mask in between: 12345678901 becomes 123* * * *8901. The number needs at least seven
        // characters for these substrings.
        String maskedMobile = mobile.substring(0, 3) + "* * * *" + mobile.substring(7, mobile.length());
        phoneText.setText(maskedMobile);
        backImage = (ImageView) findViewById(R.id.identification_image_back);
        backImage.setOnClickListener(this);
        restartButton = (Button) findViewById(R.id.restart_get);
        restartButton.setOnClickListener( this );
    }



    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.identification_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.restart_get:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // The countdown starts as the request is sent, before any reply, so the button
                    // stays locked for 60 s even if the request fails.
                    countDownTimer.start();
                    PostRequestBuilder post = HttpClient.post()
                            .url("https://h5.app.example/app/mobile/user/sendFindPasswordSMS.html")
                            .id(1);
                    Map<String, String> params = ApiParams.buildPhoneCheckParams(mobile);
                    post.params(params).build().execute(new IdentificationSendCodeCallback(this));
                } else {
                    AppUtils.showToast(this, getString(R.string.error_net));
                }
                break;
            case R.id.phone_next:
                // Only emptiness is checked here.
                inputCode = codeEdit.getText().toString();
                if (AppUtils.isEmpty(inputCode)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                //跳入下一个页面，验证码随修改密码请求交服务器校验
                Intent intent = new Intent();
                intent.putExtra("code", inputCode);
                intent.putExtra("mobile", mobile);
                intent.setClass(this, ModifyPassWordActivity.class);
                startActivity(intent);
                // This screen closes after it starts the next one, so going back from
                // ModifyPassWordActivity does not return here.
                AppUtils.finishActivity(this);
                break;


        }
    }


    protected void onResume() {
        super.onResume();
        // Reported to MobclickAgent under the page name SplashScreen, with the matching end call
        // in onPause.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); //统计页面
        MobclickAgent.onPause(this);
    }

}
