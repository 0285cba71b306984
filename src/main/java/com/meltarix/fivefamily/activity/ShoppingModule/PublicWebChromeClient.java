/*
 * Mirrors the WebView's title and progress into PublicWebViewActivity. Each accepted title also
 * becomes the activity's pageTitle and is appended to titleHistory, so the activity can share it
 * later.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 健康分享页的标题（分享时用作标题）和进度
 */
class PublicWebChromeClient extends WebChromeClient {

    final PublicWebViewActivity activity;

    PublicWebChromeClient(PublicWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (title != null && !activity.loadError) {
            // On a load error pageTitle is not cleared and keeps the last good title.
            activity.pageTitle = title;
            activity.titleView.setText(title);
            // Every received title is appended, repeats included.
            activity.titleHistory.add(title);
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
