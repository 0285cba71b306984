/*
 * Lists the kinship names from KinshipCodes and hands item taps to RelationItemClickListener,
 * which receives this activity. The back arrow closes the screen, and resume and pause report page
 * start and end to analytics.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.KinshipCodes;
import com.umeng.analytics.MobclickAgent;

public class RelationActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;
    private ListView listView;
    String selectedRelation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.relation_image_back);
        backButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.relation_list);
        // Each name is placed in the text_relation1 view of one relation_list row, in the order
        // KinshipCodes.names returns them.
        ArrayAdapter adapter = new ArrayAdapter(this,R.layout.relation_list,R.id.text_relation1,KinshipCodes.names());
        listView.setAdapter(adapter);
        // What a tap does is decided by the listener, which is given this activity.
        listView.setOnItemClickListener(new RelationItemClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relation_image_back:
                AppUtils.closeActivity(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end carry the same page name, so each visible period is timed as one page
        // view.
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
