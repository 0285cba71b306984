/*
 * Invites a phone contact who is not yet registered by asking the server to send them an invite
 * message. initViews reads the contact's name and phone from the intent and fills the two prompt
 * texts. Tapping apply first requires the user to type their own name, then shows a progress
 * dialog and posts the phone and that name, and FriendApplyCallback handles the reply. The back
 * button only closes the page. onResume and onPause report page start, page end, and session state
 * to Umeng analytics.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ContactsFriendApply extends BaseActivity implements View.OnClickListener{

    private TextView applyButton;
    private EditText nameInput;
    private TextView hintText;
    private TextView messageText;
    private String friendName;
    private String phone;
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts_friend_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    /**
     * Created only when an invite is actually sent, so it stays null until the first send.
     * FriendApplyCallback gets this activity and so has a path to the dialog.
     */
    ProgressDialog progressDialog;
    @Override
    protected void initViews() {
        backButton = (ImageView)findViewById(R.id.contact_friend_image_back);
        backButton.setOnClickListener(this);
        applyButton = (TextView) findViewById(R.id.apply);
        hintText = (TextView)findViewById(R.id.text_one);
        messageText = (TextView)findViewById(R.id.text_two);
        nameInput = (EditText) findViewById(R.id.edit_name);
        applyButton.setOnClickListener(this);
        friendName = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        // The contact name from the "name" extra is placed in front of the fixed prompt text.
        messageText.setText(friendName+"还未注册吾家健康，");
        hintText.setText("点击邀请按钮来邀请他注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_friend_image_back:
                AppUtils.closeActivity(ContactsFriendApply.this);
                break;
            case R.id.apply:

                // The typed name is trimmed, so whitespace-only input counts as empty and stops
                // the send with a prompt.
                String inputName = nameInput.getText().toString().trim();
                if (AppUtils.isEmpty(inputName)) {
                    AppUtils.showToast(ContactsFriendApply.this, "请输入你的名字");
                    return;
                }

                // The request builder takes a list of mobiles. Here the list always holds the
                // single phone from the intent.
                List<String> mobiles = new ArrayList<>();
                mobiles.add(phone);

                // Without a network only a toast is shown: no dialog is created and nothing is
                // posted.
                if (NetworkUtils.isNetworkAvailable(ContactsFriendApply.this)) {

                    progressDialog = AppUtils.createProgressDialog(this);
                    progressDialog.show();
                    HttpClient.post()
                            .url("https://h5.meltarix.com/i5family/mobile/friend/sendInviteMessage.html")
                            .id(1)
                            .params(ApiParams.buildMobilesParams(mobiles,inputName))
                            .build()
                            .execute(new FriendApplyCallback(ContactsFriendApply.this));
                } else {
                    AppUtils.showToast(ContactsFriendApply.this, getString(R.string.error_net));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name so the analytics library can pair them.
        // Each is placed next to the matching onResume or onPause session call.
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
