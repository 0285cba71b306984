/*
 * Pager adapter that serves GuideActivity's prebuilt pages list. instantiateItem adds the view at
 * a position to the container and returns that same view as its key. destroyItem removes it, and
 * isViewFromObject compares by identity.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑动内容提供者，负责将pages放入PagerView
 */
class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity guideActivity;

    GuidePagerAdapter(GuideActivity activity) {
        this.guideActivity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact instance that instantiateItem added, since the key object is the page
        // view itself.
        container.removeView(guideActivity.pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = guideActivity.pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the page view as the key.
        return view == object;
    }

    @Override
    public int getCount() {
        // An empty pages list gives a count of 0, and the pager then shows nothing.
        return guideActivity.pages.size();
    }
}
