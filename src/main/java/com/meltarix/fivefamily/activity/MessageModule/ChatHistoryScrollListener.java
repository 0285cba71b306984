/*
 * Triggers paging for the chat history list: onScrolled records the last visible position, and an
 * idle scroll state at the list's end posts a delayed load.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

class ChatHistoryScrollListener extends RecyclerView.OnScrollListener { final ChatMessageHistoryActivity activity; ChatHistoryScrollListener(ChatMessageHistoryActivity activity){super();this.activity = activity;}

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) { super.onScrollStateChanged(recyclerView, newState);
        // With 20 items and last visible position 19, 19 + 1 equals 20 and a load is posted;
        // setting allLoaded first stops further idle events from posting another.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !activity.allLoaded && activity.offset+1 == activity.adapter.getItemCount()) {
            activity.allLoaded = true;
            new Handler().postDelayed(new ChatHistoryLoadTask(this), 1000); } }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) { super.onScrolled(recyclerView, dx, dy); activity.offset = activity.layoutManager.findLastVisibleItemPosition(); } }
