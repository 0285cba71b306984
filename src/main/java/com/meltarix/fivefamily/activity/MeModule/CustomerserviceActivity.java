/*
 * Lists customer-service contacts. onCreate pads the title bar below the status bar. initData
 * reads the kefu extra, binds a RecyclerView to kefuList through KefuListAdapter, and posts the
 * list request whose reply goes to KefuListCallback. Both that callback and KefuItemClickListener
 * are given this activity, so kefuList, adapter and kefuType are the state they share with it.
 * initData has to bind the views before it sends the request, because the callback may use the
 * adapter.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.KefuListAdapter;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.KefuBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerserviceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private RelativeLayout titleLayout;
    private RecyclerView recyclerView;
    KefuListAdapter adapter;
    List<KefuBean> kefuList = new ArrayList<>();
    String kefuType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_customerservice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleLayout = (RelativeLayout) findViewById(R.id.kefu_title);
        // Padding the title by the status-bar height keeps its contents below the status bar on
        // KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initData() {
        // Null when the intent has no kefu extra.
        kefuType = getIntent().getStringExtra("kefu");
        bindViews();
        if (NetworkUtils.isNetworkAvailable(this)) {
            HttpClient.post().url("https://h5.service.example/app/mobile/kefu/queryKefuList.html").id(1)
                    .params(ApiParams.buildDefaultParams()).build().execute(new KefuListCallback(this));
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }
    }

    public void bindViews() {

        backButton = (ImageView) findViewById(R.id.kefu_image_back);
        backButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.list_kefu);
        // The adapter is built over kefuList before any data arrives, so the list starts out
        // empty.
        adapter = new KefuListAdapter(kefuList, this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Fixed size lets RecyclerView skip remeasuring itself when its items change.
        recyclerView.setHasFixedSize(true);
        adapter.setItemClickListener(new KefuItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kefu_image_back:
                AppUtils.finishActivity(this);
                break;
            default:

                break;
        }
    }

}
