/*
 * Shows the user's own photos, grouped by date, in a pull-to-refresh list that is backed by a
 * local database the server responses are written into. On the first refresh, when no sync time is
 * stored, it fetches a page from the server. On later refreshes it shows the local copy and asks
 * the server only for photos newer than the stored sync time. All three requests share
 * PhotoListCallback, which tells them apart by request id, saves each Alone through DaoManager,
 * rereads the whole table ordered by creation time and regroups it into groupedPhotos. Scrolling
 * to the end shows more stored groups or, once all are shown, asks the server for the next page,
 * and a local broadcast removes single photos.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.adapter.MyPhotoAdapter;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.MyPhotoBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AlbumGrouping;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Alone;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MyPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private RelativeLayout photoUpLayout;
    private RelativeLayout emptyLayout;
    private TextView photoText;
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    MyPhotoAdapter photoAdapter;
    private String userId;

    /**
     * Offset sent only by the first server load; nothing in this class changes it, so that load
     * always starts at 0.
     */
    int pageOffset = 0;
    /**
     * Used both as the server page size and as the number of date groups added per local load;
     * e.g. with 3 groups shown and 25 stored, a local load shows 13.
     */
    int pageSize = 10;
    /**
     * Seconds since the epoch, reread from preferences on every refresh; a stored 0 means no sync
     * has finished yet.
     */
    long lastSyncTime;
    /**
     * One inner list per date group, as built by AlbumGrouping; the adapter is built from this
     * list, and every update clears and refills it in place before notifyDataSetChanged.
     */
    List<ArrayList<Alone>> groupedPhotos = new ArrayList<>();
    int pageIndex;
    private ArrayList<String> photoUrls = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;

    private LocalBroadcastManager broadcastManager;
    List<Alone> allPhotos;
    /**
     * Set when a first server page returns fewer than pageSize beans; while true, reaching the end
     * of the list does not call loadLocalPhotos, and every refresh clears it.
     */
    boolean noMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // May be null when no user id is stored; it is sent unchanged with every request below.
        userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_phone;
    }

    public void bindViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.emp_layout);
        photoText = (TextView) findViewById(R.id.photo_text);
        backImage = (ImageView) findViewById(R.id.my_phone_image_back);
        photoUpLayout = (RelativeLayout) findViewById(R.id.my_photo_rela_up);
        photoUpLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.myswipe);
        recyclerView = (RecyclerView) findViewById(R.id.myrecycler);
        photoAdapter = new MyPhotoAdapter(this, groupedPhotos);
        recyclerView.setAdapter(photoAdapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Posted so the spinner is switched on from the view's message queue, while the load
        // itself starts at once on the next line.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Called by hand because setting the listener alone runs nothing until the user pulls.
        refreshListener.onRefresh();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Loads more only when scrolling has stopped, more data is expected and the last
            // adapter position is visible; e.g. with 10 items, position 9 must be on screen.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /**滑动到底部时加载更多相册*/
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData
                        && linearLayoutManager.findLastVisibleItemPosition() == photoAdapter.getItemCount() - 1) {
                    loadLocalPhotos();
                }
            }
        });

        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver expects 'index' and 'position' extras naming the group and the photo within
        // it, and it is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.meltarix.fivefamily.deletePhoto");
        broadcastManager.registerReceiver(deleteReceiver, intentFilter);
    }

    /**
     * Runs for pull-to-refresh, after view binding and after an upload returns OK.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            lastSyncTime = ImPreferences.getInstance().getLong(PrefKeys.PHOTO_SYNC_TIME, 0L);
            /**第一次拉取数据请求接口,之后从本地数据库拉取数据*/
            if (lastSyncTime == 0) {
                // Stamps the first load with the current time in seconds; the value is saved only
                // after request 4 succeeds, so a failed first load takes this branch again next
                // time.
                lastSyncTime = System.currentTimeMillis() / 1000;
                loadFriendPhotos(lastSyncTime);
            } else {
                // Shows cached photos first (applied one second later inside loadLocalPhotos),
                // then asks the server for anything newer than the stored time.
                loadLocalPhotos();
                loadNewPhotos(lastSyncTime);
            }
            // Cleared once the requests are sent, before any response arrives, so a response may
            // set it again.
            noMoreData = false;
            photoAdapter.setLoadState(1);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_phone_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.my_photo_rela_up:
                Intent photoIntent = new Intent(this, PhotoSelectorActivity.class);
                // Request code 1 is the one onActivityResult handles to refresh after an upload.
                startActivityForResult(photoIntent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 加载我的所有相册
     */
    void loadFriendPhotos(long lastSyncTime) {
        // Id 4 routes the response to the first-load branch of PhotoListCallback.
        PostRequestBuilder builder = HttpClient
                .post()
                .url("https://h5.app.example/site/mobile/friend/queryFriendPhotos.html")
                .id(4);
        builder
                .params(ApiParams.buildFriendPageParams(userId, pageOffset, pageSize, lastSyncTime))
                .build()
                .execute(new PhotoListCallback());
    }

    /**
     * 根据上一次加载的条数，加载相册列表
     */
    void loadPhotosFromPage(int pageOffSet) {
        // Id 6 marks a next-page request; pageOffSet is the number of date groups already shown,
        // as passed by loadLocalPhotos.
        PostRequestBuilder builder = HttpClient
                .post()
                .url("https://h5.app.example/site/mobile/friend/queryFriendPhotos.html")
                .id(6);
        builder
                .params(ApiParams.buildFriendPageParams(userId, pageOffSet, pageSize, lastSyncTime))
                .build()
                .execute(new PhotoListCallback());
    }

    /**
     * 加载最新的相册列表
     */
    final void loadNewPhotos(long lastSyncTime) {
        // Id 5 routes the response to the newer-photos branch, which expects Alone items rather
        // than MyPhotoBean groups.
        PostRequestBuilder builder = HttpClient
                .post()
                .url("https://h5.app.example/site/mobile/friend/queryFriendNewPhotos.html")
                .id(5);
        builder
                .params(ApiParams.buildFriendTimestampParams(userId, lastSyncTime))
                .build()
                .execute(new PhotoListCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Hides the empty view and reruns the refresh, so the uploaded photo is
                    // fetched like any other new photo.
                    if (emptyLayout.getVisibility() == View.VISIBLE) {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    refreshListener.onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    public class PhotoListCallback extends JsonCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Only ids 4 and 5 stop the spinner here, while the timeout toast is shown for every
            // id, including scroll loads with id 6.
            switch (id) {
                case 4:
                    stopRefreshing();
                    break;
                case 5:
                    stopRefreshing();
                    break;
            }
            AppUtils.showToast(MyPhotoActivity.this, MyPhotoActivity.this.getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int id) {
            Gson gson = new Gson();
            switch (id) {
                case 4:
                    ResponseEntity responseEntity = null;
                    try {
                        responseEntity = gson.fromJson(response, ResponseEntity.class);
                        // A nonzero code aborts with the server's message, and code -2 also logs
                        // the user out through HuanxinManager; malformed JSON is handled like a
                        // timeout.
                        if (responseEntity.response.code != 0) {
                            stopRefreshing();
                            Toast.makeText(MyPhotoActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                            if (responseEntity.response.code == -2) {
                                HuanxinManager.getInstance().logout(MyPhotoActivity.this);
                            }
                            return;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        stopRefreshing();
                        AppUtils.showToast(MyPhotoActivity.this, MyPhotoActivity.this.getString(R.string.error_overtime));
                        return;
                    }


                    Gson gsonList = new Gson();
                    // datalist is serialized and parsed again with a TypeToken so that its untyped
                    // content becomes a typed list of MyPhotoBean.
                    String json = gsonList.toJson(responseEntity.response.datalist);

                    ArrayList<MyPhotoBean> photoBeans = gsonList.fromJson(json, new TypeToken<ArrayList<MyPhotoBean>>() {
                    }.getType());

                    if (photoBeans != null && photoBeans.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        // Every photo of every bean is inserted, and the list is then rebuilt from
                        // the whole table rather than from this response, so rows stored earlier
                        // stay in view.
                        for (int i = 0; i < photoBeans.size(); i++) {
                            ArrayList<Alone> photos = photoBeans.get(i).photos;
                            for (int j = 0; j < photos.size(); j++) {
                                Alone alone = photos.get(j);
                                DaoManager.getInstance().insertAlone(alone);
                            }
                        }
                        List<Alone> photos = DaoManager.getInstance().findAlonesOrderByCreateTime();
                        groupedPhotos.clear();
                        groupedPhotos.addAll(AlbumGrouping.groupAlonesByDate(photos));
                        // A page with fewer beans than pageSize is taken as the last one; e.g. 7
                        // beans with pageSize 10 stops further loads on scroll.
                        if (photoBeans.size() < pageSize) {
                            noMoreData = true;
                            photoAdapter.setLoadState(2);
                        }
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        // With no beans the empty view is shown, yet the sync time below is still
                        // saved, so later refreshes take the local path.
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    ImPreferences.getInstance().putLong(PrefKeys.PHOTO_SYNC_TIME, lastSyncTime);
                    stopRefreshing();
                    break;
                case 5:
                    try {
                        responseEntity = gson.fromJson(response, ResponseEntity.class);
                        if (responseEntity.response.code != 0) {
                            stopRefreshing();
                            Toast.makeText(MyPhotoActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                            if (responseEntity.response.code == -2) {
                                HuanxinManager.getInstance().logout(MyPhotoActivity.this);
                            }
                            return;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        stopRefreshing();
                        AppUtils.showToast(MyPhotoActivity.this, MyPhotoActivity.this.getString(R.string.error_overtime));
                        return;
                    }
                    gsonList = new Gson();
                    json = gsonList.toJson(responseEntity.response.datalist);

                    ArrayList<Alone> newPhotos = gsonList.fromJson(json, new TypeToken<ArrayList<Alone>>() {
                    }.getType());
                    if (newPhotos != null && newPhotos.size() > 0) {
                        for (int i = 0; i < newPhotos.size(); i++) {
                            Alone newPhoto = newPhotos.get(i);
                            DaoManager.getInstance().insertAlone(newPhoto);
                        }

                        List<Alone> allAlones = DaoManager.getInstance().findAlonesOrderByCreateTime();
                        groupedPhotos.clear();
                        if (allAlones != null) {
                            List<ArrayList<Alone>> photos = AlbumGrouping.groupAlonesByDate(allAlones);
                            // Only the first pageSize date groups are shown after this refresh;
                            // e.g. 14 groups become 10, and scrolling then shows the rest from the
                            // database.
                            if (photos.size() >= pageSize) {
                                photos = photos.subList(0, pageSize);
                            }
                            groupedPhotos.addAll(photos);
                        }
                    }
                    // Also runs when nothing new arrived, in which case groupedPhotos keeps what
                    // loadLocalPhotos set.
                    photoAdapter.notifyDataSetChanged();
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    // The sync time moves to now, in seconds, only after a successful response, so
                    // the next refresh asks only for photos added after this moment.
                    lastSyncTime = curDate.getTime() / 1000;
                    ImPreferences.getInstance().putLong(PrefKeys.PHOTO_SYNC_TIME, lastSyncTime);
                    stopRefreshing();
                    break;
                // This branch never touches the spinner, neither on success nor on failure.
                case 6:
                    try {
                        responseEntity = gson.fromJson(response, ResponseEntity.class);
                        if (responseEntity.response.code != 0) {
                            Toast.makeText(MyPhotoActivity.this, responseEntity.response.message, Toast.LENGTH_SHORT).show();
                            if (responseEntity.response.code == -2) {
                                HuanxinManager.getInstance().logout(MyPhotoActivity.this);
                            }
                            return;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        AppUtils.showToast(MyPhotoActivity.this, MyPhotoActivity.this.getString(R.string.error_overtime));
                        return;
                    }
                    gsonList = new Gson();
                    json = gsonList.toJson(responseEntity.response.datalist);

                    ArrayList<MyPhotoBean> photoList = gsonList.fromJson(json, new TypeToken<ArrayList<MyPhotoBean>>() {
                    }.getType());

                    if (photoList != null && photoList.size() > 0) {
                        for (int i = 0; i < photoList.size(); i++) {
                            ArrayList<Alone> photos = photoList.get(i).photos;
                            for (int j = 0; j < photos.size(); j++) {
                                Alone alone = photos.get(j);
                                DaoManager.getInstance().insertAlone(alone);
                            }
                        }
                        // All stored photos are regrouped, so every group in the database is
                        // shown, not only the new page.
                        List<Alone> photos = DaoManager.getInstance().findAlonesOrderByCreateTime();
                        groupedPhotos.clear();
                        groupedPhotos.addAll(AlbumGrouping.groupAlonesByDate(photos));
                        noMoreData = false;
                    } else {
                        // An empty page sets load state 2 but leaves noMoreData as it was, so the
                        // next scroll to the end asks again.
                        photoAdapter.setLoadState(2);
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0, which names the first photo of the first group.
            int eventGroupIndex = intent.getIntExtra("index", 0);
            int eventPosIndex = intent.getIntExtra("position", 0);
            deletePhoto(eventGroupIndex, eventPosIndex);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(deleteReceiver);
    }

    /**
     * 删除单张图片
     */
    public void deletePhoto(final int groupIndex, final int posIndex) {

        // The database row is deleted by image id before the in-memory list changes; both indexes
        // must be valid for groupedPhotos as currently shown, or get throws
        // IndexOutOfBoundsException.
        DaoManager.getInstance().deleteAloneByImgId(groupedPhotos.get(groupIndex).get(posIndex).getImgId());
        // A group holding only this photo is removed whole so no empty group remains; e.g.
        // deleting position 0 from one-photo group 2 shifts later groups down by one.
        if (groupedPhotos.get(groupIndex).size() == 1) {
            groupedPhotos.remove(groupedPhotos.get(groupIndex));
        } else {
            // remove(Object) drops the first element equal to the photo at posIndex.
            groupedPhotos.get(groupIndex).remove(groupedPhotos.get(groupIndex).get(posIndex));
        }

        photoAdapter.notifyDataSetChanged();

        if (groupedPhotos.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefreshing() {
        // Posted like the start call, so a stop queued after a pending start runs after it and
        // leaves the spinner off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 加载本地相册
     */
    public void loadLocalPhotos() {
        List<Alone> photos = DaoManager.getInstance().findAlonesOrderByCreateTime();
        // A null query result ends the call without changing the list.
        if (photos == null) {
            return;
        }
        List<ArrayList<Alone>> photoList = AlbumGrouping.groupAlonesByDate(photos);
        int photoSize = groupedPhotos.size();

        // When every stored group is already shown, the next page comes from the server one second
        // later at an offset equal to the groups shown; e.g. 12 of 12 shown requests offset 12.
        if (photoSize >= photoList.size()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPhotosFromPage(photoSize);
                }
            }, 1000);
        } else {
            // Otherwise pageSize more groups are shown, capped at the total; e.g. 10 shown of 25
            // stored shows 20, and 10 shown of 14 shows all 14.
            if (photoSize + pageSize < photoList.size()) {
                photoList = photoList.subList(0, photoSize + pageSize);
            }
            // Held in a local so the delayed runnable can use it; the list swap runs on the
            // calling thread's Handler after one second.
            List<ArrayList<Alone>> updatePhotos = photoList;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    groupedPhotos.clear();
                    groupedPhotos.addAll(updatePhotos);
                    photoAdapter.notifyDataSetChanged();
                }
            }, 1000);

            noMoreData = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking for analytics, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("MyPhotoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyPhotoActivity");
        MobclickAgent.onPause(this);
    }
}
