/*
 * Lists a friend's health report PDFs. initView reads friendId and creat from the intent extras
 * and shows the empty-state layout when creat is empty. It then posts a list request built with
 * buildFriendCursorParams(friendId, 0), whose reply goes to PdfListCallback along with this
 * activity. The adapter is bound to pdfs before the request is sent, and row taps go to
 * PdfItemClickListener.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.PdfAdapter;
import com.meltarix.fivefamily.entity.PdfEntity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康报告2
 */
public class HealthtwoActivity extends BaseActivity implements View.OnClickListener{
    List<PdfEntity> pdfList;
    public PdfAdapter adapter;
    private ListView listView;
    private ImageView backImage;
    /**
     * Created non-null so the adapter can be bound before results arrive.
     */
    List<PdfEntity> pdfs = new ArrayList<>();
    String reportTitle;
    private RelativeLayout emptyLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // getExtras() must be non-null; friendId and creat are both read from it.
        String friendId = getIntent().getExtras().getString("friendId");
        String creat = getIntent().getExtras().getString("creat");
        emptyLayout = (RelativeLayout) findViewById(R.id.emp_layout);
        // The empty layout depends only on the creat extra, not on the fetched list, and nothing
        // in this class changes it after this point.
        if(AppUtils.isEmpty(creat)){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.GONE);
        }
        listView = (ListView) findViewById(R.id.list_healthtwo);
        backImage = (ImageView) findViewById(R.id.healthtwo_image_back);
        backImage.setOnClickListener(this);
        adapter = new PdfAdapter(pdfs, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PdfItemClickListener(this));
        // Offline, no request is sent and the list stays as bound, with only a toast shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            HttpClient.post()
                    .url("https://h5.homecare.example/app/mobile/health/queryHealthReportList.html")
                    .id(1)
                    .params(ApiParams.buildFriendCursorParams(friendId, 0))
                    .build()
                    .execute(new PdfListCallback(this));
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthtwo;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.healthtwo_image_back:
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
