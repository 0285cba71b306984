/*
 * Keeps the list page's title bar and progress bar in step with its WebView. Titles are shown only
 * while the activity's loadError flag is false. The progress bar follows the load and is hidden at
 * 100, and nothing here makes it visible again.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 商品列表页的标题和进度
 */
class PublicTitleChromeClient extends WebChromeClient {

    final PublicTitleWebActivity activity;

    PublicTitleChromeClient(PublicTitleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A null title or a flagged load error blanks the bar, so no stale title stays up.
        if (title != null && !activity.loadError) {
            activity.titleView.setText(title);
        } else {
            activity.titleView.setText("");
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
