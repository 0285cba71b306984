/*
 * Shows shop list, brand-search and coupon pages in a WebView, with either a search bar or a plain
 * title. initData picks the header from the url and loads it, and the search button rebuilds the
 * url with a new keyword. PublicWebViewClient keeps list, brand and coupon pages here, opens other
 * shop-host pages in CommonWebViewActivity, closes on index pages and sends everything else to an
 * external viewer. loadError connects the error callback, the page-finished overlay and the retry
 * button.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NoNetWork;
import com.umeng.analytics.MobclickAgent;

public class PublicTitleWebActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout contentLayout;
    TextView titleView;
    private ImageView backButton;
    private EditText searchInput;
    private ImageView searchButton;
    private String url;
    private WebView webView;
    ProgressBar progressBar;
    private NoNetWork noNetworkView;
    /**
     * Set by onReceivedError, read in onPageFinished, and cleared by the retry button before it
     * reloads.
     */
    boolean loadError;
    private RelativeLayout topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBar = (RelativeLayout) findViewById(R.id.public_title);
        // From KitKat on, the top bar is padded down by the status-bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topBar.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        topBar.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initData() {
        bindViews();
        // The opening url is kept for the whole screen, and both retry and search rebuild from it
        // rather than from the current page.
        url = getIntent().getStringExtra("url");
        // Brand search and coupon pages show a plain title instead of the search bar
        if (url.contains("search_brand.html") || url.contains("myCoupons")) {
            contentLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }

        webView.loadUrl(url);
    }

    public void bindViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.pub_relat);
        titleView = (TextView) findViewById(R.id.pub_title);
        noNetworkView = (NoNetWork) findViewById(R.id.no_network);
        noNetworkView.setOnRefreshClickListener(this);
        backButton = (ImageView) findViewById(R.id.public_title_web_image_back);
        backButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.public_serach);
        searchButton.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.public_title_text);
        // Keeps the soft keyboard hidden when the screen opens, even with the search field on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        webView = (WebView) findViewById(R.id.pub_title_webview);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new PublicWebViewClient());
        // The chrome client receives this activity and can reach the package-visible titleView and
        // progressBar.
        webView.setWebChromeClient(new PublicTitleChromeClient(PublicTitleWebActivity.this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_title_web;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_title_web_image_back:
                // Back always closes here; WebView history is never walked.
                AppUtils.closeActivity(this);
                break;
            case R.id.public_serach:
                String searchStr = searchInput.getText().toString();
                // Cuts the url at the first "&keyword=" and appends the input. For example,
                // list.html?cat=3&keyword=tea&page=2 with input rice becomes
                // list.html?cat=3&keyword=rice. Because it starts from the opening url, repeated
                // searches replace the keyword instead of stacking it.
                String baseUrl = url.split("&keyword=")[0];
                Log.d("TAG","SSS="+baseUrl);
                webView.loadUrl(baseUrl + "&keyword=" + searchStr);
                break;
            case R.id.no_network_button:
                loadError = false;
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
                break;
        }
    }


    private class PublicWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("TAG", "URL=" + url);
            if (url.contains("index.html")) {
                AppUtils.closeActivity(PublicTitleWebActivity.this);
            } else if (url.contains("i5mall/goods_list.html") || url.contains("search_brand.html") || url.contains("myCoupons")) {
                // Loaded in place without updating the url field, so retry and search still start
                // from the opening url.
                webView.loadUrl(url);
            } else if (CommonWebViewActivity.isShopPage(url)) {
                Intent intent = new Intent(PublicTitleWebActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else { // 商城以外的网页交给系统浏览器
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // When a load ends, the flag from onReceivedError decides whether the no-network
            // overlay is shown.
            if (loadError) {
                noNetworkView.setVisibility(View.VISIBLE);
            } else {
                noNetworkView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadError = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking, paired with onPause using the same page name.
        MobclickAgent.onPageStart("PublicTitleWebActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PublicTitleWebActivity");
        MobclickAgent.onPause(this);
    }


}
