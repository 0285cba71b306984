/*
 * Lists system notices in a RecyclerView and loads them from the server page by page. onCreate
 * pads the title bar by the status bar height and sets its background. initViews attaches
 * SystemNoticeAdapter to the shared notices list and posts the first request with start 0 and
 * request id 1. It then registers a scroll listener and an item click listener, each given this
 * activity. loadNotices posts later pages with id 2, and NotificationCallback uses that id to
 * decide how each response is merged into notices and the counters.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.SystemNoticeAdapter;
import com.meltarix.fivefamily.entity.SystemNotice;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Desc:消息通知
 */

public class Message_notificationActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titleBar;
    private ImageView backButton;
    SystemNoticeAdapter adapter;
    /**
     * Backing list handed to the adapter; the callback appends new copies of parsed notices to it
     * and then notifies the adapter.
     */
    List<SystemNotice> notices = new ArrayList<>();
    private RecyclerView notificationList;
    /**
     * Set to the first page's size and raised by each later non-empty page's size.
     */
    int totalCount;
    int offset = 0;
    /**
     * Set true when notices holds fewer than 20 entries after the first page, and reset to false
     * by any non-empty later page.
     */
    boolean allLoaded;
    LinearLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up right after super.onCreate, so the layout must already be inflated by then or
        // titleBar is null.
        titleBar = (RelativeLayout) findViewById(R.id.notification_title);
        // The status bar padding is applied only on API 19 and above; older versions get no top
        // padding, but every version gets the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleBar.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        titleBar.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.notification_image_back);
        backButton.setOnClickListener(this);
        notificationList = (RecyclerView) findViewById(R.id.notification_list);
        layoutManager = new LinearLayoutManager(this);
        notificationList.setLayoutManager(layoutManager);
        notificationList.setHasFixedSize(true);

        adapter = new SystemNoticeAdapter(notices, this);
        notificationList.setAdapter(adapter);
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Both this call and loadNotices pass 1 as the second argument; only the start value
            // and the request id differ.
            HttpClient.post().url("https://server.example/app/mobile/notice/querySystemNoticeList.html").id(1).params(ApiParams.buildStartTypeParams(0, 1)).build().execute(new NotificationCallback());
        } else {
            AppUtils.showToast(this, getString(R.string.error_net));
        }
        notificationList.addOnScrollListener(new NoticeScrollListener(this));
        adapter.setOnItemClickListener(new NoticeItemClickListener(this));
    }

    /**
     * Requests notices beginning at pageIndex with request id 2. It checks neither the network nor
     * allLoaded.
     */
    final void loadNotices(int pageIndex) {
        HttpClient.post().url("https://server.example/app/mobile/notice/querySystemNoticeList.html").id(2).params(ApiParams.buildStartTypeParams(pageIndex, 1)).build().execute(new NotificationCallback());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_notification;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_image_back:
                AppUtils.finishActivity(this);
                break;
        }
    }

    /**
     * Shared by both notice requests; a failed call only shows the timeout toast.
     */
    public class NotificationCallback extends JsonCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            AppUtils.showToast(Message_notificationActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            Gson gson = new Gson();
            ResponseEntity entity;
            try {
                entity = gson.fromJson(response, ResponseEntity.class);
                // A non-zero code shows the server message and ends handling, and -2 additionally
                // logs out through HuanxinManager. A JSON syntax error shows the timeout toast
                // instead.
                if (entity.response.code != 0) {
                    Toast.makeText(Message_notificationActivity.this, entity.response.message, Toast.LENGTH_SHORT).show();
                    if (entity.response.code == -2) {
                        HuanxinManager.getInstance().logout(Message_notificationActivity.this);
                    }
                    return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                AppUtils.showToast(Message_notificationActivity.this, getString(R.string.error_overtime));
                return;
            }

            switch (id) {
                case 1:
                    String noticeListJson = gson.toJson(entity.response.datalist);
                    List<SystemNotice> list = gson.fromJson(noticeListJson, new TypeToken<List<SystemNotice>>() {
                    }.getType());
                    // Each parsed notice is copied field by field, so only content, send_time and
                    // ext_map reach the displayed list.
                    if (list.size() > 0) {
                        totalCount = list.size();
                        for (int i = 0; i < list.size(); i++) {
                            SystemNotice notice = new SystemNotice();
                            notice.setContent(list.get(i).getContent());
                            notice.setSend_time(list.get(i).getSend_time());
                            notice.setExt_map(list.get(i).getExt_map());
                            notices.add(notice);
                        }
                        // Tests the whole notices list after appending: a first page of 15 gives
                        // 15 < 20, so allLoaded is set and load state 3 is passed.
                        if (notices.size() < 20) {
                            allLoaded = true;
                            adapter.setLoadState(3);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showToast(Message_notificationActivity.this, "什么都没有哦");
                    }
                    break;
                case 2:
                    String json = gson.toJson(entity.response.datalist);
                    List<SystemNotice> page = gson.fromJson(json, new TypeToken<List<SystemNotice>>() {
                    }.getType());
                    // A non-empty page raises totalCount and clears allLoaded. An empty page only
                    // passes load state 3, and the adapter is notified either way.
                    if (page.size() > 0) {
                        totalCount += page.size();
                        for (int i = 0; i < page.size(); i++) {
                            SystemNotice notice = new SystemNotice();
                            notice.setContent(page.get(i).getContent());
                            notice.setSend_time(page.get(i).getSend_time());
                            notice.setExt_map(page.get(i).getExt_map());
                            notices.add(notice);
                        }
                        allLoaded = false;
                    } else {
                        adapter.setLoadState(3);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
