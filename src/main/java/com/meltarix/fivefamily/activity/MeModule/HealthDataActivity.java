/*
 * Shows stored step counts as a list ordered by date. initData loads the HealthData rows from
 * DaoManager and wraps each one in a Health item, with the step count as text for its data and the
 * row's date for its time. It then displays them through HealthRecordAdapter. The back button
 * finishes the activity.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.HealthRecordAdapter;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.Health;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.HealthData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HealthDataActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private RecyclerView recyclerView;
    private HealthRecordAdapter adapter;
    private List<Health> healthList = new ArrayList<Health>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_data;
    }

    @Override
    protected void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.health_data_list);
        backButton = (ImageView) findViewById(R.id.health_data_image_back);
        backButton.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(HealthDataActivity.this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        List<HealthData> healthData = DaoManager.getInstance().findHealthDataOrderByDate();
        // With a null or empty result the loop never runs, no adapter is set, and the list stays
        // blank.
        if(healthData != null) {
            for (int i = 0; i < healthData.size(); i++) {
                Health health = new Health();
                // The step count becomes text, for example 8000 becomes "8000".
                health.setSetData(Integer.toString(healthData.get(i).getStep()));
                health.setSetTime(healthData.get(i).getDate());
                healthList.add(health);
                // The adapter is rebuilt and set again on every pass, so after the last row it
                // covers the whole list.
                adapter = new HealthRecordAdapter(healthList, HealthDataActivity.this);
                recyclerView.setAdapter(adapter);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.health_data_image_back:
                AppUtils.finishActivity(this);
                break;
        }

    }




    @Override
    protected void onResume() {
        super.onResume();
        // The page-start report here pairs with the page-end report in onPause under the same page
        // name.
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
