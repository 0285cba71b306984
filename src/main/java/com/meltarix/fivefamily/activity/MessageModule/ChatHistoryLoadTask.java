/*
 * Delayed job that asks the chat history activity to load more, passing its totalCount as read
 * when the job runs, not when it was posted.
 */
package com.meltarix.fivefamily.activity.MessageModule;

class ChatHistoryLoadTask implements Runnable{ final ChatHistoryScrollListener listener; ChatHistoryLoadTask(ChatHistoryScrollListener l){ listener = l; }

    @Override
    public void run() {
        listener.activity.loadHistory(listener.activity.totalCount);
    }
}
