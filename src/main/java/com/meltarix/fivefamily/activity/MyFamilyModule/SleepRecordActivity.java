/*
 * Shows a friend's sleep records as a paged list. initView requests offset 0 with id 2, and
 * loadPage requests later offsets with id 1. SleepRecordCallback checks the response code, turns
 * each record's begin and end strings into a Health row in healthItems, and updates loadedCount
 * and noMoreData. Paging state sits in package-private fields that classes in this package can
 * read and write.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.HealthAdapter;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.entity.Health;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.entity.sleep;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SleepRecordActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView backImage;
	private RecyclerView recyclerView;
	/**
	 * Backing list handed to the adapter. Rows are only appended, so the adapter must be notified
	 * after each batch.
	 */
	private List<Health> healthItems = new ArrayList<Health>();
	private String friendId;
	private ArrayList<sleep> sleepRecords;
	
	LinearLayoutManager layoutManager;
	HealthAdapter adapter;
	
	/**
	 * Rows received so far. The first page sets it to its size, and each later non-empty page adds
	 * its own size.
	 */
	int loadedCount;
	int lastVisiblePosition = 0;
	/**
	 * Set true when the list holds fewer than 20 rows after the first page, and set back to false
	 * after any non-empty later page.
	 */
	boolean noMoreData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {

		// Null when the extra is missing; every request sends it.
		friendId = getIntent().getStringExtra("friendId");
		backImage = (ImageView) findViewById(R.id.sleep_record_image_back);
		backImage.setOnClickListener(this);
		
		recyclerView = (RecyclerView) findViewById(R.id.health_data_list);
		
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		adapter = new HealthAdapter(SleepRecordActivity.this, healthItems);
		recyclerView.setAdapter(adapter);
		
		// Request id 2 marks the first page. The callback's switch uses the id to choose between
		// starting the list and appending to it.
		PostRequestBuilder builder = HttpClient.post().url("https://h5.sample-host.example/api/mobile/health/querySleepList.html")
				.id(2);
		builder.params(ApiParams.buildFriendOffsetParams(friendId, 0)).build().execute(new SleepRecordCallback());
		
		recyclerView.addOnScrollListener(new SleepRecordScrollListener(this));
		
	}
	
	public class SleepRecordCallback extends JsonCallback {
		
		@Override
		public void onError(Call call, Exception e, int id) {
			AppUtils.showToast(SleepRecordActivity.this,getString(R.string.connection_service_error));
		}

		@Override
		public void onResponse(String json, int id) {

			Gson gson = new Gson();
			ResponseEntity response;
			try {
				response = gson.fromJson(json, ResponseEntity.class);
				// A non-zero code shows the server message and stops. Code -2 also calls
				// HuanxinManager's logout.
				if(response.response.code != 0) {
					Toast.makeText(SleepRecordActivity.this,response.response.message, Toast.LENGTH_SHORT).show();

					if(response.response.code == -2){
						HuanxinManager.getInstance().logout(SleepRecordActivity.this);
					}
					return;
				}
			} catch (JsonSyntaxException e) {
				// Malformed JSON gets a connection error toast and leaves the list unchanged.
				e.printStackTrace();
				AppUtils.showToast(SleepRecordActivity.this,getString(R.string.connection_service_error));
				return;
			}
			switch (id) {
	    		case 1:
	    			// The data field is written back to JSON and read again with
	    			// SleepListTypeToken, giving a typed list of sleep records.
	    			String data = gson.toJson(response.response.data);
	    			sleepRecords = gson.fromJson(data, new SleepListTypeToken(this).getType());
	    			if(sleepRecords.size()>0){

	    				loadedCount += sleepRecords.size();
	    				for (int i = 0; i < sleepRecords.size(); i++) {						
	    					Health health =new Health();
	    					
	    					// Dates are read by position, so each string must be at least 16
	    					// characters long. For a 'yyyy-MM-dd HH:mm:ss' layout, [5,7) is MM,
	    					// [8,10) is dd and [10,16) is ' HH:mm' with its leading space. This
	    					// gives setTime 'MMdd-MMdd' and setData ' HH:mm - HH:mm'.
	    					String startTemp = sleepRecords.get(i).getBeginDate();
	    					String startTempMoth=startTemp.substring(5, 7);
	    					String startTempDay=startTemp.substring(8, 10);
	    					String startTempTime=startTemp.substring(10, 16);
	    					String beginTime= startTempMoth+""+startTempDay+"";
	    					
	    					String endTemp = sleepRecords.get(i).getEndDate();
	    					String endTempMoth=endTemp.substring(5, 7);
	    					String endTempDay=endTemp.substring(8, 10);
	    					String endTime= endTempMoth+""+endTempDay+"";
	    					
	    					
	    					
	    					health.setSetData(startTempTime+" -"+endTemp.substring(10,16));
	    					health.setSetTime(beginTime+"-"+endTime);
	    					
	    					healthItems.add(health);
						}
	    				noMoreData =false;
	    			}else{
						// An empty later page sets the adapter type to 3 and leaves noMoreData
						// unchanged.
						adapter.setType(3);
					}
					adapter.notifyDataSetChanged();
					break;

				case 2:

					String databiger = gson.toJson(response.response.data);
					sleepRecords= gson.fromJson(databiger, new SleepListTypeToken(this).getType());
					if(sleepRecords.size()>0){

						// The first page replaces the count instead of adding to it.
						loadedCount = sleepRecords.size();
						for(int i = 0; i<sleepRecords.size();i++){
							Health health =new Health();
							String startTemp = sleepRecords.get(i).getBeginDate();
							String startTempMoth=startTemp.substring(5, 7);
							String startTempDay=startTemp.substring(8, 10);
							String startTempTime=startTemp.substring(10, 16);
							String beginTime= startTempMoth+""+startTempDay+"";

							String endTemp = sleepRecords.get(i).getEndDate();
							String endTempMoth=endTemp.substring(5, 7);
							String endTempDay=endTemp.substring(8, 10);
							String endTime= endTempMoth+""+endTempDay+"";

							health.setSetData(startTempTime+" -"+endTemp.substring(10,16));
							health.setSetTime(beginTime+"-"+endTime);

							healthItems.add(health);
						}

						// This checks the whole list size, not just this page. For example, 12
						// rows sets noMoreData and adapter type 3, while 20 rows keeps paging on.
						if (healthItems.size() < 20) {
							noMoreData = true;
							adapter.setType(3);
						}
						adapter.notifyDataSetChanged();
					}
					else {
						// An empty first page only shows a toast; the adapter is not notified.
						AppUtils.showToast(SleepRecordActivity.this, "什么都没有哦");
					}
					break;
	    	}

		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_sleep_record;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sleep_record_image_back:
			AppUtils.closeActivity(this);
			break;
		default:
			break;
		}
	}
	
	//上拉加载
	final void loadPage(int offset) {
		// Id 1 routes the response to the appending branch, which adds to loadedCount and clears
		// noMoreData. The caller supplies the offset.
		PostRequestBuilder builder = HttpClient.post().url("https://h5.sample-host.example/api/mobile/health/querySleepList.html")
				.id(1);
		builder.params(ApiParams.buildFriendOffsetParams(friendId, offset)).build()
				.execute(new SleepRecordCallback());
	}
	
	
	 /**
	  * Pairs with onPause to report page start and end, and the session, to Umeng analytics under
	  * the name SplashScreen.
	  */
	 protected void onResume() {
		 super.onResume();
		 MobclickAgent.onPageStart("SplashScreen");
		 MobclickAgent.onResume(this);
	 };
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	};
	
}
