/*
 * Keeps BigPhotoActivity's page indicator and its position field in step with the ViewPager. Only
 * page selection is handled, and the scroll callbacks are left empty.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.meltarix.fivefamily.R;

class BigPhotoPageListener implements ViewPager.OnPageChangeListener {
	final BigPhotoActivity activity;

	BigPhotoPageListener(BigPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Log.d("TAG", "arg0=" + position);
		//用占位符来显示具体位置，%1$d是表示占位符在多处时按占位索引来填充，这里表示当前页，%2$d表示总共有多少页
		String indicatorStr = activity.getString(R.string.viewpager_indicator, position + 1, activity.viewPager.getAdapter().getCount());
		activity.indicator.setText(indicatorStr);
		// BigPhotoDeleteCallback removes the photo at this stored position, so the field has to
		// follow every selection.
		activity.position = position;
		Log.d("TAG", "这个会不会动" + activity.position);
	}
}
