/*
 * Runnable posted by MainActivity that always updates the unread badge and reloads conversations
 * only while the message tab, index 0, is showing.
 */
package com.meltarix.fivefamily.activity.HomeModule;

class UnreadCountRefresher implements Runnable {

    final MainActivity activity;

    UnreadCountRefresher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshUnreadCount();

        if (activity.currentTab == 0) {
            if (activity.messageFragment != null) {
                activity.messageFragment.refreshConversations();
            }
        }

    }
}
