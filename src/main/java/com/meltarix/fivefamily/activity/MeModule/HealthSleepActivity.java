/*
 * Shows sleep statistics in three swipeable fragment pages (week, month, night) under a row of
 * three tabs with a sliding underline. onCreate calls initIndicator, then initViews, then
 * initPager, and that order matters because initPager needs the viewPager found by initViews.
 * Tapping a tab recolors the tab texts and switches the page. Swiping moves the underline in
 * onPageScrolled and recolors the texts in onPageSelected, so either path leaves only the current
 * tab orange. Two extra rows open SleepDataActivity and DataSourceActivity.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HealthSleepActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * A fragment's position in this list is the page index the tabs select.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ImageView indicatorImage;
    /**
     * One third of the screen width, one slot per tab.
     */
    private int indicatorWidth;

    private TextView sellerText = null;
    private TextView problemText = null;
    private TextView purchaseText = null;
    private TextView fourthText = null;
    private LinearLayout sellerLayout = null;
    private LinearLayout problemLayout = null;
    private LinearLayout purchaseLayout = null;
    private int normalColor;
    private int selectedColor;

    private ImageView backButton;
    private LinearLayout sleepDataLayout;
    private LinearLayout sleepSourceLayout;
    private Integer pageWidth = 0;
    /**
     * Static, so it is measured once and reused by every instance afterwards.
     */
    private static int screenWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_sleep);
        initIndicator();
        initViews();
        initPager();
    }


    private void initIndicator() {
        indicatorImage = (ImageView) findViewById(R.id.img_line);
        // For example, a screen 1080 pixels wide gives an underline 360 pixels wide.
        indicatorWidth = getScreenWidth(this) / 3;
        ViewGroup.LayoutParams params = indicatorImage.getLayoutParams();
        params.width = indicatorWidth;
        indicatorImage.setLayoutParams(params);
    }

    public void initViews() {
        sleepSourceLayout = (LinearLayout) findViewById(R.id.sleep_source);
        sleepSourceLayout.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.health_sleep_image_back);
        backButton.setOnClickListener(this);
        sleepDataLayout = (LinearLayout) findViewById(R.id.sleep_data);
        sleepDataLayout.setOnClickListener(this);
        // 初始化颜色，橙色和黑色
        selectedColor = ContextCompat.getColor(this,R.color.orange);
        normalColor = ContextCompat.getColor(this, R.color.black);
        sellerText = (TextView) findViewById(R.id.text_seller_description);
        problemText = (TextView) findViewById(R.id.text_common_problem);
        purchaseText = (TextView) findViewById(R.id.text_purchase_process);
        sellerLayout = (LinearLayout) findViewById(R.id.linear_seller_description);
        problemLayout = (LinearLayout) findViewById(R.id.linear_common_problem);
        purchaseLayout = (LinearLayout) findViewById(R.id.linear_purchase_process);
        sellerLayout.setOnClickListener(new TabClickListener(0));
        problemLayout.setOnClickListener(new TabClickListener(1));
        purchaseLayout.setOnClickListener(new TabClickListener(2));
        viewPager = (ViewPager) findViewById(R.id.mViewpager);
    }

    private void initPager() {
        SleepWeekFragment weekFragment = new SleepWeekFragment();
        SleepMonthFragment monthFragment = new SleepMonthFragment();
        SleepNightFragment nightFragment = new SleepNightFragment();
        fragments.add(weekFragment);
        fragments.add(monthFragment);
        fragments.add(nightFragment);
        pagerAdapter = new HealthSleepPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.health_sleep_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.sleep_data:
                Intent sleepDataIntent = new Intent(this, SleepDataActivity.class);
                startActivity(sleepDataIntent);
                break;
            case R.id.sleep_source:
                Intent sourceIntent = new Intent(this, DataSourceActivity.class);
                startActivity(sourceIntent);
                break;
        }

    }

    /**
     * index is the page this tab opens. The switch on the view id picks which text turns orange,
     * so each listener must be attached to the layout that matches its index.
     */
    public class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            resetTextColors();
            switch (v.getId()) {
                case R.id.linear_seller_description:
                    sellerText.setTextColor(selectedColor);
                    break;
                case R.id.linear_common_problem:
                    problemText.setTextColor(selectedColor);
                    break;
                case R.id.linear_purchase_process:
                    purchaseText.setTextColor(selectedColor);
                    break;
            }
            viewPager.setCurrentItem(index);
        }
    }

    // moves the indicator line along with the page scroll
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Read on every scroll because the pager's width is 0 until it has been laid out.
        pageWidth = viewPager.getWidth() + viewPager.getPageMargin();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorImage
                .getLayoutParams();
        // The left margin is the current page's slot plus the scrolled fraction of one slot. For
        // example, with a 360-pixel indicator and 540 of 1080 pixels scrolled from page 0, it is 0
        // + 0.5 × 360 = 180.
        params.leftMargin = (int) (indicatorWidth * position
                + (double) positionOffsetPixels / pageWidth.intValue() * indicatorWidth);
        indicatorImage.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        resetTextColors();
        switch (viewPager.getCurrentItem()) {
            case 0:
                sellerText.setTextColor(selectedColor);
                break;
            case 1:
                problemText.setTextColor(selectedColor);
                break;
            case 2:
                purchaseText.setTextColor(selectedColor);
                break;
            case 3:
                fourthText.setTextColor(selectedColor);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resets the three tab texts to the normal color before one of them is highlighted again.
     */
    private void resetTextColors() {
        sellerText.setTextColor(normalColor);
        problemText.setTextColor(normalColor);
        purchaseText.setTextColor(normalColor);
    }

    public static int getScreenWidth(Context context) {
        // Only the first call queries the display; later calls return the cached pixel width.
        if (screenWidth == 0) {
            WindowManager manager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            screenWidth = display.getWidth();
        }
        return screenWidth;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start report here pairs with the page-end report in onPause under the same page
        // name.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

}
