/*
 * Shows the same kinship name list as RelationActivity, with taps handed to
 * RelationTwoItemClickListener. modifyFriendInfo sends a friend-info change as request id 1. It
 * shows a progress dialog first and passes RelationTwoCallback, built with this activity, as the
 * handler. The back arrow closes the screen, and analytics page timing follows resume and pause.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.KinshipCodes;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RelationTwoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ListView listView;
    String relationType;
    String relationCode;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.relation_two_image_back);
        backButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.relation_list);
        // The list uses the same row layout, text view and name source as RelationActivity.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.relation_list, R.id.text_relation1, KinshipCodes.names());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RelationTwoItemClickListener(this));
    }

    /**
     * The parameters go to ApiParams.buildParams as they are given. The dialog is shown before the
     * post is sent and is kept in a field, which each call overwrites with a new dialog.
     */
    public void modifyFriendInfo(HashMap<String, Object> params) {
        progressDialog = AppUtils.createProgressDialog(this);
        progressDialog.show();
        // Id 1 is the only request this screen sends, and the callback receives that number as
        // requestSign.
        HttpClient.post().url("https://h5.app.example/app/mobile/friend/modifyFriendInfo.html").id(1)
                .params(ApiParams.buildParams(params))
                .build()
                .execute(new RelationTwoCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relation_two;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relation_two_image_back:
                AppUtils.closeActivity(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
