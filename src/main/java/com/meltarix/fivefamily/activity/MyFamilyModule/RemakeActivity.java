/*
 * Lets the user set a remark for one friend. initData reads the friendId extra, looks the friend
 * up in the local DaoManager store, and shows the current remark as the input hint, or the nick
 * when there is no remark. On save, onClick validates the trimmed text. When the network is up it
 * greys the save button, shows a progress dialog and posts friendId and remark through
 * ApiParams.buildParams, handing the reply to RemakeCallback. The save path depends on the
 * friendId and progressDialog fields set along the way.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Friend;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RemakeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the last trimmed text taken from the edit box; it is overwritten on every save tap,
     * including taps that then fail validation.
     */
    String remark;
    private ImageView backButton;
    private TextView saveButton;
    private EditText remarkEditText;
    private String friendId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        bindViews();
        // getExtras() is dereferenced directly, so this screen must be started with an Intent that
        // carries extras, with friendId among them.
        friendId = getIntent().getExtras().getString("friendId");
        Friend friend = DaoManager.getInstance().findFriendByFriendId(friendId);
        // A null friend means the id is not in the local friend table; the screen stays open with
        // an empty hint and a toast, and the save path does not check this again.
        if (friend != null) {
            // Only the hint is set, not the text, so the edit box starts empty and the user must
            // type a new value before a save is accepted.
            if (AppUtils.isEmpty(friend.getRemark())) {
                remarkEditText.setHint(friend.getNick());
            } else {
                remarkEditText.setHint(friend.getRemark());
            }
        } else {
            AppUtils.showToast(this, "对方不是你的好友");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remake;
    }

    public void bindViews(){
        saveButton = (TextView) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.remake_image_back);
        backButton.setOnClickListener(this);
        remarkEditText = (EditText) findViewById(R.id.edt_remake);
        // onClick has no case for the edit box's id, so taps on it fall through the switch and do
        // nothing.
        remarkEditText.setOnClickListener(this);

    }

    /**
     * Kept as a field rather than a local so the dialog created for a save outlives onClick while
     * the request runs.
     */
    ProgressDialog progressDialog;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remake_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.btn_save:
                // The text is trimmed before both checks, so "  Tom  " is saved as "Tom" and a box
                // holding only spaces counts as empty.
                remark=remarkEditText.getText().toString().trim();
                if(AppUtils.isEmpty(remark)){
                    AppUtils.showToast(this,"不能为空");
                    return;
                }
                // length() counts UTF-16 code units of the trimmed text: ten characters pass,
                // eleven are rejected with a toast and no request is sent.
                if(remark.length()>10){
                    AppUtils.showToast(this,"备注不能超过10个字");
                    return;
                }
                if(NetworkUtils.isNetworkAvailable(this)){
                    // Greying is only a visual cue; the click listener stays attached.
                    saveButton.setTextColor(ContextCompat.getColor(this, R.color.gray));
                    progressDialog= AppUtils.createProgressDialog(this);
                    progressDialog.show();
                    HashMap<String,Object> map=new HashMap<>();
                    map.put("friendId",friendId);
                    map.put("remark",remark);

                    // Request id 1 travels with the call to RemakeCallback's handlers, where the
                    // server reply is handled asynchronously.
                    HttpClient.post()
                            .url("https://h5.app-server.example/app/mobile/friend/modifyFriendInfo.html")
                            .id(1)
                            .params(ApiParams.buildParams(map))
                            .build()
                            .execute(new RemakeCallback(this));
                }else {
                    AppUtils.showToast(this,getString(R.string.error_net));
                }
                break;

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must equal the one passed to onPageEnd in onPause so the two
        // analytics calls pair up.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); //保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

}
