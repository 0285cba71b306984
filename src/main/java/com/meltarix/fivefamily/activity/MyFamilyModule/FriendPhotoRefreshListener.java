/*
 * Pull-to-refresh handler for FriendPhotoActivity. It resets the paging state (page size 10, more
 * data allowed, adapter load state 3) and sets lastId to the current time. With a network it
 * reloads through loadPhotos(lastId); without one it stops the spinner and shows the network-error
 * toast.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;

import java.util.Date;

class FriendPhotoRefreshListener
    implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
{

    final FriendPhotoActivity activity;

    FriendPhotoRefreshListener(FriendPhotoActivity friendphotoactivity)
    {
        activity = friendphotoactivity;
    }

    @Override
    public void onRefresh()
    {
        activity.pageSize = 10;
        Date date = new Date(System.currentTimeMillis());
        // Cleared before any loading so that LoadMoreScrollListener can fire again after a
        // refresh.
        activity.noMoreData = false;
        activity.adapter.setLoadState(3);
        // Current time in seconds
        activity.lastId = date.getTime() / 1000L;
        if (NetworkUtils.isNetworkAvailable(activity))
        {
            activity.loadPhotos(activity.lastId);
            return;
        } else
        {
            activity.stopRefresh();
            AppUtils.showToast(activity, activity.getString(R.string.error_net));
            return;
        }
    }
}
