/*
 * Screen with week and month sports tabs backed by a two-page ViewPager, plus a back button and
 * links to the data source and health data screens. init runs three setup steps in order: the top
 * views, then the tab views and the pager, then the pages. The order matters because initPager
 * uses the pager that initTabs looks up. Tab clicks and page swipes both repaint the tabs so that
 * the active one is orange and the other black. The fragments list is package-visible so that
 * SportPagerAdapter can read it.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SportActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    //下面是固定头
    List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView weekText = null;
    private TextView monthText = null;
    private LinearLayout weekLayout = null;
    private LinearLayout monthLayout = null;
    private int orangeColor;
    private int blackColor;
    /**
     * Width of one page plus the pager margin, refreshed on every scroll callback.
     */
    private Integer pageWidth = 0;

    //顶部
    private ImageView backImage;
    private LinearLayout sportDataLayout;
    private LinearLayout dataSourceLayout;
    private ImageView lineImage;
    /**
     * Half the screen width in pixels, computed once in initTopViews.
     */
    private int halfScreenWidth;
    /**
     * This cache is static, so the width is measured once per process and shared by all instances;
     * zero means it has not been measured yet.
     */
    private static int screenWidthCache = 0;

    @Override
    protected void init() {
        initTopViews();
        initTabs();
        initPager();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sport;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initTopViews() {
        lineImage = (ImageView) findViewById(R.id.img_line);
        halfScreenWidth = getScreenWidth(this) / 2;

        dataSourceLayout = (LinearLayout) findViewById(R.id.data_source);
        dataSourceLayout.setOnClickListener(this);

        backImage = (ImageView) findViewById(R.id.sport_image_back);
        backImage.setOnClickListener(this);

        sportDataLayout = (LinearLayout) findViewById(R.id.sport_data);
        sportDataLayout.setOnClickListener(this);

    }

    private void initTabs() {
        // The colors are resolved once so the tab handlers can swap them without looking them up
        // again.
        orangeColor = getResources().getColor(R.color.orange);
        blackColor = getResources().getColor(R.color.black);
        weekText = (TextView) findViewById(R.id.text_common_week);
        monthText = (TextView) findViewById(R.id.text_purchase_month);
        weekLayout = (LinearLayout) findViewById(R.id.linear_common_week);
        monthLayout = (LinearLayout) findViewById(R.id.linear_purchase_month);
        // Each tab's listener stores the page it selects: 0 for week and 1 for month.
        weekLayout.setOnClickListener(new SportTabClickListener(0));
        monthLayout.setOnClickListener(new SportTabClickListener(1));
        viewPager = (ViewPager) findViewById(R.id.mViewpager);
    }

    private void initPager() {
        // The pages must be added before the adapter is set, because the adapter reads its count
        // from this list.
        SportWeekFragment weekFragment = new SportWeekFragment();
        SportMonthFragment monthFragment = new SportMonthFragment();
        fragments.add(weekFragment);
        fragments.add(monthFragment);
        // 设置adapter
        pagerAdapter = new SportPagerAdapter(this, getSupportFragmentManager());
        // 设置ViewPager的监听器
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    /**
     * Click listener for one tab. The highlight follows the clicked view's id, while the page
     * follows the stored position, so the ids and positions wired in initTabs must match.
     */
    public class SportTabClickListener implements View.OnClickListener {
        private int position = 0;

        public SportTabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            resetTabColors();
            switch (v.getId()) {
                case R.id.linear_common_week:
                    weekText.setTextColor(orangeColor);
                    break;
                case R.id.linear_purchase_month:
                    monthText.setTextColor(orangeColor);
                    break;
            }
            //滑动页卡
            viewPager.setCurrentItem(position);
        }
    }


    @Override
    public void onClick(View v) {
        // Handles the top bar: back finishes the screen, and the other two open their screens.
        switch (v.getId()) {

            case R.id.data_source:
                startActivity(new Intent(this, DataSourceActivity.class));
                break;

            case R.id.sport_image_back:
                AppUtils.finishActivity(this);
                break;

            case R.id.sport_data:
                startActivity(new Intent(this, HealthDataActivity.class));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        pageWidth = viewPager.getWidth() + viewPager.getPageMargin();
    }

    @Override
    public void onPageSelected(int position) {
        resetTabColors();
        switch (viewPager.getCurrentItem()) {
            case 0:
                weekText.setTextColor(orangeColor);
                break;
            case 1:
                monthText.setTextColor(orangeColor);
                break;
        }

    }

    /**
     * Both tabs go black before one is highlighted, so only one tab is orange after a switch.
     */
    private void resetTabColors() {
        weekText.setTextColor(blackColor);
        monthText.setTextColor(blackColor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is reported to Umeng analytics under the SplashScreen name, with the start
        // in onResume paired with the end in onPause.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    public static int getScreenWidth(Context context) {
        // The width is measured on the first call through the context's WindowManager; later calls
        // return the cached value even if the display rotates.
        if (screenWidthCache == 0) {
            WindowManager wm =
                    (WindowManager) context.getSystemService(WINDOW_SERVICE);
            @SuppressWarnings("deprecation")
            int screenWidth = wm.getDefaultDisplay().getWidth();
            screenWidthCache = screenWidth;
        }
        return screenWidthCache;
    }

}
