/*
 * Lists the family members who have health data and reacts to taps on them. initViews sets up the
 * RecyclerView with a FamilyHealthAdapter built over healthEntities and attaches
 * FamilyHealthItemClickListener. When online, it posts the member request with
 * FamilyHealthLoadCallback. healthEntities starts empty and, like healthAdapter, is
 * package-visible rather than private.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.FamilyHealthAdapter;
import com.meltarix.fivefamily.entity.FamilyHealthEntity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FamilyHealthActivity extends BaseActivity implements View.OnClickListener{

	private RecyclerView healthList;
	private ImageView backImage;
	FamilyHealthAdapter healthAdapter;
	List<FamilyHealthEntity>healthEntities=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		healthList = (RecyclerView) findViewById(R.id.family_health_list);
		backImage= (ImageView) findViewById(R.id.family_health_image_back);
		backImage.setOnClickListener(this);
		LinearLayoutManager layoutManager;
		layoutManager= new LinearLayoutManager(this);
		healthList.setLayoutManager(layoutManager);
		// Tells the RecyclerView that item changes do not alter its own size, so it can skip
		// relaying out itself.
		healthList.setHasFixedSize(true);
		healthAdapter=new FamilyHealthAdapter(this,healthEntities);
		healthList.setAdapter(healthAdapter);
		// The listener is attached before the request is posted, so it is in place whenever rows
		// appear.
		healthAdapter.setListener(new FamilyHealthItemClickListener(this));
		// Offline, only a toast is shown and the list stays empty.
		if (NetworkUtils.isNetworkAvailable(FamilyHealthActivity.this))
			HttpClient.post().url("https://h5.app.example/app/mobile/health/queryHealthUsers.html").id(1)
					.params(ApiParams.buildNoArgParams())
					.build()
					.execute(new FamilyHealthLoadCallback(this));
		else
			AppUtils.showToast(this, getString(R.string.error_net));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_family_health;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.family_health_image_back:
				AppUtils.finishActivity(this);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts and ends under the same name in onResume and onPause.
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
