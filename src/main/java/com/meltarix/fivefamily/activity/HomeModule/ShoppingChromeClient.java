/*
 * Page progress handler that copies the web view's loading progress onto the shopping fragment's
 * progress bar and ends the refresh state when loading completes.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ShoppingChromeClient extends WebChromeClient {

    final ShoppingFragment fragment;

    ShoppingChromeClient(ShoppingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        fragment.progressBar.setProgress(newProgress);
        // Progress runs from 0 to 100, so 60 only moves the bar; only 100 stops the swipe spinner
        // and hides the bar.
        if (newProgress == 100) {
            fragment.refreshLayout.setRefreshing(false);
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

}
