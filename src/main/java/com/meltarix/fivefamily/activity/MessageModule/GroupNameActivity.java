/*
 * Renames a group: the save button validates the typed name, checks the network, shows a progress
 * dialog and posts the rename. The group id comes from the "extra" intent extra, and the stored
 * group's current name is shown as the input hint. The server's reply is handled by
 * GroupNameCallback, which receives this activity. onCreate pads the title bar below the status
 * bar on KitKat and later.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Group;
import com.umeng.analytics.MobclickAgent;

public class GroupNameActivity extends BaseActivity implements View.OnClickListener {
    //绑定控件
    private EditText nameEdit;
    private TextView titleText;
    private ImageView backImage;
    private RelativeLayout saveLayout;
    private RelativeLayout titleLayout;

    /**
     * Trimmed text from the last save attempt; it is kept in a field so it outlives the click
     * handler.
     */
    String newName;
    private String groupId;
    /**
     * Held in a field rather than a local so it stays reachable after onClick returns while the
     * request is running.
     */
    ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleLayout = (RelativeLayout) findViewById(R.id.group_name_title);
        // Top padding equal to the status bar height keeps the title bar's content below the
        // status bar on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initData() {
        findViews();
        groupId = getIntent().getExtras().getString("extra");
        // The group must be in the local database, since its name is read to show as the hint.
        Group group = DaoManager.getInstance().findGroupByGroupId(groupId);
        nameEdit.setHint(group.getName());

    }

    public void findViews() {

        titleText = (TextView) findViewById(R.id.group_name_text);

        backImage = (ImageView) findViewById(R.id.group_name_image_back);
        backImage.setOnClickListener(this);

        saveLayout = (RelativeLayout) findViewById(R.id.group_name_rela_save);
        saveLayout.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.modify_name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_name_image_back:
                AppUtils.closeActivity(this);
                break;
            case R.id.group_name_rela_save:
                // The title colour changes on every save tap, even when validation then stops the
                // save.
                titleText.setTextColor(ContextCompat.getColor(this, R.color.view));

                newName = nameEdit.getText().toString().trim();
                // Trimming first means input made only of spaces is treated as empty and rejected.
                if (AppUtils.isEmpty(newName)) {
                    AppUtils.showToast(GroupNameActivity.this, "输入群昵称");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(GroupNameActivity.this)) {
                    AppUtils.showToast(GroupNameActivity.this, getString(R.string.error_net));
                    return;
                }
                // The dialog is shown only after both checks pass, so a rejected tap never leaves
                // a dialog open.
                progressDialog = AppUtils.createProgressDialog(GroupNameActivity.this);
                progressDialog.show();
                HttpClient.post()
                        .url("https://h5.healthapp.example/healthapp/mobile/group/modifyGroupInfo.html")
                        .id(1)
                        .params(ApiParams.buildGroupRenameParams(groupId, newName))
                        .build()
                        .execute(new GroupNameCallback(this));
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
