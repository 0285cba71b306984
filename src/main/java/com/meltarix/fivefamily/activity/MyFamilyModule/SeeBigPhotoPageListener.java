/*
 * Keeps SeeBigPhotoActivity's page indicator and current position in step with the ViewPager. Only
 * page selection is handled.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.meltarix.fivefamily.R;

class SeeBigPhotoPageListener implements ViewPager.OnPageChangeListener {
    final SeeBigPhotoActivity activity;

    SeeBigPhotoPageListener(SeeBigPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        Log.d("TAG", "arg0=" + position);


        // Positions start at zero, so selecting the first of 5 photos formats the indicator with 1
        // and 5.
        String value = activity.getString(R.string.viewpager_indicator,
                (position + 1), activity.viewPager.getAdapter().getCount());
        activity.indicatorView.setText(value);
        // Stored so the activity knows which photo is showing.
        activity.position = position;
        Log.d("TAG", "这个会不会动" + activity.position);
    }
}
