/*
 * Shows a page passed as the "url" extra in a JavaScript-enabled WebView with a back button,
 * progress bar, offline overlay and share button. bindViews must run before any load because it
 * creates the view references and installs PageWebViewClient, PublicWebChromeClient and the
 * goodsShare bridge; initData calls it and then loads url. Link navigation stays inside the
 * WebView, and loadError, titleHistory and goods are shared between the activity, its clients and
 * the bridge. The share button appears either for a link containing "&name=" or when the page
 * calls goodsShare.getGoodsInfo, and tapping it runs PublicShareGoodsRunnable.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.entity.goodsEntity;
import com.meltarix.fivefamily.util.NoNetWork;
import com.meltarix.fivefamily.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class PublicWebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    private String url;
    ProgressBar progressBar;
    List<String> titleHistory = new ArrayList<>();
    private WebView webView;
    TextView titleView;
    private String currentUrl;
    private NoNetWork noNetwork;
    boolean loadError;
    private ImageView backButton;
    private TextView shareButton;
    String pageTitle;
    private RelativeLayout titleBar;
    goodsEntity goods;
    private UMShareListener shareListener = new ShareResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // titleBar is looked up after super.onCreate, so the layout from getLayoutId must already
        // be set by then.
        super.onCreate(savedInstanceState);
        titleBar = (RelativeLayout) findViewById(R.id.public_web_title);
        // From API 19, the title bar is padded down by the status bar height so its contents do
        // not sit under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AppUtils.getStatusBarHeight(this);
            titleBar.setPadding(0, statusBarHeight, 0, 0);
        }
        titleBar.setBackgroundResource(R.color.login);
    }



    @Override
    protected void initData() {
        bindViews();
        // The extra is read after bindViews because loading needs webView to be bound.
        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    public void onRefresh() {
        // Swipe refresh returns to the start page rather than reloading whatever page is current.
        webView.loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_web_view;
    }

    public void bindViews() {
        noNetwork = (NoNetWork) findViewById(R.id.no_network);
        noNetwork.setOnRefreshClickListener(this);
        shareButton = (TextView) findViewById(R.id.public_web_share);
        shareButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.public_web_image_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.public_web);
        WebSettings webSettins = webView.getSettings();
        webSettins.setLoadWithOverviewMode(true);
        webSettins.setJavaScriptEnabled(true);
        // Page script reaches getGoodsInfo through the object exposed under the name goodsShare.
        webView.addJavascriptInterface(new JavaScriptInterface(), "goodsShare");
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new PublicWebChromeClient(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK can deliver results from the platform apps to shareListener.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

    /**
     * Keeps all link navigation inside this WebView and maintains the offline overlay.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            currentUrl = url;
            // A link whose URL contains "&name=" is treated as a shareable goods page; every other
            // link hides the button.
            if (url.contains("&name=")) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
            webView.loadUrl(url);
            // Returning true after loading the link manually keeps navigation in the app instead
            // of handing links to an external browser.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // loadError is cleared only by the retry button, so once it is set the overlay is
            // shown after every finished page until the user retries.
            if (loadError) {
                noNetwork.setVisibility(View.VISIBLE);
            } else {
                noNetwork.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadError = true;
        }
    }

    /**
     * Exposed to page script; its calls arrive on a WebView background thread, not the main
     * thread.
     */
    final class JavaScriptInterface {
        @JavascriptInterface
        public void getGoodsInfo(final String goodsInfo) {
            Log.d("TAG", "SSSS===" + goodsInfo);
            // 网页在自己的线程里调用，界面在主线程改
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null argument hides the share button, and any non-null string shows it.
                    if (goodsInfo != null) {
                        shareButton.setVisibility(View.VISIBLE);
                    } else {
                        shareButton.setVisibility(View.GONE);
                    }
                }
            });
            Gson gson = new Gson();
            // goods keeps the last parsed entity; Gson returns null for null input, which clears
            // it.
            goods = gson.fromJson(goodsInfo, goodsEntity.class);
            Log.d("TAG", "SSSS===" + (goods != null ? goods.getImg() : null));
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.public_web_share:
                // onClick already runs on the main thread, so this runnable executes immediately.
                runOnUiThread(new PublicShareGoodsRunnable(this));
                break;
            case R.id.public_web_image_back:
                // Going back hides the share button and pops the newest title to show the previous
                // one. For example, history [A, B, C] becomes [A, B] with B shown, while a single
                // remaining entry is kept.
                if (webView.canGoBack()) {
                    webView.goBack();
                    shareButton.setVisibility(View.GONE);
                    if (titleHistory.size() > 1) {
                        titleHistory.remove(titleHistory.size() - 1);
                        titleView.setText(titleHistory.get(titleHistory.size() - 1));
                    }
                } else {
                    AppUtils.finishActivity(this);
                }
                break;
            case R.id.no_network_button:
                // Retry clears the error flag before reloading so onPageFinished can hide the
                // overlay, and it shows the progress bar again for the new load.
                loadError=false;
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button: web history is used first, and the activity finishes when none
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
            shareButton.setVisibility(View.GONE);
            if (titleHistory.size() > 1) {
                titleHistory.remove(titleHistory.size() - 1);
                titleView.setText(titleHistory.get(titleHistory.size() - 1));
            }
        } else {
            AppUtils.finishActivity(this);
        }
    }
    /**
     * Opens the share panel for four platforms with one ShareContent each, supplied in the same
     * order as the display list. All four share the image built from iconUrl and the target url,
     * and the WEIXIN_CIRCLE entry uses text as its title too.
     */
    public void share (String title, String text, String url, String iconUrl) {
        UMImage image = new UMImage(PublicWebViewActivity.this, iconUrl);
        SHARE_MEDIA[] displaylist=new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        ShareContent wxContent = new ShareContent();
        ShareContent moments = new ShareContent();
        ShareContent qqContent= new ShareContent();
        ShareContent zoneContent= new ShareContent();
        wxContent.mText = text;
        wxContent.mTitle = title;
        wxContent.mTargetUrl = url;
        wxContent.mMedia = image;
        moments.mText = text;
        moments.mTitle = text;
        moments.mTargetUrl = url;
        moments.mMedia = image;
        qqContent.mText = text;
        qqContent.mTitle = title;
        qqContent.mTargetUrl = url;
        qqContent.mMedia = image;
        zoneContent.mText = text;
        zoneContent.mTitle = title;
        zoneContent.mTargetUrl = url;
        zoneContent.mMedia = image;
        new ShareAction(PublicWebViewActivity.this)
                .setDisplayList(displaylist)
                .setContentList(wxContent,moments,qqContent,zoneContent)
                .setListenerList(shareListener)
                .open();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking start and end use the same name and must stay paired across onResume and
        // onPause.
        MobclickAgent.onPageStart("PublicWebViewActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PublicWebViewActivity");
        MobclickAgent.onPause(this);
    }
}
