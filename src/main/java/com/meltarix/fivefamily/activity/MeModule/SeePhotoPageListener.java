package com.meltarix.fivefamily.activity.MeModule;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.meltarix.fivefamily.R;

class SeePhotoPageListener implements ViewPager.OnPageChangeListener {
	final SeePhotoSelectActivity activity;

	SeePhotoPageListener(SeePhotoSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		Log.d("TAG", "arg0=" + arg0);
		//用占位符来显示具体位置，%1$d是表示占位符在多处时按占位索引来填充，这里表示当前页，%2$d表示总共有多少页
		String indicatorStr = activity.getString(R.string.viewpager_indicator, arg0 + 1, activity.pager.getAdapter().getCount());
		activity.indicator.setText(indicatorStr);
		activity.position = arg0;
		Log.d("TAG", "这个会不会动" + activity.position);
	}
}
