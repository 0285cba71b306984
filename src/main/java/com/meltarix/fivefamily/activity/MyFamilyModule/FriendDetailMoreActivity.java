/*
 * Shows extra details about a friend: area, signature and how the friendship was made. All values
 * come from the launching intent's extras and are not changed later, and the back button closes
 * the screen.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class FriendDetailMoreActivity extends BaseActivity implements View.OnClickListener {
    /*后退按钮 */
    private ImageView backButton;

    /*地区，好友签名，好友来源 */
    private TextView areaText, signText, fromText;
    /**
     * Only delegates to the superclass; the views are filled in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.friend_detail_more_image_back);
        areaText = (TextView) findViewById(R.id.area);
        signText = (TextView) findViewById(R.id.sign);
        fromText = (TextView) findViewById(R.id.from);
        backButton.setOnClickListener(this);

        // A missing extra gives null, which setText shows as empty text.
        String address = getIntent().getStringExtra("address");
        String signInfo = getIntent().getStringExtra("signInfo");
        areaText.setText(address);
        signText.setText(signInfo);

        // Defaults to 0 when the extra is absent; 0 and any value outside 11–16 and 21–26 leave
        // fromText as the layout set it.
        int sources = getIntent().getIntExtra("sources",0);
        // Codes 11–16 are ways this user added the friend (search, QR card, share, contacts,
        // group, system). Codes 21–26 are the same ways with the friend adding this user. Example:
        // 22 shows that the other side scanned this user's code.
        if (sources == 11){
            fromText.setText("通过搜索添加");
        }else if (sources ==12){
            fromText.setText("扫二维码名片添加");
        }else if (sources ==13){
            fromText.setText("分享用户添加");
        }else if (sources ==14){
            fromText.setText("通讯录添加");
        }else if (sources ==15){
            fromText.setText("通过群添加");
        }else if (sources ==16){
            fromText.setText("系统添加");
        }else if(sources == 21){
            fromText.setText("被搜索添加");
        }else if(sources == 22){
            fromText.setText("被扫码添加");
        }else if(sources == 23){
            fromText.setText("被分享添加");
        }else if(sources == 24){
            fromText.setText("通讯录被添加");
        }else if(sources == 25){
            fromText.setText("通过群被添加");
        }else if(sources == 26){
            // Both 16 and 26 show the same system-added text, so that source has no direction.
            fromText.setText("系统添加");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_detail_more;
    }

    /**
     * 点击事件的监听和处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back is the only click handled; the text views have no listener.
            case R.id.friend_detail_more_image_back:   //后退返回
                AppUtils.finishActivity(FriendDetailMoreActivity.this);
                break;
        }
    }

    /**
     * 统计
     */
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
}
