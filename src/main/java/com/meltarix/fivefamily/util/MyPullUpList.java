package com.meltarix.fivefamily.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 向上拉加载的ListView
 */
public class MyPullUpList extends ListView implements AbsListView.OnScrollListener{
	private int firstVisibleItem;
	private Context context;
    private View footerView = null;
    private PullUpCallback callback;
	/**
	 * @param context 上下文
	 * @param attrs AttributeSet
	 */
	public MyPullUpList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initListView();
	}

	public MyPullUpList(Context context) {
		super(context);
		this.context=context;
		initListView();
	}
	
	/**
	 * 初始化函数
	 */
	private void initListView(){
		setOnScrollListener(this);
		setFooterDividersEnabled(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the last row on screen, unless the first visible row is
		// row 0. The callback must be set first, because it is called without a null check.
		if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem != 0
				&& view.getLastVisiblePosition() == view.getCount() - 1)) {
			callback.onReachBottom();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		if(footerView!=null){
			// The footer is hidden when every item already fits on screen, since there is nothing
			// left to load.
			if (visibleItemCount == totalItemCount) {
				footerView.setVisibility(View.GONE);
			} else {
				footerView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置加载更多数据进行更新的回调函数
	 * @param callback 回调
	 */
	public void setMyPullUpListViewCallBack(PullUpCallback callback){
		this.callback = callback;
	}

	/**
	 *	拉到底部的回掉函数
	 */
	public interface PullUpCallback{
		/**
		 * 拉到底部的通知，获取数据
		 */
		public void onReachBottom();
	}
}
