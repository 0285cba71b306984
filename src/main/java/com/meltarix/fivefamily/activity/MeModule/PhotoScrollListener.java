/*
 * Loads more local photos when scrolling stops with the last item visible. onScrolled keeps
 * pageIndex at the last visible position, and pageIndex + 1 equal to the item count means the end
 * is shown, e.g. index 10 of 11 items.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.support.v7.widget.RecyclerView;

//上滑监听
class PhotoScrollListener extends RecyclerView.OnScrollListener {
    final MyPhotoActivity activity;

    PhotoScrollListener(MyPhotoActivity activity){
            super();
            this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //还有数据可滑动
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !activity.noMoreData && activity.pageIndex + 1 ==
                activity.photoAdapter.getItemCount()) {
            // This is set before loading so that later idle events don't start another load;
            // PhotoRefreshListener clears it.
            activity.noMoreData = true;
            activity.loadLocalPhotos();//加载更多数据
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        activity.pageIndex = activity.linearLayoutManager.findLastVisibleItemPosition();//获取最下端index
    }
}
