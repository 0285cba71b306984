/*
 * Infinite-scroll trigger for FriendPhotoActivity. onScrolled keeps lastVisiblePosition current,
 * and onScrollStateChanged reads it. When scrolling stops on the final adapter item while more
 * data is allowed, it posts LoadMoreRunnable with a one-second delay.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener
{

    final FriendPhotoActivity activity;

    LoadMoreScrollListener(FriendPhotoActivity friendphotoactivity)
    {
        activity = friendphotoactivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int newState)
    {
        super.onScrollStateChanged(recyclerview, newState);
        // Idle and scrolled to the last item: load the next page
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !activity.noMoreData && activity.lastVisiblePosition + 1 == activity.adapter.getItemCount())
        {
            // Set before posting so that later idle events cannot queue duplicate loads during the
            // delay; FriendPhotoRefreshListener clears it again.
            activity.noMoreData = true;
            (new Handler()).postDelayed(new LoadMoreRunnable(this), 1000L);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int dx, int dy)
    {
        super.onScrolled(recyclerview, dx, dy);
        activity.lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
    }
}
