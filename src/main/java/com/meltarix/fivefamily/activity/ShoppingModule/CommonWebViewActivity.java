/*
 * Shows a shop page in a WebView with payment, sharing and customer-service bridges. initData
 * wipes all cookies and then either logs in again (stale login and a local user) or installs the
 * saved shop cookie and loads the url. CommonWebViewClient routes every link: list and search
 * pages open PublicTitleWebActivity, home and serve pages close this screen, tel: links dial,
 * shop-host pages stay here, and the rest go to an external viewer. The back key and the back
 * button share titleHistory and orderCreated, and onActivityResult completes the file-chooser
 * callbacks by request code.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.webkit.JsResult;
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
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.request.ApiParams;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NoNetWork;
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

public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {

    // 商城自己的网页所在的主机：只有它的网页在带支付、分享、客服接口的页面里打开，别的交给系统浏览器
    private static final String SHOP_HOST = "h5.meltarix.com";

    /**
     * Compares only the parsed host, exactly. A subdomain or a URL without a host, such as tel:,
     * gives false, and calling equals on the constant avoids dereferencing a null host.
     */
    public static boolean isShopPage(String url) {
        return SHOP_HOST.equals(Uri.parse(url).getHost());
    }

    private ImageView backButton;
    TextView titleView;
    WebView webView;
    ProgressBar progressBar;
    private NoNetWork noNetworkView;
    private RelativeLayout topBar;
    String url;
    /**
     * Page titles in visit order. Back navigation drops the last entry and shows the new last one,
     * but it never removes the only entry.
     */
    List<String> titleHistory = new ArrayList<>();
    /**
     * Set by onReceivedError and read by onPageFinished to show or hide the no-network view; the
     * retry button clears it before reloading.
     */
    boolean loadError;
    /**
     * Set once a link to the order-success page is followed and never cleared here. After that,
     * back closes the screen instead of stepping through checkout history.
     */
    private boolean orderCreated;
    private UMShareListener shareListener = new ShareResultListener(this);
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new ShoppingPayHandler(this);
    /**
     * Completed with the chooser result for request code 1 in onActivityResult, then nulled.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Completed with the single-Uri result for request code 2 in onActivityResult, then nulled.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Used as the chosen file when request 1 returns OK but carries no data Uri.
     */
    String cameraPath;
    /**
     * A JavaScript dialog still awaiting an answer; back navigation cancels it first.
     */
    JsResult pendingJsResult;
    String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBar = (RelativeLayout) findViewById(R.id.common_top);
        // From KitKat on, the top bar is padded down by the status-bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topBar.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        topBar.setBackgroundResource(R.color.login);
    }

    @Override
    protected void initData() {
        bindViews();
        url = getIntent().getStringExtra("url");
        // Uses the old or the new cookie API by version; both wipe every cookie before this screen
        // decides which session to use. The null callback means the removal result is not awaited.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
        }
        // Seconds since the epoch, because the staleness limit below is in seconds: 23 * 3600 =
        // 82800.
        long currentTime = new Date(System.currentTimeMillis()).getTime()/1000;
        // Defaults to 0 when no login time was stored, so the difference always exceeds 82800 and
        // the login branch runs. For example, now 1000000 minus last 900000 gives 100000, which is
        // over the limit, so the app logs in again.
        long lastLoginTime = ImPreferences.getInstance().getLong(PrefKeys.LAST_LOGIN_TIME,0L);
        String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID,null);
        // A null user selects the branch that loads the page without logging in.
        User user = DaoManager.getInstance().findUserByUserId(userId);
        // The stored cookie is considered stale after 23 hours, so log in again
        if(currentTime - lastLoginTime > 23 * 3600){
            if(user != null){
                // Request id 4; in this branch loadUrl is not called here, and the response goes
                // to CommonLoginCallback along with this activity.
                PostRequestBuilder postRequestBuilder = HttpClient.post()
                        .url("https://h5.shop.example/i5mall/api/shop/member!applogin.do")
                        .id(4);
                postRequestBuilder.params(ApiParams.buildPlainLoginParams(user.getUserName(),user.getPassword()))
                        .build()
                        .execute(new CommonLoginCallback(this));
            }else{ // 没有本地账号可登录：照样打开网页
                webView.loadUrl(url);
            }
        }else{
            // Still within 23 hours: the saved shop cookie is bound to the target url, so it is
            // sent with the load below.
            String cookieStr = ImPreferences.getInstance().getString(PrefKeys.SHOP_COOKIE,null);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url,cookieStr);
            // flush writes the cookie on Lollipop and later; older versions need a
            // CookieSyncManager instance created before sync is called.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                cookieManager.flush();
            }else{
                CookieSyncManager.createInstance(this);
                CookieSyncManager.getInstance().sync();
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (pendingJsResult != null) {
            pendingJsResult.cancel();
        }
        // Steps back in WebView history unless an order was created, then closes instead. Titles
        // restore from titleHistory: for example, [A, B, C] becomes [A, B] and shows B.
        if (webView.canGoBack()) {
            if (orderCreated) {
                AppUtils.closeActivity(this);
            } else {
                webView.goBack();
                if (titleHistory.size() > 1) {
                    titleHistory.remove(titleHistory.size() - 1);
                    titleView.setText(titleHistory.get(titleHistory.size() - 1));
                }
            }
        } else {
            AppUtils.closeActivity(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_network_button:
                // The flag is cleared before reloading so that onPageFinished hides the overlay if
                // the retry succeeds.
                loadError = false;
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(url);

                break;
            case R.id.common_web_image_back:
                // Same rule as onBackPressed, except that no pending JavaScript dialog is
                // cancelled here.
                if (webView.canGoBack()) {
                    if (orderCreated) {
                        AppUtils.closeActivity(this);
                    } else {
                        webView.goBack();
                        if (titleHistory.size() > 1) {
                            titleHistory.remove(titleHistory.size() - 1);
                            titleView.setText(titleHistory.get(titleHistory.size() - 1));
                        }
                    }
                } else {
                    AppUtils.closeActivity(CommonWebViewActivity.this);
                }
                break;
        }

    }

    public void bindViews() {
        noNetworkView = (NoNetWork) findViewById(R.id.no_network);
        noNetworkView.setOnRefreshClickListener(this);
        backButton = (ImageView) findViewById(R.id.common_web_image_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.pub_webview);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        // JavaScript must be on for the three bridges below to be callable from the page.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new CommonWebViewClient());
        // The page calls these objects as window.alipay, window.goodsShare and window.kefu; each
        // bridge method runs on a WebView thread, not the UI thread.
        webView.addJavascriptInterface(new ActivityDetailsJavaScriptInterface(), "alipay");
        webView.addJavascriptInterface(new JavaScriptInterface(), "goodsShare");
        webView.addJavascriptInterface(new KefuScriptInterface(),"kefu");
        // Several fields such as progressBar, titleHistory, filePathCallback and cameraPath are
        // package-visible, so classes in this package like this chrome client can reach them.
        webView.setWebChromeClient(new CommonWebChromeClient(CommonWebViewActivity.this));
    }

    /**
     * Creates an empty JPEG in the public Pictures directory whose name is JPEG_, the local time
     * to the second, and random digits added by createTempFile, ending in .jpg. The random part
     * keeps two calls in the same second apart; it throws IOException if the file cannot be made.
     */
    final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the switch, so the share flow started by share() gets its result
        // whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1 is the Uri[] chooser. results stays null when the result is not OK or the
            // camera gave no saved path, which tells the WebView that nothing was chosen.
            case 1:
                Uri[] results = null;
                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null || data.getData() == null) { // 如果拍照成功,尝试使用之前设置好的拍照路径
                        if (cameraPath != null) {
                            results = new Uri[]{Uri.parse(cameraPath)};
                        }
                    } else {     // 如果选择图片成功,则加载选择的图片
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                //这个方法必须***一定要调用 ，不然上传图片不会显示在网页上，
                //因为这个接口需要传递一个 ValueCallback<Uri[]> 对象
                // 给WebView ，不调用 WebView 将不知道文件选择结果
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
                break;
            // Request 2 is the single-Uri chooser; its value is passed on whatever resultCode is,
            // and is null when no intent came back.
            case 2:
                Uri result = null;
                if (data != null) {
                    result = data.getData();

                }
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
                break;
        }
    }


    /**
     * Opens the share panel with four targets and a content list of the same length in the same
     * order, so the second target gets circularShareContent and the others weiXinShareContent. The
     * image for all of them is built from imgUrl.
     */
    public void share(String title,String description, String url , String imgUrl){
        UMImage image = new UMImage(CommonWebViewActivity.this, imgUrl);
        SHARE_MEDIA[] share_media = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE};
        ShareContent weiXinShareContent = new ShareContent();
        weiXinShareContent.mText = description;
        weiXinShareContent.mTitle = title;
        weiXinShareContent.mTargetUrl = url;
        weiXinShareContent.mMedia = image;
        ShareContent circularShareContent = new ShareContent();
        circularShareContent.mText = description;
        circularShareContent.mTitle = description;
        circularShareContent.mTargetUrl = url;
        circularShareContent.mMedia = image;
        new ShareAction(this).setDisplayList(share_media)
                .setContentList(weiXinShareContent, circularShareContent, weiXinShareContent, weiXinShareContent)
                .setListenerList(shareListener).open();
    }


    /**
     * goodsShare bridge: the page's JSON is parsed by Gson into goodsEntity, and the share step is
     * posted to the UI thread because this method runs off it.
     */
    final class JavaScriptInterface {
        final CommonWebViewActivity activity = CommonWebViewActivity.this;
        @JavascriptInterface
        public void getGoodsInfo(String data){
            goodsEntity goods = new Gson().fromJson(data, goodsEntity.class);
            CommonWebViewActivity.this.runOnUiThread(new ShareGoodsRunnable(this,goods));
        }

    }


    /**
     * kefu bridge: the page's data string is logged and passed unparsed to KefuStartRunnable on
     * the UI thread.
     */
    final class KefuScriptInterface {
        final CommonWebViewActivity activity = CommonWebViewActivity.this;

        @JavascriptInterface
        public void contactKefu(String data){

            Log.d("TAG", "SSS===" + data);
            CommonWebViewActivity.this.runOnUiThread(new KefuStartRunnable(this,data));


        }



    }

    /**
     * alipay bridge: payment starts only when code is exactly "200", on a new background thread
     * instead of the UI thread; any other code is ignored.
     */
    final class ActivityDetailsJavaScriptInterface {
        final CommonWebViewActivity activity = CommonWebViewActivity.this;

        @JavascriptInterface
        public void queryOrderInfo(String orderInfo,String code) {
            Log.d("TAG", "测试===" + orderInfo);
            Log.d("TAG", "测试ssss===" + code);
            if(code.equals("200")){
                Runnable payRunnable = new PaymentRunnable(this,orderInfo);
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

        }





    }

    private class CommonWebViewClient extends WebViewClient {

        /**
         * Always returns true, so the WebView never follows a link on its own and one branch below
         * handles each URL. Checks are substring matches taken in order. For example, a shop-host
         * link to goods_list.html opens PublicTitleWebActivity because that branch comes before
         * the host check.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checked apart from the routing, so the flag is set whichever branch then runs.
            if (url.contains("order_create_success.html")) {
                orderCreated = true;
            }
            if (url.contains("i5mall/goods_list.html") || url.contains("i5mall/search_goodslist.html") || url.contains("search_brand.html")) {
                Intent intent = new Intent(CommonWebViewActivity.this, PublicTitleWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (url.contains("index.html") || url.contains("serve.html") || url.contains("serve_wap.html")) {
                AppUtils.closeActivity(CommonWebViewActivity.this);
            } else if (url.contains("tel:")) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isShopPage(url)) {
                webView.loadUrl(url);

            } else {
                // Non-shop URLs go to whichever app handles ACTION_VIEW.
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
        // Umeng page and session tracking, paired with onPause; the page name must be the same
        // string in both.
        MobclickAgent.onPageStart("CommonWebViewActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommonWebViewActivity");
        MobclickAgent.onPause(this);
    }


}
