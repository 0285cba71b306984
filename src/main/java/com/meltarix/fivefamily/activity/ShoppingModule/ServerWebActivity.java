/*
 * Opens a shop page from the "url" extra in a WebView carrying a session cookie, and lets the page
 * start payment, goods sharing, customer service contact and file uploads. initData clears all
 * cookies, then either reuses the saved SHOP_COOKIE value or posts a fresh login (request id 4)
 * whose CommonLoginCallback sets the cookie and loads the page. The page calls back through the
 * alipay, goodsShare and kefu bridges, whose calls arrive off the main thread and are handed to
 * runnables. ServerWebViewClient keeps shop URLs in the app, closes the activity on certain page
 * names and sends phone and other links to the system.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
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
import com.meltarix.fivefamily.activity.MeModule.ShoppingPayHandler;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.goodsEntity;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.NoNetWork;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.greendao.User;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServerWebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Titles of visited pages; back navigation pops this list to restore the previous title.
     */
    List<String> titleHistory = new ArrayList<>();
    WebView webView;
    TextView titleView;
    private ImageView backButton;
    String url;
    String redirectUrl;
    private String currentUrl;
    private NoNetWork noNetwork;
    /**
     * Set by ServerWebViewClient on a load error and cleared only by the retry button;
     * onPageFinished shows the offline overlay while it is set.
     */
    boolean loadError;
    private RelativeLayout titleBar;
    ProgressBar progressBar;
    /**
     * Pending answer for a page's file input; onActivityResult answers and clears it under request
     * code 1.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Used as the upload result when the chooser returns no data Uri, as a camera capture to a
     * preset output file commonly does.
     */
    String mCurrentPhotoPath;
    private ValueCallback<Uri> mUploadMessage;
    private UMShareListener shareListener = new ShareResultListener(this);
    @SuppressLint("HandlerLeak")
    Handler handler = new ShoppingPayHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (RelativeLayout) findViewById(R.id.server_web_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AppUtils.getStatusBarHeight(this);
            titleBar.setPadding(0, statusBarHeight, 0, 0);
        }
        titleBar.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initData() {
        // bindViews must come first, because webView is needed for loading and is captured by
        // CommonLoginCallback.
        bindViews();
        url = getIntent().getStringExtra("url");
        // Every stored cookie is dropped first so only the session chosen below reaches the page.
        // removeAllCookies needs API 21, and older releases use the older call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
        }
        Date date = new Date(System.currentTimeMillis());
        long time = date.getTime()/1000;
        long userLoginLastTime = ImPreferences.getInstance().getLong(PrefKeys.LAST_LOGIN_TIME, 0L);
        String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        User localUser = DaoManager.getInstance().findUserByUserId(userId);
        // 60 * 60 * 23 = 82800 seconds. For example, a last login at 100000 checked at 190000
        // gives 90000 > 82800, so a new login is posted. A missing time reads as 0 and always
        // triggers one.
        if (time - userLoginLastTime > 60 * 60 * 23) {
            if (localUser != null) {
                // id(4) routes the reply into CommonLoginCallback's cookie branch; the local
                // user's stored name and password are sent as the login parameters.
                HttpClient.post().url("https://h5.shop.example/store/api/shop/member!applogin.do").id(4)
                        .params(ApiParams.buildPlainLoginParams(localUser.getUserName(), localUser.getPassword()))
                        .build()
                        .execute(new CommonLoginCallback(this));
            } else { // 没有本地账号可登录：照样打开网页
                webView.loadUrl(url);
            }
        } else {
            // Within the 23-hour window, the session cookie saved earlier is reused and persisted
            // with flush on API 21+ or with CookieSyncManager below that.
            String sessionKey = ImPreferences.getInstance().getString(PrefKeys.SHOP_COOKIE, null);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, sessionKey);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.createInstance(this);
                CookieSyncManager.getInstance().sync();
            }
            webView.loadUrl(url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_server_web;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Goes back through web history and pops the newest title, so [A, B, C] leaves B
            // shown, while a lone title is never removed. When no history is left, the activity
            // finishes.
            case R.id.server_web_image_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                    if (titleHistory.size() > 1) {
                        titleHistory.remove(titleHistory.size() - 1);
                        titleView.setText(titleHistory.get(titleHistory.size() - 1));
                    }
                } else {
                    AppUtils.finishActivity(this);
                }
                break;
            case R.id.no_network_button:
                // Retry clears loadError so the next onPageFinished hides the overlay, shows the
                // progress bar and reloads the start url rather than currentUrl.
                loadError=false;
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same as the back button; unlike PublicWebViewActivity, there is no share button to hide.
        if (webView.canGoBack()) {
            webView.goBack();
            if (titleHistory.size() > 1) {
                titleHistory.remove(titleHistory.size() - 1);
                titleView.setText(titleHistory.get(titleHistory.size() - 1));
            }
        } else {
            AppUtils.finishActivity(this);
        }
    }

    /**
     * Installs the client, the chrome client and the three bridges, so it must run before any
     * loadUrl.
     */
    public void bindViews() {
        noNetwork = (NoNetWork) findViewById(R.id.no_network);
        noNetwork.setOnRefreshClickListener(this);
        backButton = (ImageView) findViewById(R.id.server_web_image_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.server_webview);
        WebSettings webSettins = webView.getSettings();
        webSettins.setLoadWithOverviewMode(true);
        webSettins.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new ServerWebViewClient());
        // Page script reaches these bridges under the names alipay, goodsShare and kefu.
        webView.addJavascriptInterface(new ActivityDetailsJavaScriptInterface(), "alipay");
        webView.addJavascriptInterface(new JavaScriptInterface(), "goodsShare");
        webView.addJavascriptInterface(new KefuScriptInterface(), "kefu");
        webView.setWebChromeClient(new ServerWebChromeClient(this));
    }

    /**
     * Creates an empty file named JPEG_yyyyMMdd_HHmmss_ plus random digits and .jpg in the shared
     * Pictures directory. createTempFile adds the random part, so two calls in the same second
     * still get distinct files. Failures surface to the caller as IOException.
     */
    final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        return image;

    }

    /**
     * Same four-platform panel as PublicWebViewActivity: contents are given in display-list order,
     * all share the iconUrl image and target url, and the WEIXIN_CIRCLE entry takes text as its
     * title.
     */
    public void share (String title, String text, String url, String iconUrl) {
        UMImage image = new UMImage(ServerWebActivity.this, iconUrl);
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
        new ShareAction(ServerWebActivity.this)
                .setDisplayList(displaylist)
                .setContentList(wxContent,moments,qqContent,zoneContent)
                .setListenerList(shareListener)
                .open();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ServerWebActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServerWebActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK before the upload request codes below are
        // checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1 answers the array-style file chooser. With RESULT_OK, a data Uri wins and
            // mCurrentPhotoPath is the fallback; a cancel yields null. onReceiveValue is called in
            // every case because WebView waits for one answer per chooser, and the callback is
            // cleared afterwards.
            case 1: {
                // Result of the file chooser: camera photo or picked content
                Uri[] results = null;
                if (resultCode == RESULT_OK) {
                    if (data == null || data.getData() == null) {
                        if (mCurrentPhotoPath != null) {
                            results = new Uri[]{Uri.parse(mCurrentPhotoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
                break;
            }
            // Request 2 answers the single-Uri upload callback with the picked Uri, or with null
            // when there is no data.
            case 2: {
                Uri result = data != null ? data.getData() : null;
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Payment bridge: the page passes order info and a status string, and payment starts only when
     * status is exactly "200".
     */
    final class ActivityDetailsJavaScriptInterface {
        final ServerWebActivity activity = ServerWebActivity.this;
        @JavascriptInterface
        public void queryOrderInfo(final String orderInfo,String status) {
            if (status.equals("200")) {
                Runnable payRunnable = new PaymentRunnable(this, orderInfo);
                // A fresh thread runs the payment, so neither the JavaScript bridge thread nor the
                // main thread carries it.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }
    }

    final class JavaScriptInterface {
        final ServerWebActivity activity = ServerWebActivity.this;
        @JavascriptInterface
        public void getGoodsInfo(String goodsInfo) {
            Gson gson = new Gson();
            // Bridge calls arrive off the main thread, so the parsed goods are handed to
            // ServerShareGoodsRunnable to run on the UI thread.
            final goodsEntity goods = gson.fromJson(goodsInfo, goodsEntity.class);
            runOnUiThread(new ServerShareGoodsRunnable(this, goods));
        }
    }

    final class KefuScriptInterface {
        final ServerWebActivity activity = ServerWebActivity.this;
        @JavascriptInterface
        public void contactKefu(String personInfo) {
            Log.d("TAG", "SSS===" + personInfo);
            // The raw personInfo string is passed on unparsed to KefuStartRunnable, which runs on
            // the UI thread.
            runOnUiThread(new KefuStartRunnable(this, personInfo));
        }
    }

    private class ServerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            currentUrl = url;
            Log.d("TAG","地址="+url);
            // Checks run in order, so a URL naming index.html, serve.html or serve_wap.html closes
            // the activity instead of loading, even if it also contains tel:.
            if (url.contains("index.html") || url.contains("serve.html") || url.contains("serve_wap.html")) {
                AppUtils.finishActivity(ServerWebActivity.this);
            } else {
                if (url.contains("tel:")) {
                    Log.d("TAG", "ssss===" + url);
                    // ACTION_CALL dials directly and needs the CALL_PHONE permission; a refused or
                    // unhandled intent is caught and only logged.
                    Intent dial = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                    try {
                        Log.d("TAG", "startActivity===");
                        startActivity(dial);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (CommonWebViewActivity.isShopPage(url)) {
                    webView.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
            // Returns true in every branch, so the WebView never navigates on its own.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The overlay stays visible after each finished page while loadError is set.
            if (loadError) {
                noNetwork.setVisibility(View.VISIBLE);
            } else {
                noNetwork.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only the flag is set here; the overlay appears when onPageFinished runs.
            loadError = true;
        }
    }

}
