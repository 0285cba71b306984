/*
 * Shows the user's share QR code, with avatar, nickname and address taken from intent extras, and
 * opens a share panel for four social platforms. initViews builds shareUrl from the userphone
 * extra, sizes the code from the screen width, binds the views, loads the avatar with Glide and
 * renders the code through QrCodeUtils. The share button opens a ShareAction with per-platform
 * content. onActivityResult hands platform results back to UMShareAPI, so that shareListener
 * learns the outcome.
 */
package com.meltarix.fivefamily.activity.MeModule.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.qrcode.QrCodeUtils;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UserCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView avatarView;
    /**
     * Stays null if QR generation throws, in which case the image view is given null and shows
     * nothing.
     */
    Bitmap qrBitmap = null;
    private int qrWidth;
    /**
     * Encoded into the QR image and also used as the share target link.
     */
    String shareUrl;

    private TextView shareButton;
    private ImageView qrImage;
    private TextView nickView;
    private TextView addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

        // The phone number from the extras is appended straight onto a fixed base URL; a missing
        // extra appends the text null.
        shareUrl = "http://www.homehealth.example/?1" + getIntent().getExtras().getString("userphone");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width minus 88 pixels, passed as the size to createQrCode; for example, a 1080 px
        // wide screen gives 992.
        qrWidth = displayMetrics.widthPixels - 88;

        // Views must be bound before the texts and images below are set.
        bindViews();

        String imgUrl = getIntent().getExtras().getString("url");
        String nickStr = getIntent().getExtras().getString("nick");
        String addressStr = getIntent().getExtras().getString("address");

        nickView.setText(nickStr);
        addressView.setText(addressStr);

        // The default avatar image is shown while loading and again if the load fails.
        Glide.with(UserCodeActivity.this)
                .load(imgUrl)
                .placeholder(R.mipmap.touxiang3x)
                .error(R.mipmap.touxiang3x)
                .into(avatarView);

        // Any exception from encoding is caught and not rethrown, and the catch body records
        // nothing.
        try {
            qrBitmap = QrCodeUtils.createQrCode(shareUrl, qrWidth);
        } catch (Exception e) {
            e.getStackTrace();
        }
        qrImage.setImageBitmap(qrBitmap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_code;
    }

    public void bindViews() {
        shareButton = (TextView) findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.user_code_image_back);
        backButton.setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.code_avatar);
        qrImage = (ImageView) findViewById(R.id.img_code);

        nickView = (TextView) findViewById(R.id.code_nick);
        addressView = (TextView) findViewById(R.id.code_address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                share();
                break;
            case R.id.user_code_image_back:
                AppUtils.finishActivity(this);
                break;
        }
    }

    /**
     * Created when the activity is constructed and reused for every share.
     */
    private UMShareListener shareListener = new ShareResultListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Platform apps return here, and UMShareAPI needs this forwarded result to finish the
        // share and notify shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    public void share() {
        // The shared image is the bundled qr_code drawable, not the generated qrBitmap.
        UMImage image = new UMImage(UserCodeActivity.this, R.mipmap.qr_code);

        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        //微信分享内容
        ShareContent weChartShare = new ShareContent();
        weChartShare.mText = "康宁之家,全家健康";
        weChartShare.mTitle = "康宁之家";
        weChartShare.mTargetUrl = shareUrl;
        weChartShare.mMedia = image;

        //微信朋友圈
        ShareContent weCircleShare = new ShareContent();
        weCircleShare.mText = "康宁之家,全家健康";
        weCircleShare.mTitle = "康宁之家,全家健康";
        weCircleShare.mTargetUrl = shareUrl;
        weCircleShare.mMedia = image;

        // Contents pair with the display list by position: WeChat gets weChartShare, WeChat
        // Moments gets weCircleShare, and QQ and QZone reuse weChartShare.
        new ShareAction(UserCodeActivity.this)
                .setDisplayList(displaylist)
                .setContentList(weChartShare, weCircleShare, weChartShare, weChartShare)
                .setListenerList(shareListener).open();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent page timing opens here and closes under the same name in onPause.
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
