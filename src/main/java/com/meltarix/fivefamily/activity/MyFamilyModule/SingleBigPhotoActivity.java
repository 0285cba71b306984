/*
 * Shows one image full screen and closes on a single tap. initData loads the url extra into the
 * ImageView with Glide, using touxiang3x as a placeholder, and creates a GestureDetector.
 * onTouchEvent passes each touch that reaches the activity to that detector, and its listener
 * finishes the activity through AppUtils.finishActivity on tap-up.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class SingleBigPhotoActivity extends BaseActivity {
    ImageView imageView;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        imageView=(ImageView)findViewById(R.id.iv);
        String url=getIntent().getStringExtra("url");
        // No error image is set, unlike the placeholder, so the view's look after a failed load
        // depends on Glide's defaults.
        Glide.with(this).load(url).placeholder(R.mipmap.touxiang3x).into(imageView);
        gestureDetector=new GestureDetector(this, new ImageTapListener());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_big_photo;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is returned, so touches it does not consume are reported as
        // unhandled. Only touches that no child view consumed first reach this method.
        return gestureDetector.onTouchEvent(event);
    }

    class ImageTapListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true marks the tap as consumed once the finish has been requested.
            AppUtils.finishActivity(SingleBigPhotoActivity.this);
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SingleBigPhotoActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SingleBigPhotoActivity"); //保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
