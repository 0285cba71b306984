/*
 * Checks the service, shopping and Me tabs of MainActivity. showTab clicks a tab and returns its
 * visible fragment; pageLoadsAndReloads drives the shadow WebView's clients through the first
 * load, the no-network view and pull to refresh; openLink asks the page's WebViewClient whether it
 * takes a link over. Started screens are read through HomeTabsTest.started, so each expectation is
 * the class name, followed by the url extra when there is one.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.MeModule.MyHealthActivity;
import com.meltarix.fivefamily.activity.MeModule.MyPhotoActivity;
import com.meltarix.fivefamily.activity.MeModule.MyShoppingActivity;
import com.meltarix.fivefamily.activity.MeModule.RefereesActivity;
import com.meltarix.fivefamily.activity.MeModule.set.SetActivity;
import com.meltarix.fivefamily.activity.MeModule.user.SetUserActivity;
import com.meltarix.fivefamily.activity.ShoppingModule.CommonWebViewActivity;
import com.meltarix.fivefamily.activity.ShoppingModule.PublicTitleWebActivity;
import com.meltarix.fivefamily.activity.ShoppingModule.ServerWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The service and shopping tabs (web pages, pull to refresh, links, the no-network view) and the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class WebAndMeTabsTest {

    static String started(Fragment fragment) {
        return HomeTabsTest.started(fragment.getActivity());
    }

    static <T extends Fragment> T showTab(MainActivity main, int tab, Class<T> type) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment of the wanted type must be shown; if none is found the test fails
        // with the type's name.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                assertFalse(fragment.isHidden());
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getName());
    }

    /** The page loads; a failed load shows the no-network view whose button reloads; a pull reloads. */
    static void pageLoadsAndReloads(Fragment fragment, String url) throws Exception {
        WebView webView = (WebView) fragment.getView().findViewById(R.id.webview);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swip);
        View noNetwork = fragment.getView().findViewById(R.id.no_network);
        // The tab's first load must be its own url.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // An error (-2, WebViewClient.ERROR_HOST_LOOKUP) followed by onPageFinished must show the
        // no-network view.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        webView.loadUrl("about:blank"); // a mark, so that the reload shows
        fragment.getView().findViewById(R.id.no_network_button).performClick();
        // The button must load the same url again, and a later finish without error hides the
        // view.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, noNetwork.getVisibility());

        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener,
        // since the widget has no getter; calling it has the effect of a pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        webView.loadUrl("about:blank");
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        // Progress 100 must end the spinner, and the pull must have loaded the tab's url again.
        assertFalse(swipe.isRefreshing());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    static boolean openLink(Fragment fragment, String url) {
        WebView webView = (WebView) fragment.getView().findViewById(R.id.webview);
        // True means the fragment handles the link itself, here by starting another screen with
        // the url.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void serviceAndShoppingPagesLoadReloadAndOpenTheirLinks() throws Exception {
        HomeTabsTest.user("13700000301", "我");
        MainActivity main = TestApp.login("13700000301", "abc123");

        ServiceFragment service = showTab(main, R.id.tab_service, ServiceFragment.class);
        pageLoadsAndReloads(service, "http://h5.meltarix.com/i5mall/serve.html");
        // Service links open in ServerWebActivity; in shopping a goods_list link opens
        // PublicTitleWebActivity and a goods link CommonWebViewActivity.
        assertTrue(openLink(service, "http://h5.meltarix.com/i5mall/serve_detail.html?id=3"));
        assertEquals(ServerWebActivity.class.getName() + " http://h5.meltarix.com/i5mall/serve_detail.html?id=3", started(service));

        ShoppingFragment shopping = showTab(main, R.id.tab_shopping, ShoppingFragment.class);
        pageLoadsAndReloads(shopping, "http://h5.meltarix.com/i5mall/index.html");
        assertTrue(openLink(shopping, "http://h5.meltarix.com/i5mall/goods_list.html?cat=1"));
        assertEquals(PublicTitleWebActivity.class.getName() + " http://h5.meltarix.com/i5mall/goods_list.html?cat=1", started(shopping));
        assertTrue(openLink(shopping, "http://h5.meltarix.com/i5mall/goods.html?id=9"));
        assertEquals(CommonWebViewActivity.class.getName() + " http://h5.meltarix.com/i5mall/goods.html?id=9", started(shopping));
        // The title text opens the goods list as a search with an empty keyword.
        shopping.getView().findViewById(R.id.public_title_text).performClick();
        assertEquals(PublicTitleWebActivity.class.getName()
                + " http://h5.meltarix.com/i5mall/goods_list.html?search=goods&text=sy&keyword=", started(shopping));
    }

    @Test
    public void meTabShowsTheUserAndOpensItsRows() throws Exception {
        JsonObject me = HomeTabsTest.user("13700000311", "小明");
        // Set before login; the Me tab must show it under the nick.
        me.addProperty("sign_info", "每天走一万步");
        MainActivity main = TestApp.login("13700000311", "abc123");
        MeFragment fragment = showTab(main, R.id.tab_me, MeFragment.class);
        assertEquals("小明", TestApp.text(main, R.id.my_nick));
        assertEquals("每天走一万步", TestApp.text(main, R.id.my_sign));

        // Each row id with the screen it must start; the two shopping rows open MyShoppingActivity
        // with a page url.
        Object[][] rows = {
                {R.id.my_top, SetUserActivity.class.getName()},
                {R.id.my_phone_layout, MyPhotoActivity.class.getName()},
                {R.id.health_info_layout, MyHealthActivity.class.getName()},
                {R.id.my_shopping_layout, MyShoppingActivity.class.getName() + " http://h5.meltarix.com/i5mall/member.html"},
                {R.id.refereesa_relat, RefereesActivity.class.getName()},
                {R.id.invite_relat, MyShoppingActivity.class.getName() + " http://h5.meltarix.com/i5mall/invite-friend.html"},
                {R.id.me_set_layout, SetActivity.class.getName()}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            assertEquals(row[1], started(fragment));
        }
    }
}
