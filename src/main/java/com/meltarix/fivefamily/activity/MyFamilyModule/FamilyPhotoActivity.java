/*
 * Shows the family photo album as a scrolling list of photo groups, with pull-to-refresh and
 * paging. Server results come back to PhotoCallback, which tells the requests apart by their
 * integer id: 0 first page, 1 new photos since the last refresh, 2 older page, 3 deleted photos.
 * Each successful response writes to or deletes from the local database. groupedPhotos is then
 * rebuilt from the database through AlbumGrouping and the adapter is notified, so the list always
 * shows database contents rather than the raw response. A successful deletion sync (3) chains into
 * the new-photo request (1). Tags 0, 1 and 3 end by stopping the swipe indicator.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Handler;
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
import com.meltarix.fivefamily.adapter.FamilyPhotoAdapter;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.FamilyPhotoBean;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.im.HuanxinManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AlbumGrouping;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Album;
import com.meltarix.greendao.Alone;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 家人相册的页面.
 * 展现家人相册中的所有照片.
 * 可以进行下拉刷新及上拉更多操作.
 */
public class FamilyPhotoActivity extends BaseActivity implements View.OnClickListener {
    //后退按钮及recyclerView
    private ImageView backButton;
    /**
     * Uses layoutManager, which initViews must create and attach before the adapter and scroll
     * listener are set.
     */
    private RecyclerView recyclerView;
    //适配器.
    FamilyPhotoAdapter adapter;
    //通过本地数据库得到的二维的照片数据.
    List<ArrayList<Album>> groupedPhotos = new ArrayList<>();
    //layoutManager. 线性布局管理器.
    LinearLayoutManager layoutManager;
    //当前页面没有数据的时候展示的布局
    private RelativeLayout emptyLayout;
    //下拉刷新容器.
    SwipeRefreshLayout swipeRefresh;
    //初始页码0. 默认每页10条数据
    int pageStart = 0;
    /**
     * Counts groups, not single photos: it is the server page size, the number of extra groups
     * loadMorePhotos reveals, the cap on groups kept after a new-photo refresh, and the threshold
     * below which the first page is treated as the last.
     */
    int pageSize = 10;
    //最后一次刷新的时间.
    long lastRefreshTime;
    //是否已没有更多数据
    boolean noMoreData;
    /**
     * Not read or written by any method here; only code outside this class could use it.
     */
    int lastVisiblePosition;
    //下拉刷新监听器.
    SwipeRefreshLayout.OnRefreshListener refreshListener = new FamilyPhotoRefreshListener(this);

