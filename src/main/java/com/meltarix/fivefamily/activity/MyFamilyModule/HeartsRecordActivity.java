/*
 * Shows a friend's heart-rate history as a paged list of readings with dates. initView sends the
 * first POST (id 1, buildFriendOffsetParams with 0) and attaches HeartsScrollListener, and
 * loadPage sends later requests as id 2 with buildFriendStartParams. HeartsListCallback checks the
 * response code and turns response.data into heart records. It maps each record into a Health row
 * holding the reading and a formatted date, then appends it to healthList, the list the adapter
 * draws. recordCount, noMoreData and the adapter's type 3 hold the paging state that the callback
 * sets.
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
import com.meltarix.fivefamily.entity.heart;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.TimestampUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 历史心跳
 */
public class HeartsRecordActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<heart> heartRecords;
    private RecyclerView recyclerView;
    HealthAdapter adapter;
    private String friendId;
    private ImageView backImage;
    private List<Health> healthList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * Total records received across pages, set by the first page and increased by each later one;
     * 20 followed by 15 gives 35.
     */
    int recordCount;
    int lastVisiblePosition = 0;
    /**
     * Set true when the first page keeps fewer than 20 rows, and reset to false whenever a later
     * page returns any records.
     */
    boolean noMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        friendId = getIntent().getStringExtra("friendId");
        backImage = (ImageView) findViewById(R.id.hearts_record_image_back);
        backImage.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.health_data_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new HealthAdapter(this, healthList);
        recyclerView.setAdapter(adapter);
//        获取心跳历史的数据
        if (NetworkUtils.isNetworkAvailable(this)) {
            HttpClient.post()
                    .url("https://h5.homecare.example/app/mobile/health/queryHRList.html")
                    .id(1)
                    .params(ApiParams.buildFriendOffsetParams(friendId, 0))
                    .build()
                    .execute(new HeartsListCallback());
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }
//        初始化上拉加载
        recyclerView.addOnScrollListener(new HeartsScrollListener(this));
    }

    /**
     * One callback class serves both requests; the id argument routes first-page (1) and next-page
     * (2) handling.
     */
    public class HeartsListCallback extends JsonCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure or timeout only shows a toast; the list is left unchanged.
            AppUtils.showToast(HeartsRecordActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            Gson gson = new Gson();
            ResponseEntity responseEntity;
            try {
                responseEntity = gson.fromJson(response, ResponseEntity.class);
                // A non-zero code stops here with the server's message; code -2 also logs out
                // through HuanxinManager first.
                if (responseEntity.response.code != 0) {
                    Toast.makeText(HeartsRecordActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                    if (responseEntity.response.code == -2) {
                        HuanxinManager.getInstance().logout(HeartsRecordActivity.this);
                    }
                    return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                AppUtils.showToast(HeartsRecordActivity.this, getString(R.string.error_overtime));
                return;
            }
            switch (id) {
                case 1:
                    // The data is serialised and parsed again with a TypeToken so Gson yields a
                    // list of heart objects instead of generic maps.
                    String heartsJson = gson.toJson(responseEntity.response.data);
                    heartRecords = gson.fromJson(heartsJson, new HeartListTypeToken(this).getType());
                    if (heartRecords.size() > 0) {
                        recordCount = heartRecords.size();
                        for (int i = 0; i < heartRecords.size(); i++) {
                            Health health = new Health();
                            health.setSetData(Integer.toString(heartRecords.get(i).getHearts()));
                            String endDate = heartRecords.get(i).getEndDate();
                            // Records without an end date are skipped, so healthList can grow by
                            // fewer rows than recordCount counts.
                            if (!AppUtils.isEmpty(endDate)) {
                                // Every non-digit (separators, spaces, colons) is stripped so only
                                // the digit run reaches parseCompactTimestamp.
                                long heartTime = TimestampUtils.parseCompactTimestamp(endDate.replaceAll("\\D", ""));
                                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                                String date = format.format(new Date(heartTime));
                                health.setSetTime(date);
                                healthList.add(health);
                            }
                        }
                        // The under-20 test uses healthList, the rows actually kept, not
                        // recordCount; with 12 rows kept the list is marked complete and the
                        // adapter is switched to type 3.
                        if (healthList.size() < 20) {
                            noMoreData = true;
                            adapter.setType(3);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showToast(HeartsRecordActivity.this, "什么都没有哦");
                    }
                    break;
                case 2:
                    String heartsJsonAlt = gson.toJson(responseEntity.response.data);
                    heartRecords = gson.fromJson(heartsJsonAlt, new HeartListTypeToken(this).getType());
                    if (heartRecords.size() > 0) {
                        recordCount += heartRecords.size();
                        for (int i = 0; i < heartRecords.size(); i++) {
                            Health health = new Health();
                            health.setSetData(Integer.toString(heartRecords.get(i).getHearts()));
                            String endDate = heartRecords.get(i).getEndDate();
                            if (!AppUtils.isEmpty(endDate)) {
                                long heartTime = TimestampUtils.parseCompactTimestamp(endDate.replaceAll("\\D", ""));
                                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                                String date = format.format(new Date(heartTime));
                                health.setSetTime(date);
                                healthList.add(health);
                            }
                        }
                        noMoreData = false;
                    } else {
                        // An empty later page switches the adapter to type 3 but leaves noMoreData
                        // as it was.
                        adapter.setType(3);
                    }
                    // Notified in both branches so that a type change alone also redraws the list.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Requests records from offset with id 2, whose reply is appended by the case 2 branch; unlike
     * initView it does not check the network first.
     */
    final void loadPage(int offset) {
        HttpClient.post()
                .url("https://h5.homecare.example/app/mobile/health/queryHRList.html")
                .id(2)
                .params(ApiParams.buildFriendStartParams(friendId, offset))
                .build()
                .execute(new HeartsListCallback());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hearts_record;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hearts_record_image_back:
                AppUtils.finishActivity(this);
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
