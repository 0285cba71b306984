/*
 * Requests another page of sleep records when scrolling stops with the last item in view.
 * onScrolled keeps lastVisiblePosition current, and onScrollStateChanged checks it against the
 * adapter's item count. noMoreData is set true before SleepLoadRunnable is posted, so further idle
 * events cannot queue a second load.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

class SleepRecordScrollListener extends RecyclerView.OnScrollListener {
    final SleepRecordActivity activity;

    SleepRecordScrollListener(SleepRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (!activity.noMoreData && (activity.lastVisiblePosition + 1 == activity.adapter.getItemCount())) {
                activity.noMoreData = true;
                // new Handler() binds to the looper of the calling thread, the UI thread that
                // delivers scroll events, so loadPage runs there 1000 ms later.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new SleepLoadRunnable(this), 1000);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //获取最后一个可见view的位置
        activity.lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
    }
}
