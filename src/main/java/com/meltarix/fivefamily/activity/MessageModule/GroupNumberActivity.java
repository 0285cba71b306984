/*
 * Lists a group's members and opens the screen for adding more. initData reads the member list
 * from the "list" entry of the "bundle" extra and the group id from "extra", and feeds the list to
 * a GroupUsersAdapter. The add button passes the same list and id on to HoldGroupActivity under
 * different keys and waits for its result. When that screen returns OK, this screen closes too.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.HoldGroupActivity;
import com.meltarix.fivefamily.adapter.GroupUsersAdapter;
import com.meltarix.fivefamily.entity.GroupUsers;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GroupNumberActivity extends BaseActivity implements View.OnClickListener {
    //绑定控件
    private RelativeLayout addLayout;
    private ImageView backImage;
    private ListView listView;

    private GroupUsersAdapter adapter;
    /**
     * Received from the caller and handed on unchanged to HoldGroupActivity.
     */
    ArrayList<GroupUsers> groupUsers;

    private String groupId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        listView = (ListView) findViewById(R.id.number_list);
        //传入值
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The caller must supply a Bundle under "bundle" with a serialised ArrayList of GroupUsers
        // under "list".
        groupUsers = (ArrayList<GroupUsers>) bundle.getSerializable("list");
        groupId = getIntent().getExtras().getString("extra");

        adapter = new GroupUsersAdapter(this, groupUsers);
        listView.setAdapter(adapter);

        addLayout = (RelativeLayout) findViewById(R.id.group_number_rela_add);
        addLayout.setOnClickListener(this);

        backImage = (ImageView) findViewById(R.id.group_number_image_back);
        backImage.setOnClickListener(this);

        listView.setOnItemClickListener(new GroupMemberClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_number_image_back:
                AppUtils.closeActivity(this);
                break;
            case R.id.group_number_rela_add:
                Bundle bundle = new Bundle();
                // The outgoing keys are "group" and "groupId", unlike the incoming "list" and
                // "extra".
                bundle.putSerializable("group",groupUsers);
                Intent intent = new Intent();
                intent.putExtra("groupId", groupId);
                intent.putExtra("bundle",bundle);
                intent.setClass(this, HoldGroupActivity.class);
                // Request code 1 is the only one that onActivityResult acts on.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves this screen open; only RESULT_OK for request 1
        // closes it.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    AppUtils.closeActivity(this);
                    break;
            }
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
