/*
 * Calls loadMorePhotos when the photo list comes to rest with its last item visible. onScrolled
 * records the last visible position on the activity, and onScrollStateChanged compares it with the
 * adapter's item count only once scrolling goes idle. The noMoreData flag set here stays true
 * until FamilyPhotoRefreshListener clears it on pull-to-refresh.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.support.v7.widget.RecyclerView;

class FamilyPhotoScrollListener extends RecyclerView.OnScrollListener {
    final FamilyPhotoActivity activity;

    FamilyPhotoScrollListener(FamilyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // For example, with 10 items a last visible position of 9 matches, while 8 does not.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // lastVisiblePosition is set in onScrolled. noMoreData is set
            // first, so only one load fires.
            if (!activity.noMoreData && (activity.lastVisiblePosition + 1 == activity.adapter.getItemCount())) {
                activity.noMoreData = true;
                activity.loadMorePhotos();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //获取最后一个可见view的位置
        activity.lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
    }
}
