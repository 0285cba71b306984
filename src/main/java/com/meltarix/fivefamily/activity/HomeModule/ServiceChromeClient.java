/*
 * Mirrors page-load progress for ServiceFragment. Every update moves the progress bar, and only at
 * 100 is the swipe-refresh spinner stopped and the bar hidden.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ServiceChromeClient extends WebChromeClient {

    final ServiceFragment fragment;

    ServiceChromeClient(ServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.progressBar.setProgress(newProgress);
        // Only exactly 100 ends the load; a value such as 60 just moves the bar.
        if (newProgress == 100) {
            fragment.refreshLayout.setRefreshing(false);
            fragment.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

}
