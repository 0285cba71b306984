/*
 * Runnable that MainActivity posts to the UI thread; it reloads the family list only while the
 * family tab, index 1, is the one showing.
 */
package com.meltarix.fivefamily.activity.HomeModule;

class FamilyTabRefresher implements Runnable {

    final MainActivity activity;

    FamilyTabRefresher(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (activity.currentTab == 1 && activity.familyFragment != null) {
            activity.familyFragment.refreshFriends();
        }
    }
}
