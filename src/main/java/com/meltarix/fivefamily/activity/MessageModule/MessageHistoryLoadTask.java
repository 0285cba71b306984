/*
 * Posted job that calls loadHistory on the message history activity with its totalCount as read
 * when the job runs.
 */
package com.meltarix.fivefamily.activity.MessageModule;

class MessageHistoryLoadTask implements Runnable{final MessageHistoryScrollListener listener;MessageHistoryLoadTask(MessageHistoryScrollListener l){listener = l;}

    @Override
    public void run() {
        listener.activity.loadHistory(listener.activity.totalCount);
    }
}
