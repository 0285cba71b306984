/*
 * Hosts a shop web page in a WebView and gives the page JavaScript bridges for sharing goods,
 * paying for an order, contacting kefu and inviting friends. Each bridge hands its work to a
 * runnable on the UI thread or on a new thread. Before loading, it clears the WebView cookies. If
 * the stored last login is more than 23 hours old, it posts a shop login for the local user to
 * ShopCookieCallback; otherwise it restores the saved shop cookie and loads the page at once. Back
 * navigation walks the web history before closing the screen, and activity results go to the file
 * chooser callbacks held in fields.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.HomeModule.BaseActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.ShareEntity;
import com.meltarix.fivefamily.entity.goodsEntity;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NoNetWork;
import com.meltarix.greendao.User;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 功能描述：我的商城页面
 */
public class MyShoppingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titleLayout;
    private ImageView backImage;
    ProgressBar progressBar;
    TextView titleText;
    NoNetWork noNetworkView;
    WebView webView;

    boolean loadFailed;
    JsResult pendingJsResult;
    String shoppingUrl, pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleLayout = (RelativeLayout) findViewById(R.id.my_shopping_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pads the title bar by the status bar height so its content sits below the status
            // bar.
            titleLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        titleLayout.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initData() {
        // The page to open comes from the intent's "url" extra.
        shoppingUrl = getIntent().getStringExtra("url");
        CookieManager.getInstance().getCookie(shoppingUrl);
        // Must run before the branches below, because webView is assigned only in bindViews and
        // they call webView.loadUrl.
        bindViews();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
        }
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        long lastLoginTime = ImPreferences.getInstance().getLong(PrefKeys.LAST_LOGIN_TIME, 0L);
        // The current time is turned into seconds to compare with the stored login time, and 23 *
        // 3600 = 82800 seconds makes a 23-hour window.
        long curTimeStamp = curDate.getTime() / 1000;
        String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        User imUser = DaoManager.getInstance().findUserByUserId(userId);
        if (curTimeStamp - lastLoginTime > 23 * 3600) {
            if (imUser != null) {
                // Posted with id 4, and ShopCookieCallback receives the response; the page is not
                // loaded in this branch.
                PostRequestBuilder builder = HttpClient.post().url("https://h5.app.example/mall/api/shop/member!applogin.do");
                builder
                        .id(4)
                        .params(ApiParams.buildPlainLoginParams(imUser.getUserName(), imUser.getPassword()))
                        .build()
                        .execute(new ShopCookieCallback(this));
            } else { // 没有本地账号可登录：照样打开网页
                webView.loadUrl(shoppingUrl);
            }
        } else {
            // Within the window the saved shop cookie is set for the page URL and persisted, with
            // flush on Lollipop and later or CookieSyncManager.sync before, and only then is the
            // page loaded.
            String cookie = ImPreferences.getInstance().getString(PrefKeys.SHOP_COOKIE, null);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(shoppingUrl, cookie);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(this);
                CookieSyncManager.getInstance().sync();
            }
            webView.loadUrl(shoppingUrl);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_shopping;
    }

    private void bindViews() {
        noNetworkView = (NoNetWork) findViewById(R.id.no_network);
        noNetworkView.setOnRefreshClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.myshopp_pb);
        backImage = (ImageView) findViewById(R.id.my_shopping_image_back);
        backImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.myshop_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must be on for the four interfaces below, whose names are the objects the
        // page calls.
        webSettings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // LOAD_NO_CACHE makes every load go to the network instead of using cached pages.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new JavaScriptInterface(), "goodsShare");

        webView.addJavascriptInterface(new ActivityDetailsJavaScriptInterface(), "alipay");

        webView.addJavascriptInterface(new KefuScriptInterface(), "kefu");

        webView.addJavascriptInterface(new InviteScriptInterface(), "invite");
        webView.setWebChromeClient(new ShoppingChromeClient(this));
        webView.setWebViewClient(new ShoppingWebViewClient(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyShoppingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyShoppingActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so the parsed goods are
     * passed to runOnUiThread.
     */
    final class JavaScriptInterface {
        final MyShoppingActivity activity = MyShoppingActivity.this;
        @JavascriptInterface
        public void getGoodsInfo(String goodsInfo) {
            Gson gson = new Gson();
            goodsEntity goods = gson.fromJson(goodsInfo, goodsEntity.class);
            runOnUiThread(new GoodsRunnable(this, goods));
        }
    }

    final class ActivityDetailsJavaScriptInterface {
        final MyShoppingActivity activity = MyShoppingActivity.this;
        @JavascriptInterface
        public void queryOrderInfo(String orderId, String orderPayment) {
            // Only the payment value "200" starts the payment runnable, on a new thread; other
            // values are ignored.
            if (orderPayment.equals("200")) {
                PayRunnable runnable = new PayRunnable(this, orderId);
                Thread thread = new Thread(runnable);
                thread.start();
            }
        }
    }

    final class KefuScriptInterface {
        final MyShoppingActivity activity = MyShoppingActivity.this;
        @JavascriptInterface
        public void contactKefu(String kefuInfo) {
            runOnUiThread(new KefuRunnable(this, kefuInfo));
        }
    }

    final class InviteScriptInterface {
        final MyShoppingActivity activity = MyShoppingActivity.this;
        @JavascriptInterface
        public void inviteFriend(String inviteJsonString) {
            Gson gson = new Gson();
            ShareEntity inviteInfo = gson.fromJson(inviteJsonString, ShareEntity.class);
            runOnUiThread(new ShareEntityRunnable(this, inviteInfo));
        }
    }

    /**
     * Creates an empty file in the public Pictures directory; createTempFile inserts a unique part
     * between the timestamped prefix and ".jpg" and throws IOException if the file cannot be made.
     */
    final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri[] results;
        // Code 1 answers the callback that takes a Uri array and code 2 the one that takes a
        // single Uri; each callback is answered once and then cleared.
        switch (requestCode) {
            case 1:
                results = null;
                if (resultCode == Activity.RESULT_OK) {
                    // No intent data means a camera capture, answered with cameraImagePath; a
                    // cancelled pick sends null so the page's chooser is released.
                    if (data == null) {
                        if (cameraImagePath != null) {
                            results = new Uri[]{ Uri.parse(cameraImagePath) };
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{ Uri.parse(dataString) };
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
                break;

            case 2:
                Uri result = data == null ? null : data.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
                break;
        }
    }

    /**
     * Pending file chooser callbacks answered in onActivityResult; cameraImagePath is the URI
     * string used when the result carries no data.
     */
    ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;
    String cameraImagePath;

    @Override
    public void onBackPressed() {
        if (pendingJsResult != null) {
            // A JavaScript dialog still waiting is cancelled before navigating back.
            pendingJsResult.cancel();
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            AppUtils.finishActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_shopping_image_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    AppUtils.finishActivity(this);
                }
                break;
            case R.id.no_network_button:
                // Retry from the no-network view: the failure flag is reset and the progress bar
                // is shown before the page is loaded again.
                loadFailed = false;
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(shoppingUrl);
                break;
        }
    }

    private UMShareListener shareListener = new ShoppingShareListener(this);

    public void share(String title, String text, String url, String image) {
        UMImage umImage = new UMImage(this, image);
        // The content list below is given in the same order as these four platforms; its second
        // entry, imContent, uses the text as its title.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{ SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };
        ShareContent weiboContent = new ShareContent();
        weiboContent.mText = text;
        weiboContent.mTitle = title;
        weiboContent.mTargetUrl = url;
        weiboContent.mMedia = umImage;
        ShareContent imContent = new ShareContent();
        imContent.mText = text;
        imContent.mTitle = text;
        imContent.mTargetUrl = url;
        imContent.mMedia = umImage;

        new ShareAction(this)
                .setDisplayList(displaylist)
                .setContentList(weiboContent, imContent, weiboContent, weiboContent)
                .setListenerList(shareListener)
                .open();
    }

    String lastUrl;

    @SuppressLint("HandlerLeak")
    Handler handler = new ShoppingPayHandler(this);
}
