/*
 * Runnable that turns on FriendPhotoActivity's swipe-refresh spinner when run, so the change can
 * be posted instead of called directly.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

class StartRefreshRunnable
    implements Runnable
{

    final FriendPhotoActivity activity;

    StartRefreshRunnable(FriendPhotoActivity friendphotoactivity)
    {
        activity = friendphotoactivity;
    }

    @Override
    public void run()
    {
        activity.refreshLayout.setRefreshing(true);
    }
}