    /**
     * 控件得到初始化及点击监听事件注册.
     */
    @Override
    protected void initViews() {
        // Starts hidden or shown as the layout defines; only the first-page callback (tag 0)
        // toggles it afterwards.
        emptyLayout = (RelativeLayout) findViewById(R.id.emp_layout);

        backButton = (ImageView) findViewById(R.id.family_photo_image_back);
        backButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        recyclerView = (RecyclerView) findViewById(R.id.family_photo_recycler);
        recyclerView.setLayoutManager(layoutManager);
        // The callbacks clear and refill groupedPhotos in place and never reassign it, so the list
        // passed here stays the one the adapter was built with.
        adapter = new FamilyPhotoAdapter(this, groupedPhotos);
        recyclerView.setAdapter(adapter);

        //两种刷新的监听器
        swipeRefresh.setOnRefreshListener(refreshListener);
        // Queued on the view's message queue, so it runs after layout; anything stopRefreshing
        // posts later lands on the same queue behind it.
        swipeRefresh.post(new FamilyPhotoStartRefreshRunnable(this));
        // Called directly so the first load begins when the page opens, without waiting for a user
        // swipe.
        refreshListener.onRefresh();

        //为reclcerview添加监听器
        recyclerView.addOnScrollListener(new FamilyPhotoScrollListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_photo;
    }

    /**
     * 点击事件的处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.family_photo_image_back:   //后退返回
                AppUtils.finishActivity(this);
                break;
        }
    }

    /**
     * Posting instead of acting at once keeps the stop behind any start runnable already queued,
     * so the indicator is not left spinning by a late start.
     */
    public void stopRefreshing() {
        swipeRefresh.post(new FamilyPhotoStopRefreshRunnable(this));
    }

    /**
     * 从本地数据库拿到更多的照片.
     */
    public void loadMorePhotos() {
        // Paging is done over the local database, not the server: the whole table is re-read and
        // re-grouped on every call, and the visible window is grown by pageSize groups.
        List<Album> photos = DaoManager.getInstance().findAlbumsOrderByCreateTime();
        if (photos != null) {
            List<ArrayList<Album>> lst = AlbumGrouping.groupAlbumsByDateAndUser(photos);
            // The number of groups already shown is the offset of the next page.
            int startPos = groupedPhotos.size();
            int endPos = 0;
            // Every stored group is already visible, so nothing is added;
            // FamilyPhotoUpdateRunnable gets the current count instead of a list.
            if (startPos >= lst.size()) {
                // Both branches post with a one-second delay on a Handler bound to the calling
                // thread's looper, so the result shows up after the loading footer has been
                // visible briefly.
                new Handler().postDelayed(new FamilyPhotoUpdateRunnable(this, startPos), 1000);
            } else {
                // Example: 10 groups shown and 25 stored gives endPos 20, so groups 0 to 19 are
                // passed on; with 15 stored, endPos 20 is not below 15 and all 15 are passed on.
                endPos = startPos + pageSize;
                if (endPos < lst.size()) {
                    lst = lst.subList(0, endPos);
                }
                new Handler().postDelayed(new FamilyPhotoListRunnable(this, lst), 1000);
                // Set straight away, before the delayed runnable runs, so the list is not marked
                // finished while more groups are still on their way.
                noMoreData = false;
            }
        }
    }

    /**
     * 页面是通过服务器同步拿到的数据
     * @param lastRefreshTime 最后的刷新时间
     */
    private void requestNewPhotos(long lastRefreshTime) {
        // Asks for a single page of up to 10000 entries changed since the given time, so all new
        // photos arrive in one response (tag 1). The parameter hides the field of the same name.
        HttpClient.post()
                .url("https://h5.meltarix.com/i5family/mobile/friend/queryFamilyNewPhotosByUser.html")
                .id(1)
                .params(ApiParams.buildPageSinceParams(0, 10000, lastRefreshTime))
                .build().execute(new PhotoCallback());
    }

    /**
     * 分页请求更早的相册数据
     * @param page 页码
     */
    void requestOldPhotos(int page) {
        // Pages are counted by the caller; the cutoff time is always the field lastRefreshTime,
        // and the result is handled as tag 2.
        HttpClient.post()
                .url("https://h5.meltarix.com/i5family/mobile/friend/queryFamilyOldPhotosByUser.html")
                .id(2)
                .params(ApiParams.buildPageParams(page, pageSize,lastRefreshTime))
                .build().execute(new PhotoCallback());
    }

    /**
     * Always asks for page pageStart (0) of older photos before the given time; the reply is
     * handled as tag 0, which decides whether the empty layout shows.
     */
    final void requestOldPhotosBefore(long lastRefreshTime) {
        HttpClient.post()
                .url("https://h5.meltarix.com/i5family/mobile/friend/queryFamilyOldPhotosByUser.html")
                .id(0)
                .params(ApiParams.buildPageParams(pageStart, pageSize,lastRefreshTime))
                .build().execute(new PhotoCallback());
    }

    /**
     * The reply (tag 3) lists the ids of photos removed on the server since the given time. On
     * success it goes on to request new photos.
     */
    final void requestDeletePhotos(long lastRefreshTime) {
        HttpClient.post()
                .url("https://h5.meltarix.com/i5family/mobile/friend/queryFamilyDeletePhotos.html")
                .id(3)
                .params(ApiParams.buildSinceParams(lastRefreshTime))
                .build().execute(new PhotoCallback());
    }
    /**
     * Every branch of both callbacks reaches back into the enclosing activity's fields, views and
     * database, so one instance serves all four request kinds, told apart by the id passed as tag.
     */
    public class PhotoCallback extends JsonCallback {
        //网络异常回调
        @Override
        public void onError(Call call, Exception e, int tag) {
            // Only the refresh-driven requests (0 and 1) stop the swipe indicator on failure. Page
            // and deletion failures leave it alone, and every failure shows the same timeout
            // toast.
            switch (tag) {
                case 0:
                    stopRefreshing();
                    break;
                case 1:
                    stopRefreshing();
                    break;
                case 2:
                    break;
                case 3:
                    break;
            }
            // Shown for every tag, including ones not listed in the switch.
            AppUtils.showToast( FamilyPhotoActivity.this , getString(R.string.error_overtime)) ;
        }
        //网络响应正常的回调
        @Override
        public void onResponse(String response, int tag) {
            // Each branch parses the envelope first; a JsonSyntaxException ends that branch with a
            // toast. datalist is then turned back into JSON and parsed again with a typed list
            // token, because the envelope holds it untyped.
            Gson gson = new Gson();
            switch (tag) {
                case 0:
                    ResponseEntity entity;
                    try {
                        entity = gson.fromJson(response, ResponseEntity.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        stopRefreshing();
                        AppUtils.showToast( FamilyPhotoActivity.this , getString(R.string.error_overtime)) ;
                        break;
                    }
                    // Code 0 means success; any other code shows the server message, and -2 also
                    // logs the user out of the chat service.
                    if (entity.response.code == 0) {
                        //json返回的数据处理成照片组的列表
                        ArrayList<FamilyPhotoBean> list = gson.fromJson(
                                gson.toJson(entity.response.datalist), new FamilyPhotoListTypeToken(this).getType());
                        //服务器的数据得到了
                        if (list != null && list.size() > 0) {
                            //一组照片
                            emptyLayout.setVisibility(View.GONE);
                            // Photos are stored one by one from every group; the server's grouping
                            // is dropped and rebuilt locally from the database order.
                            for (int index = 0; index < list.size(); index++) {
                                ArrayList<Album> albums = list.get(index).photos;
                                //每组里的每张照片，都插入到数据库
                                for (int i = 0; i < albums.size(); i++) {
                                    Album album = albums.get(i);
                                    DaoManager.getInstance().insertAlbum(album);
                                }
                            }
                            // The full table is re-read, so the list also contains photos stored
                            // earlier, not only this page.
                            List<Album> photos = DaoManager.getInstance().findAlbumsOrderByCreateTime();
                            groupedPhotos.clear();
                            List<ArrayList<Album>> lst = AlbumGrouping.groupAlbumsByDateAndUser(photos);
                            groupedPhotos.addAll(lst);

                            // A page with fewer groups than requested is taken as the last one.
                            // Example: 4 groups with pageSize 10 sets noMoreData and switches the
                            // adapter to type 2.
                            if(list.size()<pageSize){
                                noMoreData = true;
                                adapter.setType(2);
                            }

                            adapter.notifyDataSetChanged();
                        }else{
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // Saves the field, which this branch does not change, so the stored
                        // refresh time stays as it was.
                        ImPreferences.getInstance().putLong(PrefKeys.FAMILY_PHOTO_REFRESH_TIME,lastRefreshTime);
                        stopRefreshing();
                    } else {
                        stopRefreshing();
                        Toast.makeText(FamilyPhotoActivity.this, entity.response.message, Toast.LENGTH_SHORT).show();
                        // A -2 code ends the session through HuanxinManager after the message
                        // toast.
                        if (entity.response.code == -2) {
                            HuanxinManager.getInstance().logout(FamilyPhotoActivity.this);
                        }
                    }
                    break;
                case 1:
                    ResponseEntity newEntity;
                    try {
                        newEntity = gson.fromJson(response, ResponseEntity.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        stopRefreshing();
                        AppUtils.showToast( FamilyPhotoActivity.this , getString(R.string.error_overtime)) ;
                        break;
                    }
                    // Unlike tag 0, the list is rebuilt even when no new photos arrived, so
                    // deletions from tag 3 still show up.
                    if (newEntity.response.code == 0) {
                        //json返回的数据处理成照片组的列表
                        ArrayList<FamilyPhotoBean> list = gson.fromJson(
                                gson.toJson(newEntity.response.datalist), new FamilyPhotoListTypeToken(this).getType());
                        if (list != null && list.size() > 0) {
                            //一组照片
                            for (int index = 0; index < list.size(); index++) {
                                ArrayList<Album> albums = list.get(index).photos;
                                //每组里的每张照片，都插入到数据库
                                for (int i = 0; i < albums.size(); i++) {
                                    Album album = albums.get(i);
                                    DaoManager.getInstance().insertAlbum(album);
                                }
                            }
                        }
                        //得到数据库数据.
                        List<Album> photos = DaoManager.getInstance().findAlbumsOrderByCreateTime();
                        // Cleared before the null check, so a null database result leaves the list
                        // empty.
                        groupedPhotos.clear();
                        if (photos != null) {
                            List<ArrayList<Album>> lst = AlbumGrouping.groupAlbumsByDateAndUser(photos);
                            // The refresh shows only the first pageSize groups; loadMorePhotos
                            // reveals the rest later. Example: 23 groups are cut to 10.
                            if(lst.size()>=pageSize) {
                                lst = lst.subList(0,pageSize);
                            }
                            groupedPhotos.addAll(lst);
                        }
                        //刷新完成.
                        adapter.notifyDataSetChanged();
                        Date date = new Date(System.currentTimeMillis());
                        // Stored in seconds, the unit the following request parameters get.
                        // Example: 1234567 ms becomes 1234.
                        lastRefreshTime = date.getTime()/1000;
                        ImPreferences.getInstance().putLong(PrefKeys.FAMILY_PHOTO_REFRESH_TIME,lastRefreshTime);
                        stopRefreshing();
                    } else {
                        stopRefreshing();
                        Toast.makeText(FamilyPhotoActivity.this, newEntity.response.message, Toast.LENGTH_SHORT).show();
                        if (newEntity.response.code == -2) {
                            HuanxinManager.getInstance().logout(FamilyPhotoActivity.this);
                        }
                    }
                    break;
                case 2:
                    ResponseEntity pageEntity;
                    try {
                        pageEntity = gson.fromJson(response, ResponseEntity.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        AppUtils.showToast( FamilyPhotoActivity.this , getString(R.string.error_overtime)) ;
                        break;
                    }
                    // This branch never touches the swipe indicator, matching onError, which also
                    // leaves tag 2 alone.
                    if (pageEntity.response.code == 0) {
                        //json返回的数据处理成照片组的列表
                        ArrayList<FamilyPhotoBean> list = gson.fromJson(
                                gson.toJson(pageEntity.response.datalist), new FamilyPhotoListTypeToken(this).getType());
                        //服务器的数据得到了
                        if (list != null && list.size() > 0) {
                            //一组照片
                            for (int index = 0; index < list.size(); index++) {
                                ArrayList<Album> albums = list.get(index).photos;
                                //每组里的每张照片，都插入到数据库
                                for (int i = 0; i < albums.size(); i++) {
                                    Album album = albums.get(i);
                                    DaoManager.getInstance().insertAlbum(album);
                                }
                            }
                            List<Album> photos = DaoManager.getInstance().findAlbumsOrderByCreateTime();
                            groupedPhotos.clear();
                            List<ArrayList<Album>> lst = AlbumGrouping.groupAlbumsByDateAndUser(photos);
                            groupedPhotos.addAll(lst);
                            // Reset only when the page brought data; an empty page switches the
                            // adapter to type 2 but leaves noMoreData unchanged.
                            noMoreData = false;
                        } else{
                            //没有更多照片了.
                            adapter.setType(2);
                        }
                        // Runs on success whether or not the page was empty, so the adapter type
                        // change is shown too.
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(FamilyPhotoActivity.this, pageEntity.response.message, Toast.LENGTH_SHORT).show();
                        if (pageEntity.response.code == -2) {
                            HuanxinManager.getInstance().logout(FamilyPhotoActivity.this);
                        }
                    }
                    break;
                case 3:
                    ResponseEntity deletedEntity;
                    try {
                        deletedEntity = gson.fromJson(response, ResponseEntity.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        stopRefreshing();
                        AppUtils.showToast( FamilyPhotoActivity.this , getString(R.string.error_overtime)) ;
                        break;
                    }
                    if (deletedEntity.response.code == 0) {
                        //json返回的数据处理成被删除照片的列表
                        ArrayList<Alone> list = gson.fromJson(
                                gson.toJson(deletedEntity.response.datalist), new AloneListType(this).getType());
                        //服务器的数据得到了
                        if (list != null && list.size() > 0) {
                            // Only ids that exist in the database are deleted; unknown ids are
                            // skipped after the lookup.
                            for (int index = 0; index < list.size(); index++) {
                                String imgId = list.get(index).getImgId();
                                //本地数据库中存在的照片，从数据库删除
                                Album album = DaoManager.getInstance().findAlbumByImgId(imgId);
                                // The lookup result is used only as an existence test before
                                // deleting by the same id.
                                if (album != null) {
                                    DaoManager.getInstance().deleteAlbumByImgId(imgId);
                                }
                            }
                        }
                        // The deletion sync only succeeds as part of a refresh when the follow-up
                        // new-photo request can be sent. Without a network the chain stops here
                        // with the indicator stopped and a network toast.
                        if(NetworkUtils.isNetworkAvailable(FamilyPhotoActivity.this)) {
                            requestNewPhotos(lastRefreshTime);
                        }else{
                            stopRefreshing();
                            AppUtils.showToast( FamilyPhotoActivity.this , getString(R.string.error_net)) ;
                        }
                    } else {
                        stopRefreshing();
                        Toast.makeText(FamilyPhotoActivity.this, deletedEntity.response.message, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is reported under this activity's name between onResume and onPause.
        MobclickAgent.onPageStart("FamilyPhotoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FamilyPhotoActivity");
        MobclickAgent.onPause(this);
    }
}
