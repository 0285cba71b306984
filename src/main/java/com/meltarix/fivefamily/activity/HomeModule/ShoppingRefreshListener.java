/*
 * Pull-to-refresh handler for ShoppingFragment that reloads the fragment's url;
 * ShoppingChromeClient stops the spinner when progress reaches 100.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.support.v4.widget.SwipeRefreshLayout;

class ShoppingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ShoppingFragment fragment;

    ShoppingRefreshListener(ShoppingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRefresh() {
        fragment.webView.loadUrl(fragment.url);

    }
}
