/*
 * Shows a five-page swipeable introduction with a row of indicator dots. Each page is inflated
 * from its own layout, and its image is loaded with Glide. init builds the pages and dots first
 * and then attaches a page-change listener. selectIndicator keeps exactly one dot highlighted for
 * the current position and hides the dot row on the last page, which holds the login button.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    /**
     * Created only after all five pages are added to pages, and set on the ViewPager as the last
     * step of bindViews.
     */
    private PagerAdapter pagerAdapter;
    /**
     * 用来容纳引导界面的页面
     */
    List<View> pages;
    private ViewPager viewPager;
    /**
     * 引导界面小点的ImageView数组
     */
    private ImageView[] pageIndicators;
    /**
     * 小点的容器LinearLayout
     */
    private LinearLayout indicatorContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置为全屏模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void init() {
        bindViews();
        // Listeners are attached after bindViews because viewPager stays null until bindViews
        // assigns it.
        setListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * 设置监听器
     */
    private void setListeners() {

        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * 初始化组件
     */
    private void bindViews(){
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        indicatorContainer = (LinearLayout) findViewById(R.id.line_yuan);

        // The order of this list is the swipe order: index 0 is the first image and index 4 is the
        // page with the login button.
        pages = new ArrayList<View>();

        LayoutInflater inflater = LayoutInflater.from(this) ;

        // 初始化引导图片列表
        View one =  inflater.inflate(R.layout.guide_one, null);
        ImageView oneImage = (ImageView) one.findViewById(R.id.iv1);
        Glide.with(this).load(R.mipmap.yindai1).into(oneImage);

        View two =  inflater.inflate(R.layout.guide_two, null);
        ImageView twoImage = (ImageView) two.findViewById(R.id.iv2);
        Glide.with(this).load(R.mipmap.yindao2).into(twoImage);

        View three =  inflater.inflate(R.layout.guide_three, null);
        ImageView threeImage = (ImageView) three.findViewById(R.id.iv3);
        Glide.with(this).load(R.mipmap.yindao3).into(threeImage);

        View four =  inflater.inflate(R.layout.guide_four, null);
        ImageView fourImage = (ImageView) four.findViewById(R.id.img);
        Glide.with(this).load(R.mipmap.yindao4).into(fourImage);

        View five =  inflater.inflate(R.layout.guide_five, null);
        ImageView fiveImage = (ImageView) five.findViewById(R.id.guide_fi);
        Glide.with(this).load(R.mipmap.yindao5).into(fiveImage);

        //最后一页按钮的点击事件
        Button loginButtom = (Button) five.findViewById(R.id.guide_four_but);
        // Only the fifth page has a button; the first four pages are image-only.
        loginButtom.setOnClickListener(new GuideLoginClickListener(this));

        // 初始化滑动界面集合
        pages.add(one);
        pages.add(two);
        pages.add(three);
        pages.add(four);
        pages.add(five);

        // 引导图片下面的小点
        pageIndicators = new ImageView[5];

        // The dots match the pages one to one by index, so adding a page needs another dot id here
        // and a larger array.
        pageIndicators[0] = (ImageView)findViewById(R.id.page0);
        pageIndicators[1] = (ImageView)findViewById(R.id.page1);
        pageIndicators[2] = (ImageView)findViewById(R.id.page2);
        pageIndicators[3] = (ImageView)findViewById(R.id.page3);
        pageIndicators[4] = (ImageView)findViewById(R.id.page4);

        // Called before the adapter is set, so the first dot is already highlighted when the
        // screen opens at page 0.
        selectIndicator(0);

        //实例化ViewPager的适配器
        pagerAdapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 选择指示器
     */
    void selectIndicator(int currentPagePosition)
    {
        // The row is made visible first and then hidden only for position 4, so swiping back from
        // the last page to page 3 shows the dots again.
        indicatorContainer.setVisibility(View.VISIBLE);
        if(currentPagePosition==4){
            indicatorContainer.setVisibility(View.GONE);
        }
        if(pageIndicators!=null){
            int length = pageIndicators.length;
            // Every dot is cleared before the current one is set, so only one is ever selected. A
            // position outside 0 to 4 throws ArrayIndexOutOfBoundsException at the last line.
            for(int i = 0; i < length; i++)
            {
                pageIndicators[i].setSelected(false);
            }
        }
        pageIndicators[currentPagePosition].setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart here and to onPageEnd in onPause, so the two
        // calls pair up for each visit.
        MobclickAgent.onPageStart("GuideActivity"); //统计页面
        MobclickAgent.onResume(this);  //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuideActivity");
        MobclickAgent.onPause(this);
    }
}
