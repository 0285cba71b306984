/*
 * Handles pull-to-refresh on the family photo screen. It resets pageSize to 10, clears noMoreData
 * and reads the albums stored locally. With no local result it calls requestOldPhotosBefore with
 * the current time in seconds. With local albums it shows the first page of their AlbumGrouping
 * result, then calls requestDeletePhotos with the saved refresh time. Offline, either branch stops
 * the spinner and shows the network error toast.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.support.v4.widget.SwipeRefreshLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.util.AlbumGrouping;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.meltarix.greendao.Album;

import java.util.Date;
import java.util.List;

class FamilyPhotoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FamilyPhotoActivity activity;

    FamilyPhotoRefreshListener(FamilyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Restoring the page size to 10 means a refresh always starts from the first page, however
        // far earlier loads went.
        activity.pageSize = 10;
        List<Album> photos = DaoManager.getInstance().findAlbumsOrderByCreateTime();
        // Clearing noMoreData lets FamilyPhotoScrollListener trigger loadMorePhotos again after
        // this refresh.
        activity.noMoreData = false;
        // Only a null result counts as no local data; an empty list takes the else branch.
        if (photos == null) {
            Date date = new Date(System.currentTimeMillis());
            // Milliseconds divided by 1000 give whole seconds, e.g. 12345 ms becomes 12.
            activity.lastRefreshTime = date.getTime() / 1000;
            if (NetworkUtils.isNetworkAvailable(activity)) {
                activity.requestOldPhotosBefore(activity.lastRefreshTime);
            } else {
                activity.stopRefreshing();
                AppUtils.showToast(activity, activity.getString(R.string.error_net));
            }
        } else {
            List groupedPhotoList = AlbumGrouping.groupAlbumsByDateAndUser(photos);
            // With pageSize 10, 14 groups are cut to the first 10 with adapter type 3, exactly 10
            // also gets type 3, and 7 groups are shown whole with type 2.
            if (groupedPhotoList.size() >= activity.pageSize) {
                activity.adapter.setType(3);
                groupedPhotoList = groupedPhotoList.subList(0, activity.pageSize);
            } else {
                //下拉刷新完所有的数据
                activity.adapter.setType(2);
            }
            activity.groupedPhotos.clear();
            activity.groupedPhotos.addAll(groupedPhotoList);
            activity.adapter.notifyDataSetChanged();
            // The FAMILY_PHOTO_REFRESH_TIME preference, read with 0L as the default value passed,
            // replaces lastRefreshTime before the server call.
            activity.lastRefreshTime = ImPreferences.getInstance().getLong(PrefKeys.FAMILY_PHOTO_REFRESH_TIME, 0L);
            if (NetworkUtils.isNetworkAvailable(activity)) {
                activity.requestDeletePhotos(activity.lastRefreshTime);
            } else {
                activity.stopRefreshing();
                AppUtils.showToast(activity, activity.getString(R.string.error_net));
            }
        }
    }
}
