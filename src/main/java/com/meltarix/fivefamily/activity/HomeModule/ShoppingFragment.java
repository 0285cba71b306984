/*
 * Shows the shop home page in a WebView with pull-to-refresh, a progress bar, a no-network panel
 * and a search title. onCreateView binds the views and attaches ShoppingRefreshListener, then
 * onActivityCreated configures the WebView, sets url and loads it. ShoppingWebClient sends every
 * tapped link to another activity or the system browser, and it records load errors in loadFailed
 * so the no-network panel can be shown when a page finishes. ShoppingChromeClient drives the
 * progress bar and stops the refresh spinner.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.activity.ShoppingModule.CommonWebViewActivity;
import com.meltarix.fivefamily.activity.ShoppingModule.PublicTitleWebActivity;
import com.meltarix.fivefamily.util.AppUtils;
import com.meltarix.fivefamily.util.NoNetWork;
import com.umeng.analytics.MobclickAgent;

public class ShoppingFragment extends Fragment implements View.OnClickListener {

    /**
     * webView, url, progressBar and refreshLayout are package-private because ShoppingChromeClient
     * and ShoppingRefreshListener use them directly.
     */
    WebView webView;
    String url;
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;
    private NoNetWork noNetwork;
    /**
     * Set to true in onReceivedError and read in onPageFinished; only the retry case in onClick
     * sets it back to false.
     */
    private boolean loadFailed;
    private TextView titleText;

    private RelativeLayout titleLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shopping, container, false);
        titleLayout=(RelativeLayout)view.findViewById(R.id.shop_title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            titleLayout.setPadding(0, AppUtils.getStatusBarHeight(getActivity()),0,0);

        }
        titleLayout.setBackgroundResource(R.color.login);


        webView = (WebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.shopping_pb);
        noNetwork = (NoNetWork) view.findViewById(R.id.no_network);
        titleText = (TextView) view.findViewById(R.id.public_title_text);
        // The title text acts as a search button; onClick opens the search page for it.
        titleText.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swip);

        refreshLayout.setOnRefreshListener(new ShoppingRefreshListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initWebView may run before url is set because it only configures the WebView; the load
        // happens two steps later.
        initWebView();

        url = "http://h5.meltarix.com/i5mall/index.html";

        webView.loadUrl(url);
    }

    public void initWebView() {


        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptEnabled(true);

        // LOAD_DEFAULT lets WebView use its cache according to the server's HTTP caching headers.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new ShoppingWebClient());
        noNetwork.setOnRefreshClickListener(this);

        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new ShoppingChromeClient(this));
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.public_title_text://搜索

                // Tapping the title opens PublicTitleWebActivity on the goods-list search page,
                // passed under the "url" extra.
                Intent intent = new Intent(getActivity(), PublicTitleWebActivity.class);

                intent.putExtra("url", "http://h5.meltarix.com/i5mall/goods_list.html?search=goods&text=sy&keyword=");
                startActivity(intent);

                break;

            case R.id.no_network_button://重新加载
                // The flag is cleared before reloading, so onPageFinished hides the panel if the
                // new load reports no error.
                loadFailed = false;
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
                break;



        }



    }

    private class ShoppingWebClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {



            Log.d("TAG", "111=" + url);

            // The goods-list check runs before isShopPage, so a search results page goes to
            // PublicTitleWebActivity even if it is also a shop page.
            if (url.contains("i5mall/goods_list.html"))//搜索
            {

                Intent intent=new Intent(getActivity(),PublicTitleWebActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
            else if (CommonWebViewActivity.isShopPage(url))
            {
                // Other shop pages open in CommonWebViewActivity with the tapped link under the
                // "url" extra.
                Intent intent=new Intent(getActivity(),CommonWebViewActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
            else//商城以外的网页交给系统浏览器，不在带支付等接口的页面里打开
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }


            // Always returns true, so the shop home page stays loaded in this WebView whichever
            // branch handled the link.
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
            Log.d("TAG", "错误11111==" + errorCode );
            loadFailed = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShoppingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShoppingFragment");
    }

}
