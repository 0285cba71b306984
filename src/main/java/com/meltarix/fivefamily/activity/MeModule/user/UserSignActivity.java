/*
 * Lets the user edit a signature and save it to the server. The signature stored on the local
 * user, looked up by the userId extra, appears as the input hint. Tapping the save area validates
 * the text, shows a progress dialog and posts the text to the user-info endpoint, where
 * SignSaveCallback takes the reply. Back closes the screen.
 */
package com.meltarix.fivefamily.activity.MeModule.user;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.User;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UserSignActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText signInput;
    private RelativeLayout saveLayout;
    private RelativeLayout titleLayout;
    /**
     * Set from the input at each save tap; package-visible, along with progressDialog.
     */
    String signText;
    /**
     * A new dialog is made and shown for each valid save; no code here dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate returns, which the lookup needs in order to find the
        // layout's view.
        titleLayout = (RelativeLayout) findViewById(R.id.user_sign_title);
        // From API 19 on, top padding equal to the status bar height keeps the title clear of the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initViews() {
        String userId = getIntent().getExtras().getString("userId");
        // The user must exist locally, because getSign_info is called on the result without a null
        // check.
        User user = DaoManager.getInstance().findUserByUserId(userId);
        bindViews();
        // Shown only as a hint, so a save without typing is treated as empty input.
        signInput.setHint(user.getSign_info());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_sign;
    }

    public void bindViews() {
        backButton = (ImageView) findViewById(R.id.user_sign_image_back);
        backButton.setOnClickListener(this);

        saveLayout = (RelativeLayout) findViewById(R.id.user_sign_rela_save);
        saveLayout.setOnClickListener(this);
        signInput = (EditText) findViewById(R.id.modify_sign);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_sign_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.user_sign_rela_save:
                signText = signInput.getText().toString();
                // Empty text gets a prompt toast and more than 30 chars gets a length toast; for
                // example, 30 characters are sent and 31 are refused. Counting is by UTF-16 units.
                if (AppUtils.isEmpty(signText)) {
                    AppUtils.showToast(this, "请输入签名");
                } else if (signText.length() > 30) {
                    AppUtils.showToast(this, "签名不能超过30个字");
                } else {
                    // Without a network connection, only an error toast is shown and no request is
                    // made.
                    if (NetworkUtils.isNetworkAvailable(UserSignActivity.this)) {
                        progressDialog = AppUtils.createProgressDialog(UserSignActivity.this);
                        progressDialog.show();
                        Map<String, String> paramsModel = ApiParams.buildSignInfoParams(signText);

                        // Same endpoint and request id 1 as the nickname and address screens;
                        // SignSaveCallback receives this activity.
                        PostRequestBuilder poBuilder = HttpClient.post().url("https://h5.homehealth.example/homehealth/mobile/user/modifyUserInfo.html").id(1);
                        poBuilder.params(paramsModel).build().execute(new SignSaveCallback(this));
                    } else {
                        AppUtils.showToast(this, getString(R.string.error_net));
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name opened here must match the one ended in onPause for MobclickAgent to pair
        // them.
        MobclickAgent.onPageStart("UserSignActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserSignActivity");
        MobclickAgent.onPause(this);
    }
}
