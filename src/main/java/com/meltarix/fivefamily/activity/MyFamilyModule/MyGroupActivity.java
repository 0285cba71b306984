/*
 * Lists the user's groups from the local database and keeps that list current. refreshGroups
 * reloads the groups for the stored user id from DaoManager and notifies GroupAdapter. It runs at
 * the end of initView and again on every onResume, so groups made in CreateGroupActivity appear on
 * return. A local broadcast receiver, MyGroupReceiver holding this activity, listens for the
 * group-change action from initView until onDestroy. onCreate pads the title bar by the status bar
 * height on KitKat and later.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.GroupAdapter;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Group;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组
 */
public class MyGroupActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private LinearLayout newGroupLayout;
    private RecyclerView recyclerView;
    private GroupAdapter groupAdapter;
    List<Group> groups = new ArrayList<>();
    private LocalBroadcastManager broadcastManager;
    private String userAccount;
    /**
     * Registered and unregistered through the same LocalBroadcastManager, which is only assigned
     * in initView.
     */
    private BroadcastReceiver groupChangeReceiver = new MyGroupReceiver(this);
    private RelativeLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleLayout = (RelativeLayout) findViewById(R.id.my_group_title);
        // From KitKat the title is padded down by the status bar height, so a 24 px bar gives 24
        // px of top padding and the title content sits below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = AppUtils.getStatusBarHeight(this);
            titleLayout.setPadding(0, statusHeight, 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initView() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_group);
        newGroupLayout = (LinearLayout) findViewById(R.id.new_family_group);
        newGroupLayout.setOnClickListener(this);
        userAccount = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        backImage = (ImageView) findViewById(R.id.my_group_image_back);
        backImage.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        groupAdapter = new GroupAdapter(this, groups);
        recyclerView.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new MyGroupItemClickListener(this));
//        注册群组变化的广播
        IntentFilter intentFilter = new IntentFilter("com.meltarix.fivefamily.groupchang");
        // This registration is undone in onDestroy; until then the manager keeps a receiver that
        // holds this activity.
        broadcastManager.registerReceiver(groupChangeReceiver, intentFilter);
        refreshGroups();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_group;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_group_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.new_family_group:
                Intent intent = new Intent(MyGroupActivity.this, CreateGroupActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void refreshGroups() {
        // The list is refilled in place rather than replaced, because groups is the object that
        // was handed to GroupAdapter.
        groups.clear();
        groups.addAll(DaoManager.getInstance().findGroupsByUserId(userAccount));
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
//        取消注册广播
        broadcastManager.unregisterReceiver(groupChangeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here as well as in initView picks up changes made while the screen was hidden;
        // on first launch the groups are read twice.
        refreshGroups();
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
