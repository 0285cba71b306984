/*
 * Lets the user edit their nickname and save it to the server. The current nickname from the local
 * user record, found by the userId extra, is shown as the input hint. Tapping the save area checks
 * the text, shows a progress dialog and posts the text to the user-info endpoint, with
 * NickSaveCallback receiving the reply. Back closes the screen.
 */
package com.meltarix.fivefamily.activity.MeModule.user;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class UserNickActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView saveButton;
    private EditText nickInput;
    private RelativeLayout saveLayout;
    private RelativeLayout titleLayout;
    /**
     * Holds the text taken from the input at the last save tap; package-visible, along with
     * progressDialog.
     */
    String nickText;
    /**
     * Created anew on each valid save and shown before the request is sent; this class never
     * dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate returns, so the layout must already be set by then, or
        // the lookup returns null.
        titleLayout = (RelativeLayout) findViewById(R.id.user_name_title);
        // From API 19 on, the title gets top padding equal to the status bar height, keeping its
        // content below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initViews() {
        String userId = getIntent().getExtras().getString("userId");
        // The result is used below without a null check, so the userId must exist in the local
        // store.
        User user = DaoManager.getInstance().findUserByUserId(userId);
        bindViews();
        // Set as a hint, not as text, so saving an untouched field counts as empty.
        nickInput.setHint(user.getNickName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_nick;
    }

    public void bindViews() {
        // Found but given no listener; save taps are handled by saveLayout.
        saveButton = (TextView) findViewById(R.id.btn_save);

        backButton = (ImageView) findViewById(R.id.user_nick_image_back);
        backButton.setOnClickListener(this);

        nickInput = (EditText) findViewById(R.id.edt_nick);
        saveLayout = (RelativeLayout) findViewById(R.id.user_nick_rela_save);
        saveLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_nick_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.user_nick_rela_save:
                nickText = nickInput.getText().toString();
                // Three outcomes: empty text gets a prompt toast, more than 10 chars gets a length
                // toast, and anything else goes on to save. length() counts UTF-16 units, so 10
                // Chinese characters pass and an 11th is rejected.
                if (AppUtils.isEmpty(nickText)) {
                    AppUtils.showToast(this, "请输入昵称");
                } else if (nickText.length() > 10) {
                    AppUtils.showToast(this, "昵称不能超过10个字");
                } else {
                    // With no network, only an error toast shows, and no dialog is opened.
                    if (NetworkUtils.isNetworkAvailable(UserNickActivity.this)) {
                        progressDialog = AppUtils.createProgressDialog(UserNickActivity.this);
                        progressDialog.show();
                        Map<String, String> paramsModel = ApiParams.buildNickParams(nickText);

                        // Request id 1; the response goes to NickSaveCallback together with this
                        // activity.
                        PostRequestBuilder poBuilder = HttpClient.post().url("https://h5.homehealth.example/homehealth/mobile/user/modifyUserInfo.html").id(1);
                        poBuilder.params(paramsModel).build().execute(new NickSaveCallback(this));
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
        // MobclickAgent page timing opens here and closes under the same name in onPause.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
