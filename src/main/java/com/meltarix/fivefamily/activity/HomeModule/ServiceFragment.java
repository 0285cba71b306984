/*
 * Shows the service web page in a WebView with pull-to-refresh, a progress bar and a no-network
 * panel. onCreateView binds the views and attaches ServiceRefreshListener, then onActivityCreated
 * sets url, configures the WebView and loads the page. ServiceWebClient records load errors in
 * loadFailed and shows or hides the no-network panel from that flag when a page finishes, while
 * ServiceChromeClient drives the progress bar. Link taps never navigate inside this WebView.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.ShoppingModule.CommonWebViewActivity;
import com.meltarix.fivefamily.activity.ShoppingModule.ServerWebActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NoNetWork;
import com.umeng.analytics.MobclickAgent;

public class ServiceFragment extends Fragment implements View.OnClickListener {

    /**
     * webView, progressBar and refreshLayout are package-private because ServiceChromeClient and
     * ServiceRefreshListener use them directly.
     */
    WebView webView;

    ProgressBar progressBar;

    SwipeRefreshLayout refreshLayout;

    private RelativeLayout titleLayout;

    /**
     * Set to true in onReceivedError and read in onPageFinished; only the retry button in onClick
     * sets it back to false.
     */
    private boolean loadFailed;

    private NoNetWork noNetwork;

    /**
     * Page reloaded by pull-to-refresh and by the retry button; it is null until onActivityCreated
     * assigns it.
     */
    String url;






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_service, container, false);

        titleLayout=(RelativeLayout)view.findViewById(R.id.service_title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            titleLayout.setPadding(0, AppUtils.getStatusBarHeight(getActivity()),0,0);

        }
        titleLayout.setBackgroundResource(R.color.login);

        noNetwork = (NoNetWork) view.findViewById(R.id.no_network);

        progressBar = (ProgressBar) view.findViewById(R.id.server_pb);

        webView = (WebView) view.findViewById(R.id.webview);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        refreshLayout.setOnRefreshListener(new ServiceRefreshListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // url is set before loadUrl, and the refresh listener and retry button reload this same
        // field later.
        url = "http://h5.meltarix.com/i5mall/serve.html";
        initWebView();
        webView.loadUrl(url);
    }

    public void initWebView() {


        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        //加载JS
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new ServiceWebClient());
        webView.setVerticalScrollBarEnabled(false);
        // Routes the no-network panel's retry button to this fragment's onClick.
        noNetwork.setOnRefreshClickListener(this);

        webView.setWebChromeClient(new ServiceChromeClient(this));
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.no_network_button:
                // The flag is cleared before reloading, so onPageFinished hides the panel if the
                // new load reports no error.
                loadFailed = false;
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
                break;
        }
    }

    private class ServiceWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // 商城以外的网页交给系统浏览器，不在带支付等接口的页面里打开
            if (!CommonWebViewActivity.isShopPage(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Shop pages open in ServerWebActivity, with the tapped link passed under the "url"
            // extra.
            Intent intent = new Intent(getActivity(), ServerWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadFailed) {
                noNetwork.setVisibility(View.VISIBLE);
            } else {
                noNetwork.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadFailed = true;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ServiceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServiceFragment");
    }


}
