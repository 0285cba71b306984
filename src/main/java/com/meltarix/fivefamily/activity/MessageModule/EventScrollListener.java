/*
 * Pages the event list: each scroll stores the last visible position, and an idle stop on the
 * final item schedules one load after a second.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

class EventScrollListener extends RecyclerView.OnScrollListener { final EventActivity activity; EventScrollListener(EventActivity activity){super();this.activity = activity;}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) { super.onScrollStateChanged(recyclerView, newState);
        // noMoreData is set before posting so repeated idle states at the end cannot queue
        // duplicate loads; this listener never clears it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !activity.noMoreData && activity.offset+1 == activity.adapter.getItemCount()) { activity.noMoreData = true;
            new Handler().postDelayed(new EventLoadTask(this), 1000); } }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) { super.onScrolled(recyclerView, dx, dy); activity.offset = activity.layoutManager.findLastVisibleItemPosition(); } }
