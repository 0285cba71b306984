/*
 * Lets the user pick friends to add to an existing group. initView reads the current members from
 * the "bundle" extra and the groupId extra, then loads the user's friends from the local DAO. It
 * drops friends whose chat account matches a member and binds the rest to FriendSelectAdapter.
 * Tapping the finish layout collects the checked friends' ids by position from
 * FriendSelectAdapter's static checked map. It shows a progress dialog and POSTs those ids with
 * groupId, and HoldGroupCallback receives this activity to handle the reply.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.FriendSelectAdapter;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.GroupUsers;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Friend;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入群组
 */
public class HoldGroupActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private RelativeLayout finishLayout;
    /**
     * Cleared and rebuilt on every finish tap, so repeated taps never send an id twice.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    private List<Friend> friends = new ArrayList<>();
    private String userAccount;
    ProgressDialog progressDialog;
    private FriendSelectAdapter friendAdapter;
    ArrayList<GroupUsers> groupUsers;
    private ListView listView;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // A missing "bundle" extra makes getBundleExtra return null and this line throw.
        groupUsers = (ArrayList<GroupUsers>) getIntent().getBundleExtra("bundle").getSerializable("group");
        groupId = getIntent().getExtras().getString("groupId");
        backImage = (ImageView) findViewById(R.id.hold_group_image_back);
        listView = (ListView) findViewById(R.id.invite_listview);
        backImage.setOnClickListener(this);
        finishLayout = (RelativeLayout) findViewById(R.id.hold_group_rela_finished);
        finishLayout.setOnClickListener(this);
        // With no stored user id the DAO is queried with null.
        userAccount = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        List<Friend> friendsByUserId = DaoManager.getInstance().findFriendsByUserId(userAccount);
        if (friendsByUserId != null) {
            friends.addAll(friendsByUserId);
            // 去掉已在群里的好友
            for (int i = 0; i < groupUsers.size(); i++) {
                GroupUsers users = groupUsers.get(i);
                for (int j = 0; j < friends.size(); j++) {
                    // Members are matched to friends by chat account, and a matching friend is
                    // removed from the list by object.
                    if (users.chatAccount.equals(friends.get(j).getChat_account())) {
                        friends.remove(friends.get(j));
                    }
                }
            }
        } else {
            AppUtils.showToast(HoldGroupActivity.this, "你还没有好友可加入，快去添加好友吧。");
        }
        // The adapter is built even when no friends were found, so the list simply shows empty.
        friendAdapter = new FriendSelectAdapter(this, friends);
        listView.setAdapter(friendAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hold_group;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hold_group_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.hold_group_rela_finished:
                selectedIds.clear();
                for (int i = 0; i < friends.size(); i++) {
                    // Checked state is looked up by list position, so friends and the adapter's
                    // rows must keep the same order; the Boolean from the map is unboxed here.
                    if (FriendSelectAdapter.getCheckedMap().get(i)) {
                        selectedIds.add(friends.get(i).getFriendId());
                    }
                }
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // The dialog is created and shown only when a request is actually sent.
                    progressDialog = AppUtils.createProgressDialog(this);
                    progressDialog.show();
                    HttpClient.post()
                            .url("https://h5.homecare.example/app/mobile/group/addGroupUsers.html")
                            .id(1)
                            .params(ApiParams.buildGroupMembersParams(groupId, selectedIds))
                            .build()
                            .execute(new HoldGroupCallback(this));
                } else {
                    AppUtils.showToast(this, getString(R.string.error_net));
                }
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
