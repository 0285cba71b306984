package com.meltarix.fivefamily.activity.HomeModule;

class FirstTabRunnable implements Runnable {

    final MainActivity activity;

    FirstTabRunnable(MainActivity activity) {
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
