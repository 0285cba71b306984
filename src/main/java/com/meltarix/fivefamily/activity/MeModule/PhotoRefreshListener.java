/*
 * Starts a pull-to-refresh: pageSize goes back to 10, allPhotos is re-read by creation time, and
 * noMoreData is cleared so scrolling can load again.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.meltarix.fivefamily.dao.DaoManager;

class PhotoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyPhotoActivity photoActivity;

    PhotoRefreshListener(MyPhotoActivity activity){
        this.photoActivity = activity;
    }

    //下拉刷新监听
    @Override
    public void onRefresh() {
        photoActivity.pageSize = 10;
        photoActivity.allPhotos = DaoManager.getInstance().findAlonesOrderByCreateTime();
        photoActivity.noMoreData = false;
        // Handler() binds to the calling thread's Looper, and the reload runs 1000 ms later.
        new Handler().postDelayed(new PhotoReloadRunnable(this), 1000);//延迟刷新
    }
}
