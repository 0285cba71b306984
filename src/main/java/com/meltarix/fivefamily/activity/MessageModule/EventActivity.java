/*
 * Shows a scrolling list of notices fetched from the server and appends further pages to it.
 * initData binds the RecyclerView to the shared notices list and sends the first request with id
 * 1; loadNotices sends later pages with id 2. The shared NoticeCallback tells the two apart by
 * that id. It appends copies of the parsed items to notices, which the adapter already holds, so
 * only a notifyDataSetChanged call is needed. The fields total and noMoreData record how much has
 * arrived and whether the server has run out of pages.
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
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.EventAdapter;
import com.meltarix.fivefamily.entity.ActivityNotice;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class EventActivity extends BaseActivity implements View.OnClickListener {
    //绑定控件
    private ImageView backImage;
    /**
     * Its adapter is built over the same notices list instance, so adding to notices and notifying
     * is what updates the screen.
     */
    private RecyclerView list;
    private RelativeLayout titleLayout;


    EventAdapter adapter;
    List<ActivityNotice> notices = new ArrayList<>();
    LinearLayoutManager layoutManager;//recycler布局管理
    int offset = 0;
    /**
     * Holds the number of items received: it is set from the first page and raised by each later
     * page.
     */
    int total;//list总数量
    /**
     * Set true when the first page is short, and reset to false whenever a later page brings
     * items.
     */
    boolean noMoreData;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleLayout = (RelativeLayout) findViewById(R.id.event_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.event_image_back);
        backImage.setOnClickListener(this);

        list = (RecyclerView) findViewById(R.id.event_list);
        layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setHasFixedSize(true);
        adapter = new EventAdapter(notices, this);
        list.setAdapter(adapter);

        // Without a network only a toast is shown; the list stays empty and the listeners below
        // are still attached.
        if (NetworkUtils.isNetworkAvailable(EventActivity.this)) {
            // Request id 1 marks the first page, with a start of 0, so NoticeCallback takes its
            // initial-load branch.
            HttpClient.post()
                    .url("https://h5.healthapp.example/healthapp/mobile/notice/querySystemNoticeList.html").id(1)
                    .params(ApiParams.buildStartTypeParams(0, 2))
                    .build()
                    .execute(new NoticeCallback());

        } else {
            AppUtils.showToast(EventActivity.this, getString(R.string.error_net));
        }

        list.addOnScrollListener(new EventScrollListener(this));
        adapter.setListener(new EventItemClickListener(this));
    }


    /**
     * 返回点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.event_image_back:
                AppUtils.closeActivity(this);
                break;
        }
    }

    /**
     * Requests the page that starts at offset, tagged with id 2 so the response is appended rather
     * than treated as the first load.
     */
    final void loadNotices(int offset) {
        HttpClient.post()
                .url("https://h5.healthapp.example/healthapp/mobile/notice/querySystemNoticeList.html").id(2)
                .params(ApiParams.buildStartTypeParams(offset, 2))
                .build()
                .execute(new NoticeCallback());

    }


    /**
     * Handles both the first-page and the next-page responses, branching on the request id passed
     * back with the result.
     */
    public class NoticeCallback extends JsonCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            AppUtils.showToast(EventActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            Gson gson = new Gson();
            ResponseEntity responseEntity;
            try {
                responseEntity = gson.fromJson(response, ResponseEntity.class);
                int code = responseEntity.response.code;
                // Any non-zero code stops processing after the server's message is shown; code -2
                // also logs the user out of the IM session.
                if (code != 0) {
                    Toast.makeText(EventActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                    if (responseEntity.response.code == -2) {
                        HuanxinManager.getInstance().logout(EventActivity.this);
                    }
                    return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                AppUtils.showToast(EventActivity.this, getString(R.string.error_overtime));
                return;
            }
            Type listType;
            switch (id) {
                case 1:
                    listType = new ActivityNoticeListToken(this).getType();
                    // The untyped datalist is serialised back to JSON and parsed again with the
                    // list Type, so that its elements come out as ActivityNotice objects.
                    List<ActivityNotice> list = gson.fromJson(gson.toJson(responseEntity.response.datalist), listType);
                    if (list.size() > 0) {
                        total = list.size();
                        // Only content, send_time and ext_map are copied into fresh ActivityNotice
                        // objects, so any other parsed fields are dropped.
                        for (int i = 0; i < list.size(); i++) {
                            ActivityNotice notice = new ActivityNotice();
                            notice.setContent(list.get(i).getContent());
                            notice.setSend_time(list.get(i).getSend_time());
                            notice.setExt_map(list.get(i).getExt_map());
                            notices.add(notice);
                        }
                        // A first page of under 20 items counts as the whole list: 12 items give
                        // total 12 and noMoreData true, and switch the adapter to type 3, while
                        // exactly 20 leaves noMoreData false.
                        if (notices.size() < 20) {
                            noMoreData = true;
                            adapter.setType(3);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showToast(EventActivity.this, "什么都没有哦");
                    }
                    break;
                case 2:
                    listType = new ActivityNoticeListToken(this).getType();
                    List<ActivityNotice> data = gson.fromJson(gson.toJson(responseEntity.response.datalist), listType);
                    if (data.size() > 0) {
                        // Later pages add to the running count: after a first page of 20, a page
                        // of 5 makes total 25.
                        total += data.size();
                        for (int i = 0; i < data.size(); i++) {
                            ActivityNotice notice = new ActivityNotice();
                            notice.setContent(data.get(i).getContent());
                            notice.setSend_time(data.get(i).getSend_time());
                            notice.setExt_map(data.get(i).getExt_map());
                            notices.add(notice);
                        }
                        noMoreData = false;
                    } else {
                        adapter.setType(3);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    }


}
