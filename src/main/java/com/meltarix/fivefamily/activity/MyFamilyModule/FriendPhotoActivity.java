/*
 * A screen that lists a friend's photos in a RecyclerView, with pull-to-refresh and paged loading
 * over HTTP POST. Setup in bindViews shows the refresh spinner and calls the refresh listener
 * once. It also attaches a scroll listener. Both network calls report to PhotosCallback, which
 * branches on the request id: id 0 replaces the shared photoLists and id 1 appends to it. Each
 * change to photoLists is followed by notifyDataSetChanged, because PhotoAdapter was built on the
 * same list instance.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.meltarix.fivefamily.adapter.PhotoAdapter;
import com.meltarix.fivefamily.entity.MyPhotoBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Alone;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FriendPhotoActivity extends BaseActivity implements View.OnClickListener {
    int pageSize = 10;
    private int offset = 0;
    int lastVisiblePosition;
    long lastId;
    boolean noMoreData;
    PhotoAdapter adapter;
    LinearLayoutManager layoutManager;
    private String friendId;
    /**
     * Each entry is the photos list of one MyPhotoBean from a response. The adapter holds this
     * exact instance, so it is changed in place and never reassigned.
     */
    List<ArrayList<Alone>> photoLists = new ArrayList<>();
    /**
     * Built in a field initializer with this, so it exists before onCreate. It can be registered
     * in bindViews and called there directly.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new FriendPhotoRefreshListener(this);
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    SwipeRefreshLayout refreshLayout;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void stopRefresh() {
        // Posting queues the runnable on the view's message queue, so it runs on the UI thread
        // after any pending layout work.
        refreshLayout.post(new StopRefreshRunnable(this));
    }

    public void bindViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.emp_layout);
        backImage = (ImageView) findViewById(R.id.friend_photo_image_back);
        backImage.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // May be null if the launching intent did not supply the extra; it is passed unchanged
        // into every request's parameters.
        friendId = getIntent().getStringExtra("friendId");
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoAdapter(this, photoLists);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshListener);
        // Calling the listener directly starts the first load without a user swipe, while the
        // posted runnable handles the spinner.
        refreshLayout.post(new StartRefreshRunnable(this));
        refreshListener.onRefresh();
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    @Override
    protected void initData() {
        // All view lookup and wiring happens here rather than in onCreate, which only calls
        // through to the superclass.
        bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_photo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_photo_image_back:
                AppUtils.finishActivity(this);
                break;
        }
    }

    // request id 0: refresh from the first page
    final void loadPhotos(long timestamp) {
        PostRequestBuilder requestBuilder =
                HttpClient.post().url("https://h5.photos.example/app/mobile/friend/queryFriendPhotos.html").id(0);
        // Uses the offset field as the page value, unlike loadPhotosPage, which takes the page as
        // an argument.
        requestBuilder.params(ApiParams.buildFriendPageParams(friendId, offset, pageSize, timestamp)).build().execute(new PhotosCallback());
    }

    // request id 1: load the given page and append it
    final void loadPhotosPage(int page, long timestamp) {
        PostRequestBuilder requestBuilder =
                HttpClient.post().url("https://h5.photos.example/app/mobile/friend/queryFriendPhotos.html").id(1);
        requestBuilder.params(ApiParams.buildFriendPageParams(friendId, page, pageSize, timestamp)).build().execute(new PhotosCallback());
    }

    public class PhotosCallback extends JsonCallback {
        @Override
        public void onError(Call call, Exception e, int requestCode) {
            // Only a failed refresh (id 0) hides the spinner. Both ids show the same timeout
            // toast.
            switch (requestCode) {
                case 0:
                    stopRefresh();
                    break;
            }
            AppUtils.showToast(FriendPhotoActivity.this, getString(R.string.error_overtime));
        }

        @Override
        public void onResponse(String response, int requestCode) {
            Gson gson = new Gson();
            switch (requestCode) {
                case 0:

                    ResponseEntity entity = null;
                    try {
                        entity = gson.fromJson(response, ResponseEntity.class);
                        // Any non-zero server code aborts with the server's message. Code -2
                        // additionally logs the user out through HuanxinManager.
                        if (entity.response.code != 0) {
                            stopRefresh();
                            Toast.makeText(FriendPhotoActivity.this, entity.response.message, Toast.LENGTH_SHORT).show();
                            if (entity.response.code == -2) {
                                HuanxinManager.getInstance().logout(FriendPhotoActivity.this);
                            }
                            return;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        stopRefresh();
                        AppUtils.showToast(FriendPhotoActivity.this, getString(R.string.error_overtime));
                        return;
                    }
                    // Re-serialising datalist and parsing it with the token's generic type turns
                    // it into typed MyPhotoBean objects.
                    String json = gson.toJson(entity.response.datalist);
                    ArrayList<MyPhotoBean> photoBeans = gson.fromJson(json, new PhotoListTypeToken(this).getType());
                    if (photoBeans.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        // Clearing happens only when the response has at least one bean. An empty
                        // response just shows the empty layout.
                        photoLists.clear();
                        for (int i = 0; i < photoBeans.size(); i++) {
                            ArrayList<Alone> list = photoBeans.get(i).photos;
                            photoLists.add(list);
                        }
                        // Example: with pageSize 10, a refresh returning 7 beans sets noMoreData
                        // and adapter state 2. Exactly 10 beans leaves both untouched.
                        if (photoBeans.size() < pageSize) {//没有数据了
                            noMoreData = true;
                            adapter.setLoadState(2);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // Runs on both the non-empty and empty paths, so the spinner stops after every
                    // successful parse.
                    stopRefresh();
                    break;
                case 1:
                    // The paged branch mirrors the refresh branch but never calls stopRefresh and
                    // never clears the list.
                    ResponseEntity pageEntity = null;
                    try {
                        pageEntity = gson.fromJson(response, ResponseEntity.class);
                        if (pageEntity.response.code != 0) {
                            Toast.makeText(FriendPhotoActivity.this, pageEntity.response.message, Toast.LENGTH_SHORT).show();
                            if (pageEntity.response.code == -2) {
                                HuanxinManager.getInstance().logout(FriendPhotoActivity.this);
                            }
                            return;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        AppUtils.showToast(FriendPhotoActivity.this, getString(R.string.error_overtime));
                        return;
                    }
                    String pageJson = gson.toJson(pageEntity.response.datalist);
                    ArrayList<MyPhotoBean> pagePhotoBeans = gson.fromJson(pageJson, new PhotoListTypeToken(this).getType());
                    if (pagePhotoBeans.size() > 0) {
                        for (int i = 0; i < pagePhotoBeans.size(); i++) {
                            ArrayList<Alone> pagePhotos = pagePhotoBeans.get(i).photos;
                            photoLists.add(pagePhotos);
                        }
                        // Any non-empty page clears noMoreData, even a short one. Only a page with
                        // zero beans sets the adapter's state 2.
                        noMoreData = false;
                    } else {
                        adapter.setLoadState(2);
                    }
                    // Called in both cases, so an empty page still redraws the adapter in its new
                    // load state.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end use the same name, so the analytics pair each resume with its
        // pause.
        MobclickAgent.onPageStart("FriendPhotoActivity");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FriendPhotoActivity");
        MobclickAgent.onPause(this);
    }
}
