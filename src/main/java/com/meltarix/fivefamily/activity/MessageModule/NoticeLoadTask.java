/*
 * Delayed job that asks the notification activity to load notices, passing its current totalCount.
 */
package com.meltarix.fivefamily.activity.MessageModule;

class NoticeLoadTask implements Runnable{final NoticeScrollListener listener;NoticeLoadTask(NoticeScrollListener l){listener = l;}

    @Override
    public void run() {
        listener.activity.loadNotices(listener.activity.totalCount);
    }
}
