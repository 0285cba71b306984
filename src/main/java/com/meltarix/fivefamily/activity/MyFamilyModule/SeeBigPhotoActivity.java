/*
 * Full-screen pager over a list of image URLs. onCreate reads the urls list and the starting
 * image_position from the Intent, builds one PhotoFragmentFactory page per URL in a
 * FragmentStatePagerAdapter, and moves to the requested page. A text indicator shows the page
 * number and is updated by SeeBigPhotoPageListener. The current index is saved in
 * onSaveInstanceState, so after re-creation it takes precedence over the Intent.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.fragment.PhotoFragmentFactory;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SeeBigPhotoActivity extends BaseActivity {
    HackyViewPager viewPager;
    TextView indicatorView;
    GestureDetector gestureDetector;

    int position;
    private PhotoPagerAdapter adapter;

    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up right after super.onCreate, so the layout from getLayoutId must
        // already be set by the time it returns.
        viewPager = (HackyViewPager) findViewById(R.id.see_pager);
        indicatorView = (TextView) findViewById(R.id.see_indicator);

        position = getIntent().getIntExtra("image_position", 0);
        // This is an unchecked cast; a missing urls extra leaves the list null, which getCount
        // turns into an empty pager.
        urls = (ArrayList<String>) getIntent().getSerializableExtra("urls");
        gestureDetector = new GestureDetector(this, new PhotoTapListener());
        adapter = new PhotoPagerAdapter(getSupportFragmentManager(), urls);
        viewPager.setAdapter(adapter);
        // 更新下标
        CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicatorView.setText(text);
        viewPager.addOnPageChangeListener(new SeeBigPhotoPageListener(this));
        // After re-creation the saved index overrides the Intent's image_position, so the pager
        // returns to the page the user had swiped to.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("STATE_POSITION");
        }

        viewPager.setOnTouchListener(new SeeBigPhotoTouchListener(this));
        // Called after the adapter and page-change listener are set, so the listener is registered
        // when the pager jumps to the start page.
        viewPager.setCurrentItem(position);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_see_big_photo;
    }

    class PhotoTapListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            AppUtils.finishActivity(SeeBigPhotoActivity.this);
            return true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the index is stored; the URL list is read from the Intent again when the activity
        // is re-created.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); //保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> urls;

        public PhotoPagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged
            // instead of keeping the existing fragments.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so getItem is never asked for a page.
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            return PhotoFragmentFactory.newInstance(urls.get(position));
        }
    }
}
