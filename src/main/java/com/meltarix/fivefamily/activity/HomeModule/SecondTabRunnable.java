package com.meltarix.fivefamily.activity.HomeModule;

class SecondTabRunnable implements Runnable {

    final MainActivity activity;

    SecondTabRunnable(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (activity.currentTab == 1 && activity.familyFragment != null) {
            activity.familyFragment.refreshFriends();
        }
    }
}
