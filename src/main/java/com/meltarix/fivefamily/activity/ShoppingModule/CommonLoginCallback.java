/*
 * Handles the reply to the shop login request and then loads the target page into the web view.
 * The callback captures the activity, its url and its web view when it is constructed, so the
 * caller must bind views and set url first, as ServerWebActivity.initData does. On a successful
 * reply to request id 4, it installs the stored shop session cookie for that url, persists it,
 * records the login time in seconds and loads the page. On a network error or a result other than
 * 1, it loads the page without that step.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.app.Activity;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.entity.ShopBean;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.util.AppUtils;

import java.util.Date;

import okhttp3.Call;

class CommonLoginCallback extends JsonCallback {

    final Activity activity;
    final String url;
    final WebView webView;

    CommonLoginCallback (CommonWebViewActivity activity) {
        this(activity, activity.url, activity.webView);
    }

    CommonLoginCallback (ServerWebActivity activity) {
        this(activity, activity.url, activity.webView);
    }

    private CommonLoginCallback (Activity activity, String url, WebView webView) {
        this.activity = activity;
        this.url = url;
        this.webView = webView;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // A failed request still opens the page, only without a fresh session cookie.
        webView.loadUrl(url);
    }

    @Override
    public void onResponse(String response, int id) {

        Gson gson = new Gson();
        ShopBean shopBean = null;
        try {
            shopBean = gson.fromJson(response, ShopBean.class);
            // A result of 1 means success; any other value shows the server's message and opens
            // the page anyway.
            if (shopBean.result != 1) {
                AppUtils.showToast(activity, shopBean.message);
                webView.loadUrl(url);
                return;
            }
            switch (id) {
                /**
                 * 平台账号登录
                 */
                case 4:
                    // Request id 4 is the id ServerWebActivity gives its login post; replies with
                    // other ids are ignored here.
                    String sessionKey = ImPreferences.getInstance().getString(PrefKeys.SHOP_COOKIE, null);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setCookie(url, sessionKey);
                    // flush() persists cookies on API 21 and later; older releases need
                    // CookieSyncManager, which must be created before getInstance is called.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        CookieManager.getInstance().flush();
                    } else {
                        CookieSyncManager.createInstance(activity);
                        CookieSyncManager.getInstance().sync();
                    }
                    Date date = new Date(System.currentTimeMillis());
                    // Stored in seconds, not milliseconds, because ServerWebActivity compares it
                    // against its own seconds clock with a 23-hour window.
                    long time = date.getTime()/1000;
                    ImPreferences.getInstance().putLong(PrefKeys.LAST_LOGIN_TIME, time);
                    webView.loadUrl(url);
                    break;
                default:
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }
}
