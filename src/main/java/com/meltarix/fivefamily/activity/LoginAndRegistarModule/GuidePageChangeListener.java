/*
 * Keeps GuideActivity's page indicator in step with the ViewPager by forwarding each newly
 * selected page to selectIndicator. Scroll progress and scroll-state changes are ignored.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity guideActivity;

    GuidePageChangeListener(GuideActivity activity) {
        this.guideActivity = activity;
    }

    /**
     * 当前页面滑动到了position位置
     */
    @Override
    public void onPageSelected(int position) {
        // position is the zero-based index of the page that just became current.
        guideActivity.selectIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
