/*
 * Pull-to-refresh handler for the service screen: each swipe reloads the fragment's web view from
 * the URL that the fragment keeps.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.support.v4.widget.SwipeRefreshLayout;

class ServiceRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ServiceFragment fragment;

    ServiceRefreshListener(ServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.webView.loadUrl(fragment.url);
    }

}
