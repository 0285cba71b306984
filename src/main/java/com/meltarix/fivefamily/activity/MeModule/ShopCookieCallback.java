/*
 * Handles the server's reply to a shop login request, then opens the shop page in the activity's
 * WebView. A network error loads the page without touching cookies. A result other than 1 does the
 * same after showing the server's message as a toast. For result 1 on request 0x04, the stored
 * shop cookie is set for the shop URL and persisted, and the login time is recorded before the
 * page loads.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.entity.ShopBean;
import com.meltarix.fivefamily.net.callback.JsonCallback;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.util.AppUtils;

import java.util.Date;

import okhttp3.Call;

//更新cookie回调
class ShopCookieCallback extends JsonCallback {
    final MyShoppingActivity activity;

    ShopCookieCallback(MyShoppingActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.webView.loadUrl(activity.shoppingUrl);
    }

    @Override
    public void onResponse(String response, int id) {
        Gson gson = new Gson();
        try {
            ShopBean shopBean = gson.fromJson(response, ShopBean.class);
            // Only result 1 with request id 0x04 applies the cookie; a failed login is told and
            // the page loads without the session.
            switch (shopBean.result) {
                case 1:
                    // With result 1 and any other request id, nothing further happens.
                    switch (id) {
                        case 0x04:
                            // Reads the cookie saved under SHOP_COOKIE, or null if none was saved.
                            String generatedCookie = ImPreferences.getInstance().getString(PrefKeys
                                    .SHOP_COOKIE,null);
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.setAcceptCookie(true);
                            cookieManager.setCookie(activity.shoppingUrl, generatedCookie);
                            // API 21 and later persist cookies with flush. Older versions need
                            // CookieSyncManager, whose getInstance only works after
                            // createInstance.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                cookieManager.flush();
                            } else {
                                CookieSyncManager.createInstance(activity);
                                CookieSyncManager.getInstance().sync();
                            }
                            Date date = new Date(System.currentTimeMillis());
                            // The login time is stored in seconds; for example, 12,345 ms becomes
                            // 12.
                            long lastTime = date.getTime() / 1000;
                            ImPreferences.getInstance().putLong(PrefKeys.LAST_LOGIN_TIME, lastTime);
                            activity.webView.loadUrl(activity.shoppingUrl);
                            break;
                    }
                    break;
                default:
                    AppUtils.showToast(activity, shopBean.message);
                    activity.webView.loadUrl(activity.shoppingUrl);
            }
        } catch (JsonSyntaxException e) {
            // On malformed JSON the error is only printed and no page is loaded.
            e.printStackTrace();
        }
    }
}
