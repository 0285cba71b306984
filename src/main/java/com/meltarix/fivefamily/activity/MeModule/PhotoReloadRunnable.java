/*
 * Finishes a refresh one second after the pull, choosing between a full network load and a cached
 * view plus an incremental sync. With no cached allPhotos, it stamps lastSyncTime with the current
 * time in seconds and fetches friend photos. Otherwise it shows the first pageSize date groups at
 * once and then fetches photos newer than the stored sync time. Without network, both paths stop
 * the spinner and show an error toast.
 */
package com.meltarix.fivefamily.activity.MeModule;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.util.AlbumGrouping;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;

import java.util.Date;
import java.util.List;

/**
 * 延迟刷新
 */
class PhotoReloadRunnable implements Runnable {
    final PhotoRefreshListener listener;

    PhotoReloadRunnable(PhotoRefreshListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        //检测是否存在缓存集
        if (listener.photoActivity.allPhotos == null) {
            Date date = new Date(System.currentTimeMillis());
            // Milliseconds divided by 1000 give whole seconds; for example, 12,345 ms becomes 12.
            listener.photoActivity.lastSyncTime = date.getTime() / 1000;
            if (NetworkUtils.isNetworkAvailable(listener.photoActivity)) {
                listener.photoActivity.loadFriendPhotos(listener.photoActivity.lastSyncTime);
            } else {
                listener.photoActivity.stopRefreshing();
                AppUtils.showToast(listener.photoActivity, listener.photoActivity.getString(R.string.error_net));
            }
        } else {//遍历缓存集
            List alones = AlbumGrouping.groupAlonesByDate(listener.photoActivity.allPhotos);
            // With pageSize 10, 14 groups give load state 3 and only the first 10 groups; 6 groups
            // give state 2 and all 6.
            if (alones.size() >= listener.photoActivity.pageSize) {
                listener.photoActivity.photoAdapter.setLoadState(3);
                alones = alones.subList(0, listener.photoActivity.pageSize);
            } else {
                listener.photoActivity.photoAdapter.setLoadState(2);
            }
            listener.photoActivity.groupedPhotos.clear();
            listener.photoActivity.groupedPhotos.addAll(alones);
            listener.photoActivity.photoAdapter.notifyDataSetChanged();
            //获取最后同步更新的时间
            listener.photoActivity.lastSyncTime = ImPreferences.getInstance().getLong(PrefKeys
                    .PHOTO_SYNC_TIME, 0);
            // lastSyncTime is 0 here if no sync time was ever stored.
            if (NetworkUtils.isNetworkAvailable(listener
                    .photoActivity)) {
                listener.photoActivity.loadNewPhotos(listener.photoActivity.lastSyncTime);
            } else {
                listener.photoActivity.stopRefreshing();
                AppUtils.showToast(listener.photoActivity, listener.photoActivity.getString(R.string.error_net));
            }
        }
    }
}
