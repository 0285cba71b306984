/*
 * Controls navigation and load state for MyShoppingActivity's web view. Every link is first
 * recorded in lastUrl and then routed. Coupon pages open in PublicTitleWebActivity, tel links open
 * the dialer, return_mine closes the activity, shop pages stay in this view and anything else goes
 * to the system browser. A load error sets loadFailed, which onPageFinished reads to show or hide
 * the no-network view.
 */
package com.meltarix.fivefamily.activity.MeModule;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltarix.fivefamily.activity.ShoppingModule.CommonWebViewActivity;
import com.meltarix.fivefamily.activity.ShoppingModule.PublicTitleWebActivity;
import com.meltarix.fivefamily.util.AppUtils;

class ShoppingWebViewClient extends WebViewClient {
	final MyShoppingActivity activity;

	ShoppingWebViewClient(MyShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// KefuRunnable reads lastUrl when the script requests service with the value 1.
		activity.lastUrl = url;
		if (url.contains("myCoupons")) {
			Intent intent = new Intent(activity, PublicTitleWebActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		} else if (url.contains("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (url.contains("return_mine")) {
			AppUtils.finishActivity(activity);
		} else if (CommonWebViewActivity.isShopPage(url)) {
			view.loadUrl(url);
		} else { // 商城以外的网页交给系统浏览器，不在带支付等接口的页面里打开
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		// Every branch returns true, so the web view never follows a link by itself; shop pages
		// load only through the explicit loadUrl call.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		//加载网页命令结束后回调
		if (activity.loadFailed) {
			activity.noNetworkView.setVisibility(View.VISIBLE);
		} else {
			activity.noNetworkView.setVisibility(View.GONE);
		}
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookie(url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.loadFailed = true;
	}
}
