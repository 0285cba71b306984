/*
 * Runnable that turns off FriendPhotoActivity's swipe-refresh spinner when run, so the change can
 * be posted instead of called directly.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

class StopRefreshRunnable
    implements Runnable
{

    final FriendPhotoActivity activity;

    StopRefreshRunnable(FriendPhotoActivity friendphotoactivity)
    {
        activity = friendphotoactivity;
    }

    @Override
    public void run()
    {
        activity.refreshLayout.setRefreshing(false);
    }
}
