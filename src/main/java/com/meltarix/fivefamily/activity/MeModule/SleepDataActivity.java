/*
 * Lists stored health records as sleep time ranges. initView reads records ordered by date from
 * DaoManager and converts each into a Health row whose data is "start-end" formatted times, with
 * the record's date as the row time. The rows go to a HealthRecordAdapter in a vertical list.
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
import com.meltarix.fivefamily.util.TimestampUtils;
import com.meltarix.greendao.HealthData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SleepDataActivity extends BaseActivity implements View.OnClickListener {

	private RecyclerView healthList;
	private ImageView backButton;
	private HealthRecordAdapter adapter;
	private List<Health> healthItems = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sleep_data;
	}

	@Override
	protected void initView() {
		healthList = (RecyclerView) findViewById(R.id.sleep_data_list);
		backButton = (ImageView) findViewById(R.id.sleep_data_image_back);
		backButton.setOnClickListener(this);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		healthList.setLayoutManager(linearLayoutManager);

		healthList.setHasFixedSize(true);
		List<HealthData> healthDatas = DaoManager.getInstance().findHealthDataOrderByDate();
		// A null result leaves the list without an adapter, so nothing is shown.
		if (healthDatas!=null){
			for (int i = 0; i < healthDatas.size(); i++) {
				Health health = new Health();
				// Stored times are multiplied by 1000 to get millisecond timestamps, for example
				// 1500000000 becomes 1500000000000. The long literal keeps the product in long
				// arithmetic.
				long sleepStartTime = healthDatas.get(i).getSleepStartTime() * 1000L;
				long sleepEndTime = healthDatas.get(i).getSleepEndTime() * 1000L;
				String sleeptime = TimestampUtils.formatTime(sleepStartTime)+"-"+TimestampUtils.formatTime(sleepEndTime);
				health.setSetData(sleeptime);
				health.setSetTime(healthDatas.get(i).getDate());
				healthItems.add(health);
				// Each loop pass builds a new adapter over the growing list and sets it, so the
				// list shows all rows once the loop ends.
				adapter = new HealthRecordAdapter(healthItems,this);
				healthList.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sleep_data_image_back:
				AppUtils.finishActivity(this);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); //统计页面，"SplashScreen"为页面名称
		MobclickAgent.onResume(this);          //统计时长 友盟统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
