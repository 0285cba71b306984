/*
 * Pages the system notification list: scrolling keeps offset at the last visible row, and an idle
 * stop on the last row posts a load one second later.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

class NoticeScrollListener extends RecyclerView.OnScrollListener {final Message_notificationActivity activity;NoticeScrollListener(Message_notificationActivity activity){super();this.activity = activity;}


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // For 10 loaded notices with row 9 visible, 9 + 1 equals 10 and a load is posted;
        // allLoaded then blocks any repeat from this listener.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !activity.allLoaded && activity.offset+1 == activity.adapter.getItemCount()) {
            activity.allLoaded = true;
            new Handler().postDelayed(new NoticeLoadTask(this), 1000);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        activity.offset = activity.layoutManager.findLastVisibleItemPosition();
    }
}
