/*
 * Runnable built from either web activity's KefuScriptInterface that opens CustomerserviceActivity
 * with one "kefu" extra. The two package constructors only take the activity and its webView from
 * the interface, so run behaves the same for both pages.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.meltarix.fivefamily.activity.MeModule.CustomerserviceActivity;

/**
 * 网页里的联系客服：打开客服列表，"1" 时带上当前页面地址，否则带 "x:分组" 里的分组
 */
class KefuStartRunnable implements Runnable {
    final Activity activity;
    final WebView webView;
    final String kefuInfo;

    KefuStartRunnable(CommonWebViewActivity.KefuScriptInterface kefuInterface, String kefuInfo) {
        this(kefuInterface.activity, kefuInterface.activity.webView, kefuInfo);
    }

    KefuStartRunnable(ServerWebActivity.KefuScriptInterface kefuInterface, String kefuInfo) {
        this(kefuInterface.activity, kefuInterface.activity.webView, kefuInfo);
    }

    private KefuStartRunnable(Activity activity, WebView webView, String kefuInfo) {
        this.activity = activity;
        this.webView = webView;
        this.kefuInfo = kefuInfo;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, CustomerserviceActivity.class);
        // kefuInfo must not be null. "1" sends the page URL as it is when run executes; any other
        // value sends its second colon-separated part, e.g. "x:abc" gives "abc" and "x:a:b" gives
        // "a".
        if (kefuInfo.equals("1")) {
            intent.putExtra("kefu", webView.getUrl());
        } else {
            intent.putExtra("kefu", kefuInfo.split(":")[1]);
        }
        activity.startActivity(intent);
    }
}
