/*
 * Lists a friend's daily step counts with paging. The first request, sent from initView with
 * offset 0, carries id 2; loadPage sends later offsets with id 1. StepRecordCallback decodes the
 * response and makes one Health row per Step, holding the step count and its date as yyyyMMdd. It
 * appends each row to healthItems, the list the HealthAdapter draws, and updates loadedCount and
 * noMoreData.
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
import com.meltarix.fivefamily.entity.Step;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.TimestampUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class StepRecordActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView backImage;
	private RecyclerView recyclerView;
	/**
	 * Shared with the adapter, which reads it directly; rows are only appended.
	 */
	private List<Health> healthItems = new ArrayList<Health>();
	private String friendId;
	private ArrayList<Step> stepRecords;
	
	LinearLayoutManager layoutManager;
	HealthAdapter adapter;
	
	/**
	 * The first page sets it to that page's size, and later non-empty pages add their sizes.
	 */
	int loadedCount;
	/**
	 * Starts at 0 and is not written in this class. Being package-private, it can be set by other
	 * classes in this package.
	 */
	int lastVisiblePosition;
	/**
	 * True when the list holds under 20 rows after the first page. Any non-empty later page resets
	 * it to false.
	 */
	boolean noMoreData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		friendId = getIntent().getStringExtra("friendId");
		backImage = (ImageView) findViewById(R.id.step_record_image_back);
		backImage.setOnClickListener(this);
		
		recyclerView = (RecyclerView) findViewById(R.id.health_data_list);
		
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		adapter = new HealthAdapter(StepRecordActivity.this, healthItems);
		recyclerView.setAdapter(adapter);
		
		// Id 2 tells the callback this is the first page.
		PostRequestBuilder builder = HttpClient.post().url("https://h5.sample-host.example/api/mobile/health/queryStepList.html")
				.id(2);

		builder.params(ApiParams.buildFriendOffsetParams(friendId, 0)).build().execute(new StepRecordCallback());

		recyclerView.addOnScrollListener(new StepRecordScrollListener(this));
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_step_record;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.step_record_image_back:
			AppUtils.closeActivity(this);
			break;
		default:
			break;
		}
	}
	
	
	
	public class StepRecordCallback extends JsonCallback {
		
		@Override
		public void onError(Call call, Exception e, int id) {
			// Network failures show the timeout message, unlike parse errors below, which show the
			// connection error.
			AppUtils.showToast(StepRecordActivity.this,getString(R.string.error_overtime));
		}

		@Override
		public void onResponse(String json, int id) {

			Gson gson = new Gson();
			ResponseEntity response;
			try {
				response = gson.fromJson(json, ResponseEntity.class);
				// Any code other than 0 aborts with the server's message. Code -2 also logs out
				// through HuanxinManager.
				if(response.response.code != 0) {
					Toast.makeText(StepRecordActivity.this,response.response.message, Toast.LENGTH_SHORT).show();

					if(response.response.code == -2){
						HuanxinManager.getInstance().logout(StepRecordActivity.this);
					}
					return;
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				AppUtils.showToast(StepRecordActivity.this,getString(R.string.connection_service_error));
				return;
			}
			switch (id) {
	    		case 1:

					String data = gson.toJson(response.response.data);
					// Round-trips the data field through JSON so Gson can build a typed Step list
					// via StepListTypeToken.
					stepRecords = gson.fromJson(data, new StepListTypeToken(this).getType());

	    			if(stepRecords.size()>0){
	    				loadedCount += stepRecords.size();
	    				
	    				for (int i = 0; i < stepRecords.size(); i++) {
							
	    					String strDate = stepRecords.get(i).getStrDate();

	    					Health health =new Health();

	    					// Dashes are removed and '000000' is appended before parsing. For a
	    					// 'yyyy-MM-dd' layout this yields 'yyyyMMdd000000', and the parsed
	    					// time is then formatted back as yyyyMMdd.
	    					long datetime=TimestampUtils.parseCompactTimestamp(strDate.replace("-", "") + "000000");
	    					String time=new SimpleDateFormat("yyyyMMdd").format(new Date(datetime));
	    					// The row's data is the step count as decimal text.
	    					health.setSetData(Integer.toString(stepRecords.get(i).getSteps()));
	    					health.setSetTime(time);
	    					
	    					healthItems.add(health);
						}
	    				// Re-enables paging after a page that returned rows.
	    				noMoreData = false;
	    			}else{
						// When a later page has no rows, the adapter type becomes 3 and noMoreData
						// is left as it was.
						adapter.setType(3);
					}
					adapter.notifyDataSetChanged();
					break;
				case 2:

					String databiger = gson.toJson(response.response.data);
					stepRecords = gson.fromJson(databiger, new StepListTypeToken(this).getType());

					if(stepRecords.size()>0){
						// Assigned rather than added, because the first page starts the count.
						loadedCount = stepRecords.size();

						for (int i = 0; i < stepRecords.size(); i++) {

							String strDate = stepRecords.get(i).getStrDate();

							Health health =new Health();

							long datetime=TimestampUtils.parseCompactTimestamp(strDate.replace("-", "") + "000000");
							SimpleDateFormat simpledateformat = new SimpleDateFormat(
									"yyyyMMdd");
							String time=simpledateformat.format(new Date(datetime));

							health.setSetData(Integer.toString(stepRecords.get(i).getSteps()));
							health.setSetTime(time);
							healthItems.add(health);
						}
						// Uses the whole list size, not just this page. For example, 15 rows stops
						// paging and sets adapter type 3, while 20 rows leaves paging on.
						if (healthItems.size() < 20) {
							noMoreData = true;
							adapter.setType(3);
						}
						adapter.notifyDataSetChanged();
					}
					else {
						// With no steps at all, only a toast is shown and the adapter stays
						// untouched.
						AppUtils.showToast(StepRecordActivity.this, "什么都没有哦");
					}

					break;




				// Ids other than 1 and 2 are ignored.
				default:
	    			break;
	    	}

		}
	}
	
	//加载更多
	final void loadPage(int offset) {

		// Tagged id 1 so the callback appends the rows and adds to loadedCount.
		PostRequestBuilder builder = HttpClient.post().url("https://h5.sample-host.example/api/mobile/health/queryStepList.html")
				.id(1);

		builder.params(ApiParams.buildFriendOffsetParams(friendId, offset)).build()
				.execute(new StepRecordCallback());


	}
	
	
	/**
	 * Umeng page and session tracking under the page name SplashScreen, paired with onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	};
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	};
	
	
	
}
