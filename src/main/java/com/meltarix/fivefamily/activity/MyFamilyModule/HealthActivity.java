/*
 * Shows the signed-in user's health reports in a vertical list. initView wires the back button and
 * binds a HealthReportAdapter to healthEntities, which stays empty until HealthListCallback
 * handles the reply. That callback is handed this activity and answers the POST sent with request
 * id 5 and ApiParams.buildStatusParams(). Without a network no request is made and only a toast
 * appears, so the list stays empty. Row taps go to HealthItemClickListener, and onResume and
 * onPause pair the MobclickAgent page and session calls.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.HealthReportAdapter;
import com.meltarix.fivefamily.entity.HealthBean;
import com.meltarix.fivefamily.entity.HealthEntity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HealthActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    List<HealthBean> healthBeans;
    HealthReportAdapter adapter;
    String userId;
    String createTime;
    /**
     * Created non-null at construction so the adapter can be built in initView before any response
     * exists.
     */
    List<HealthEntity> healthEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initBackButton();
        recyclerView = (RecyclerView) findViewById(R.id.list_health);
        adapter = new HealthReportAdapter(healthEntities, this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        adapter.setItemClickListener(new HealthItemClickListener(this));
        // The request is only sent when the network is up, so offline the adapter keeps an empty
        // list.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The id 5 given here comes back as the id argument of the callback's handlers.
            HttpClient.post()
                    .url("https://h5.homecare.example/app/mobile/health/queryHealthUserReports.html")
                    .id(5)
                    .params(ApiParams.buildStatusParams())
                    .build()
                    .execute(new HealthListCallback(this));
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health;
    }

    private ImageView backImage;

    public void initBackButton() {
        backImage = (ImageView) findViewById(R.id.health_image_back);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.health_image_back:
                AppUtils.finishActivity(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end must be paired under the same name across onResume and onPause so
        // each visit is counted once.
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
