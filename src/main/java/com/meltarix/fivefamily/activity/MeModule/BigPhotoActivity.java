/*
 * Shows the Alone photos passed in the intent as a swipeable full-screen gallery and lets the user
 * delete the photo at the current position. onCreate reads the start position and the photo list
 * from the extras, then builds a FragmentStatePagerAdapter whose pages come from
 * PhotoFragmentFactory. After a configuration change it restores the page saved in
 * onSaveInstanceState. The delete button opens a ConfirmDialog. Confirming posts the image id of
 * photos.get(position), and BigPhotoDeleteCallback handles the reply, so the value of position at
 * that moment decides which photo is removed.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.dialog.ConfirmDialog;
import com.meltarix.fivefamily.fragment.PhotoFragmentFactory;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.HackyViewPager;
import com.meltarix.greendao.Alone;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BigPhotoActivity extends BaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmCallback {
    HackyViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    TextView indicator;
    private ImageView backButton;
    private RelativeLayout deleteLayout;
    /**
     * Read from the image_index extra and logged in onCreate.
     */
    int index = 0;
    /**
     * The page to open, and the index whose photo onConfirm deletes. It is 0 when the extra is
     * absent.
     */
    int position = 0;
    ArrayList<Alone> photos = new ArrayList<>();
    LocalBroadcastManager broadcastManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_photo;
    }

    // views are set up in onCreate
    @Override
    protected void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deleteLayout = (RelativeLayout) findViewById(R.id.delete_layout);
        backButton = (ImageView) findViewById(R.id.big_photo_image_back);
        backButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        //第一个传过来的是点击图片的index
        index = getIntent().getIntExtra("image_index", 0);
        Log.d("TAG", "bigindex" + index);
        //pager的position
        position = getIntent().getIntExtra("image_position", 0);
        Log.d("TAG", "bigpagerPosition" + position);
        // If the extra is missing this becomes null, and the adapter's getCount then reports zero
        // pages instead of throwing.
        photos = (ArrayList<Alone>) getIntent().getSerializableExtra("alone");
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), photos);
        viewPager.setAdapter(pagerAdapter);

        indicator = (TextView) findViewById(R.id.indicator);
        // The indicator first shows page 1 out of getCount pages, even when setCurrentItem below
        // opens a later page.
        String text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicator.setText(text);
        viewPager.addOnPageChangeListener(new BigPhotoPageListener(this));
        // Saved state overrides the intent's position, so after recreation the page that was
        // showing opens again.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION);
        }
        viewPager.setCurrentItem(position);
        broadcastManager = LocalBroadcastManager.getInstance(this);

    }

    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the pager's current item under STATE_POSITION so onCreate can read it back.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.big_photo_image_back:
                AppUtils.finishActivity(this);
                break;
            case R.id.delete_layout:
                //删除图片
                ConfirmDialog dialog = ConfirmDialog.newInstance(
                        "删除",
                        "你要删除这张照片吗");
                dialog.setConfirmCallback(this);
                dialog.show(getFragmentManager(), "shanchuaa");
                break;
        }


    }

    @Override
    public void onConfirm() {
        // Request id 1 goes to the callback. The image id comes from photos at position, so
        // position has to be a valid index into photos.
        HttpClient.post().url("https://h5.service.example/app/mobile/friend/deletePhoto.html").id(1)
                .params(ApiParams.buildImageIdParams(photos.get(position).getImgId())).build().execute(new BigPhotoDeleteCallback(this));

    }

    @Override
    public void onCancel() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    /**
     * Serves one page per photo, each built from that photo's md5 URL.
     */
    class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Alone> photos;

        public PhotoPagerAdapter(FragmentManager fragmentManager, ArrayList<Alone> alones) {
            super(fragmentManager);
            photos = alones;
        }

        /**
         * Returning POSITION_NONE makes the pager drop and rebuild every page on
         * notifyDataSetChanged. After the list changes, no page keeps showing a photo that has
         * been removed.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return photos == null ? 0 : photos.size();
        }

        @Override
        public Fragment getItem(int position) {
            return PhotoFragmentFactory.newInstance(photos.get(position).getMd5Url());
        }

    }
}
