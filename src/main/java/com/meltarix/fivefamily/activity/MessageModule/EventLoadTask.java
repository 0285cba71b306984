/*
 * Delayed job that calls loadNotices on the event activity with its total field read at run time.
 */
package com.meltarix.fivefamily.activity.MessageModule;

class EventLoadTask implements Runnable{
    final EventScrollListener listener;

    EventLoadTask(EventScrollListener l){ listener = l; }

    @Override
    public void run() {
        listener.activity.loadNotices(listener.activity.total);
    }
}
