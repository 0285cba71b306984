/*
 * Drives load-more on the blood record list. onScrolled keeps the activity's last visible position
 * current. When scrolling stops on the final item while noMoreData is false, it posts a
 * BloodLoadRunnable to run one second later.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

class BloodRecordScrollListener extends RecyclerView.OnScrollListener {
	final BloodRecordActivity activity;
	
	BloodRecordScrollListener(BloodRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);

		switch (newState) {
		case RecyclerView.SCROLL_STATE_DRAGGING:
			// 用户开始滚动
			break;
		case RecyclerView.SCROLL_STATE_SETTLING:
			// 手指抬起
			break;
		case RecyclerView.SCROLL_STATE_IDLE:
			// 滚动停止
			if(!activity.noMoreData && activity.lastVisiblePosition + 1 == activity.adapter.getItemCount()){
				// load more
				activity.noMoreData = true;

                // Setting noMoreData first keeps repeat idle events from queuing more loads. For
                // example, with 20 items and index 19 visible, 19 + 1 == 20, so a load is queued.
                new Handler().postDelayed(new BloodLoadRunnable(this), 1000);
			}
			break;
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// 滑动位置改变 
		
		// 获取当前屏幕展示素材序列中最后一个Item的位置
		activity.lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
	}

}
