/*
 * Shows a group's QR code and card and lets the user share the group's link through the Umeng
 * share panel. initData looks the group up in the local database by the "groupId" extra and builds
 * shareUrl from that id. It then binds the name and the avatar from the "md5" extra, and draws a
 * QR code of shareUrl sized to the screen width. share opens a four-platform panel pointing at the
 * same shareUrl, and onActivityResult relays results back to the share SDK. onResume and onPause
 * pair the Umeng page and session tracking calls.
 */
package com.meltarix.fivefamily.activity.MessageModule;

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
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.qrcode.QrCodeUtils;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.Group;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class GroupCodeActivity extends BaseActivity implements View.OnClickListener {
    //绑定控件
    private ImageView backImage;
    private ImageView avatarImage;
    private ImageView qrImage;

    private TextView shareButton;
    private TextView nickText;
    private TextView addressText;
    private TextView nameText;

    /**
     * Side length in pixels of the QR bitmap, derived from the screen width in initData.
     */
    private int qrSize;

    /**
     * Stays null if QR creation throws, in which case setImageBitmap(null) leaves the image empty.
     */
    Bitmap qrBitmap = null;


    //分享内容
    String shareUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        // The group must already exist in the local database; its name is read straight from the
        // lookup result.
        String groupId = getIntent().getExtras().getString("groupId");

        Group group = DaoManager.getInstance().findGroupByGroupId(groupId);

        shareUrl = "http://www.healthapp.example/?2" + groupId;
        DisplayMetrics dm = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The code is the screen width minus 88 pixels, e.g. 1080 − 88 = 992 on a 1080-pixel-wide
        // screen.
        qrSize = dm.widthPixels - 88;

        // Must come before the text and image bindings below, since it assigns the view fields
        // they use.
        findViews();
        String md5 = getIntent().getExtras().getString("md5");
        Log.d("TAG", "UU=" + md5);
        String name = group.getName();
        //绑定数据信息
        nickText.setText(name);
        nameText.setText(name);

        // The "md5" extra is passed to Glide as the image source; the default avatar shows while
        // loading and on failure.
        Glide.with(this)
                .load(md5)
                .placeholder(R.mipmap.touxiang3x)
                .error(R.mipmap.touxiang3x)
                .into(avatarImage);

        try {
            qrBitmap = QrCodeUtils.createQrCode(shareUrl, qrSize);
        } catch (Exception e) {
            e.getStackTrace();
        }
        qrImage.setImageBitmap(qrBitmap);
    }

    public void findViews() {
        nameText = (TextView) findViewById(R.id.group_code_name);

        shareButton = (TextView) findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        backImage = (ImageView) findViewById(R.id.group_code_image_back);
        backImage.setOnClickListener(this);

        avatarImage = (ImageView) findViewById(R.id.code_avatar);

        qrImage = (ImageView) findViewById(R.id.img_code);
        nickText = (TextView) findViewById(R.id.code_nick);
        addressText = (TextView) findViewById(R.id.code_address);
    }

    /**
     * 按钮点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_code_image_back:
                AppUtils.closeActivity(this);
                break;
            case R.id.share:
                share();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it receives what the platform apps return
        // after a share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * Created with the activity and reused for every share panel opened from this screen.
     */
    private UMShareListener shareListener = new ShareResultListener(this);

    public void share() {

        UMImage image = new UMImage(this, R.mipmap.qr_code);
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };
        ShareContent content = new ShareContent();
        content.mText = "示例应用,美好生活";
        content.mTitle = "示例应用";
        content.mTargetUrl = shareUrl;
        content.mMedia = image;
        ShareContent circleContent = new ShareContent();
        circleContent.mText = "示例应用,美好生活";
        circleContent.mTitle = "示例应用,美好生活";
        circleContent.mTargetUrl = shareUrl;
        circleContent.mMedia = image;

        // Content entries pair with the display list by position: WEIXIN_CIRCLE gets
        // circleContent, whose title repeats the text, and the other three get content.
        ShareAction shareAction = new ShareAction(this)
                .setDisplayList(displaylist)
                .setContentList(content, circleContent, content, content)
                .setListenerList(shareListener);
        shareAction.open();

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

}
