/*
 * Shows a function introduction page in a WebView with JavaScript enabled, plus a back image that
 * closes the screen. Key presses on the WebView go to FunctionBackKeyListener, which is given this
 * activity.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class FunctionActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;
    private ImageView backImage;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_function;
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.function_image_back);
        backImage.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.function);
        webView.loadUrl("http://h5.app.example/shop/introduction.html?articleid=36");
        WebSettings webSettings = webView.getSettings();
        // Overview mode loads the page zoomed out so its content fits the WebView's width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//使WebView能够支持JavaScript脚本
        webView.setOnKeyListener(new FunctionBackKeyListener(this));

    }



    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.function_image_back:
                AppUtils.finishActivity(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported to MobclickAgent under the page name SplashScreen, paired with the end call in
        // onPause.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); //统计页面
        MobclickAgent.onPause(this);
    }
}
