/*
 * Lists blacklisted users in a RecyclerView and drops an entry when a screen opened from here
 * reports that user as removed. initViews binds BlackListAdapter to blackList and sets
 * BlackListItemClickListener on the adapter. It then posts an empty-parameter query whose reply is
 * handled by BlackListLoadCallback. blackList is the list onActivityResult edits before it calls
 * notifyDataSetChanged.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.adapter.BlackListAdapter;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.entity.BlackListBean;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlackListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private RecyclerView recyclerView;
    /**
     * Passed to BlackListAdapter when the adapter is built and edited in onActivityResult; it
     * starts empty, so the screen opens with no rows.
     */
    List<BlackListBean> blackList = new ArrayList<>();
    BlackListAdapter adapter;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.blacklist1);
        backImage = (ImageView) findViewById(R.id.black_list_image_back);
        backImage.setOnClickListener( this );
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new BlackListAdapter(this, blackList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BlackListItemClickListener(this));
        // The blacklist query is sent only when a network is available; without one a toast is
        // shown and no request is made.
        if (NetworkUtils.isNetworkAvailable(this)) {
            PostRequestBuilder post = HttpClient.post()
                    .url("https://h5.app.example/app/mobile/friend/queryBlackList.html")
                    .id(1);
            Map<String, String> params = ApiParams.buildEmptyParams();
            post.params(params)
                    .build()
                    .execute(new BlackListLoadCallback(this));
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }

    }

    /**
     * Acts only on request code 2 with RESULT_OK. The friend id in the extra named extra is
     * compared with each entry's friendId, matching entries are removed, and then the adapter is
     * refreshed. Any other code or result is ignored.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    Bundle bundle = data.getExtras();
                    String extra = bundle.getString("extra");
                    for (int i = 0; i < blackList.size(); i++) {
                        if (blackList.get(i).friendId.equals(extra)) {
                            blackList.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.black_list_image_back:
                AppUtils.finishActivity( this );
                break;
        }
    }


    /**
     * Reports this screen to MobclickAgent under the page name SplashScreen, paired with the end
     * call in onPause.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); //统计页面
        MobclickAgent.onPause(this);
    }


}
