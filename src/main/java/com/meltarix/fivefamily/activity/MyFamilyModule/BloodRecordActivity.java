/*
 * Shows a friend's blood-pressure readings as a list that grows page by page. initViews reads
 * friendId from the intent, binds HealthAdapter to healthList and posts the first-page request
 * with id 1, and loadMore posts later pages at a given offset with id 2. Both replies go through
 * ResponseCallback, which stops on a non-zero server code. Otherwise it turns each reading into a
 * Health row holding "high/low" and an hour-precision time, appends it to healthList and refreshes
 * the adapter. The request id decides whether a reply starts the list or extends it.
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
import com.meltarix.fivefamily.entity.Health;
import com.meltarix.fivefamily.entity.blood;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.TimestampUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class BloodRecordActivity extends BaseActivity implements View.OnClickListener{

	private RecyclerView recordList;
	LinearLayoutManager layoutManager;
	/**
	 * Counts readings as they arrive in raw pages, so it also includes readings that are later
	 * skipped for having no end date.
	 */
	int recordCount;
	HealthAdapter adapter;
	private ImageView backImage;
    private List<Health> healthList=new ArrayList<>();
	private ArrayList<blood> bloodList;
	boolean noMoreData;
	private String friendId;
	int lastVisiblePosition=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initViews() {
		friendId = getIntent().getStringExtra("friendId");
		backImage= (ImageView) findViewById(R.id.blood_record_image_back);
		backImage.setOnClickListener(this);
		recordList
				= (RecyclerView) findViewById(R.id.health_data_list);
		layoutManager = new LinearLayoutManager(this);
		recordList.setLayoutManager(layoutManager);
		recordList.setHasFixedSize(true);
		adapter = new HealthAdapter(this, healthList);
		recordList.setAdapter(adapter);
		// request id 1: first page
		HttpClient.post().url("https://h5.app.example/app/mobile/health/queryBPList.html").id(1)
				.params(ApiParams.buildFriendOffsetParams(friendId, 0))
				.build()
				.execute(new ResponseCallback());
		// Added after the first request is sent. The listener gets the activity itself, through
		// which it can reach loadMore and the package-visible paging fields.
		recordList.addOnScrollListener(new BloodRecordScrollListener(this));
	}
	/**
	 * Always uses id 2, so the second switch branch appends its reply. The offset is sent
	 * unchanged, and noMoreData is not checked here.
	 */
	final void loadMore(int offset) {
		// request id 2: following pages
		HttpClient.post().url("https://h5.app.example/app/mobile/health/queryBPList.html").id(2)
				.params(ApiParams.buildFriendOffsetParams(friendId, offset))
				.build()
				.execute(new ResponseCallback());
	}

	public class ResponseCallback extends JsonCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Any transport failure, on either page, only shows the timeout message, and the list
            // and paging fields stay as they were.
            AppUtils.showToast(BloodRecordActivity.this,
                    getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            ResponseEntity responseEntity = null;
            Gson gson = new Gson();
			try {
				responseEntity = gson.fromJson(response, ResponseEntity.class);
				// A non-zero code shows the server's message and stops processing; code -2 also
				// logs the user out through HuanxinManager.
				if (responseEntity.response.code != 0) {
					Toast.makeText(BloodRecordActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
					if (responseEntity.response.code == -2) {
						HuanxinManager.getInstance().logout(BloodRecordActivity.this);
					}
					return;
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
                AppUtils.showToast(BloodRecordActivity.this,
						getString(R.string.error_overtime));

                return;
            }
            switch (id) {
                case 1:
                    // Gson has already parsed data without knowing its element type, so it is
                    // written back to JSON and reparsed with the list type from BloodListTypeToken
                    // to get blood entries.
                    String data = gson.toJson(responseEntity.response.data);
                    // Each reply replaces bloodList, so it only ever holds the latest page.
                    bloodList  = gson.fromJson(data, new BloodListTypeToken(this).getType());
                    if (bloodList.size() > 0) {
                        recordCount = bloodList.size();
                        for (int i = 0; i < bloodList.size(); i++ ) {
                            Health health=new Health();
                            int low = bloodList.get(i).getLow();
                            health.setSetData(bloodList.get(i).getHigh()+"/"+low);
                            String date = bloodList.get(i).getEndDate();
                            // A reading without an end date gets no row at all, so healthList can
                            // end up shorter than the page.
                            if (date!=null) {
                                // All non-digits are stripped first, so a value laid out as
                                // yyyy-MM-dd HH:mm:ss reaches the parser as the digit run
                                // yyyyMMddHHmmss.
                                long timestamp = TimestampUtils.parseCompactTimestamp(date.replaceAll("\\D", ""));
                                // The pattern keeps year, month, day and hour with literal labels
                                // between them, so minutes never appear in the shown time.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时");
                               String getTime = sdf.format(new Date(timestamp));
                                health.setSetTime(getTime);
                                healthList.add(health);
                            }
                        }
                        // The first page is judged by the rows actually kept, not by bloodList.
                        // With 12 kept rows, 12 < 20 marks the end and switches the adapter to
                        // type 3; with 20 or more, the list stays open for further pages.
                        if (healthList.size()<20) {
                            noMoreData = true;
                            adapter.setType(3);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        // An empty first page only shows a toast: the adapter is not notified and
                        // noMoreData stays false.
                        AppUtils.showToast(BloodRecordActivity.this,
                                "什么都没有哦");
                    }

                    break;

                case 2:
                    String datab = gson.toJson(responseEntity.response.data);
                    bloodList  = gson.fromJson(datab,new BloodListTypeToken(this).getType());
                    if(bloodList.size()>0){
                        recordCount+=bloodList.size();
                        for(int i=0;i<bloodList.size();i++){
                            Health health=new Health();
                            int low = bloodList.get(i).getLow();
                            health.setSetData(bloodList.get(i).getHigh()+"/"+low);
                            String date = bloodList.get(i).getEndDate();
                            if (date!=null) {
                                long timestamp = TimestampUtils.parseCompactTimestamp(date.replaceAll("\\D", ""));
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时");
                                String times = sdf.format(new Date(timestamp));
                                health.setSetTime(times);
                                healthList.add(health);
                            }
                        }
                        // Any non-empty later page clears noMoreData, while an empty one sets
                        // adapter type 3 and leaves noMoreData as it was.
                        noMoreData = false;
                    }else {
                        adapter.setType(3);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_blood_record;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.blood_record_image_back:
				AppUtils.finishActivity(this);
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts and ends under the same name in onResume and onPause, so each visit
		// is paired.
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
