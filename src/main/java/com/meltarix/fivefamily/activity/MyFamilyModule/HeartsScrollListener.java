/*
 * Starts paging for HeartsRecordActivity when the list comes to rest on its last item.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

class HeartsScrollListener extends RecyclerView.OnScrollListener {
    final HeartsRecordActivity activity;

    HeartsScrollListener(HeartsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Cached on every scroll so that the idle check can compare against it.
        activity.lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // With 20 items, a last visible position of 19 gives 19 + 1 == 20 and starts a load.
        // noMoreData is set first, so later idle events queue no second load. The load runs 1000
        // ms later through a Handler on this thread.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !activity.noMoreData && activity.lastVisiblePosition + 1 == activity.adapter.getItemCount()) {
            activity.noMoreData = true;
            Handler handler = new Handler();
            handler.postDelayed(new HeartsLoadRunnable(this), 1000);
        }
    }
}
