/*
 * Shows the about screen: the app version label, plus entries that open the function introduction,
 * service agreement and privacy pages or check for an update. getLayoutId and initViews are the
 * BaseActivity hooks this class fills in. Every tappable view registers this activity as its
 * listener, so all taps arrive at the single onClick switch and are told apart by view id. The
 * update check posts client parameters to the version endpoint and hands the reply to
 * AboutVersionCallback, which is given this activity.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout updateLayout;
    private ImageView backImage;
    private TextView versionText;
    private TextView serviceText;
    private TextView powerText;
    private RelativeLayout functionLayout;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById( R.id.about_image_back );
        backImage.setOnClickListener( this );
        updateLayout = (RelativeLayout) findViewById( R.id.update );
        updateLayout.setOnClickListener( this );
        serviceText = (TextView) findViewById( R.id.fuwu);
        serviceText.setOnClickListener(this);
        powerText = (TextView) findViewById(R.id.power);
        powerText.setOnClickListener(this);
        functionLayout = (RelativeLayout) findViewById(R.id.function);
        functionLayout.setOnClickListener(this);
        versionText = (TextView) findViewById( R.id.version );
        // If AppUtils.getVersionName throws, the stack trace is printed and the label keeps the
        // text from the layout; a version name of 1.2.0 shows as V1.2.0.
        try {
            versionText.setText( "V" + AppUtils.getVersionName( this ) );
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            //返回按钮
            case R.id.about_image_back:
                AppUtils.finishActivity( this );
                break;
            case R.id.function:
                Intent functionIntent = new Intent(AboutActivity.this, FunctionActivity.class);
                startActivity(functionIntent);
                break;
            case R.id.update:
                // The update request is sent only when a network is available; otherwise an
                // error_net toast is shown and nothing is posted. Request id 1 travels with the
                // call to AboutVersionCallback.
                if (NetworkUtils.isNetworkAvailable( this )) {
                    PostRequestBuilder post = HttpClient.post()
                            .url( "https://h5.app.example/app/mobile/user/version.html" )
                            .id( 1 );

                    Map<String, String> params = ApiParams.buildClientParams("android");
                    post.params( params )
                            .build()
                            .execute( new AboutVersionCallback(this) );
                } else {
                    AppUtils.showToast( this, getString( R.string.error_net ) );
                }
                break;
            case R.id.fuwu:
                Intent serviceIntent = new Intent(this, Service_AgreementActivity.class);
                startActivity(serviceIntent);
                break;
            case R.id.power:
                Intent privacyIntent = new Intent(AboutActivity.this, PrivacyActivity.class);
                startActivity(privacyIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause pair page start and end with session resume and pause on
        // MobclickAgent under the page name SplashScreen, so each visible period of this screen is
        // reported once.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); //统计页面
        MobclickAgent.onPause(this);
    }
}
