/*
 * Logs in through TestApp and drives the shop and service web pages, checking what the app does
 * around them rather than the pages themselves. Links are fed to each page's WebViewClient by
 * hand, and the screen they open is taken from the started-activity queue. Page callbacks,
 * JavaScript bridges and file choosers are called directly through the WebView shadows. The
 * freshness of the shop login depends on the LAST_LOGIN_TIME preference, which
 * makeShopSessionStale() rewinds so that the next shop page logs in again and sets the JSESSIONID
 * cookie from the server's session. Static state a test changes, such as PayTask's paid flag or a
 * server route, is put back in a finally block.
 */
package com.meltarix.fivefamily.activity.ShoppingModule;

import static com.meltarix.fivefamily.TestApp.text;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.activity.HomeModule.ServiceFragment;
import com.meltarix.fivefamily.activity.HomeModule.ShoppingFragment;
import com.meltarix.fivefamily.activity.MeModule.CustomerserviceActivity;
import com.meltarix.fivefamily.activity.MeModule.MyShoppingActivity;
import com.meltarix.fivefamily.activity.MeModule.Screens;
import com.meltarix.fivefamily.backend.AccountsArea;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.im.ImPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The shop and service pages: the shop login when the session is stale, the pages' titles, search and
 * reload, and what the pages ask of the app (pay, share, customer service, a picture for a form).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {
    /**
     * Goods info handed to the share bridges: a name, the goods page url and an image.
     */
    static final String GOODS = "{\"name\":\"有机牛奶\",\"url\":\"http://h5.meltarix.com/i5mall/goods.html?id=3\",\"img\":\"http://img.example:4869/milk\"}";

    /**
     * Looks the view up by id and casts it, so the id must belong to a WebView in that activity.
     */
    static WebView webView(Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }

    /** Taps a link in the page of a main tab; returns the screen it opens. */
    static <T extends Activity> T followLink(MainActivity main, Class<? extends Fragment> tab, String url, Class<T> type)
            throws Exception {
        // Only fragments of the given tab class receive the link, and their views must already
        // exist for getView(). shouldOverrideUrlLoading is called directly, as WebView would for a
        // tapped link. The app answers by starting a screen, which next() takes from main.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                WebView page = (WebView) fragment.getView().findViewById(R.id.webview);
                shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
            }
        }
        return TestApp.next(main, type);
    }

    static void addCamera(Activity activity) {
        // Registers an app that answers ACTION_IMAGE_CAPTURE so the package manager reports a
        // camera. It also creates the public pictures directory.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.name = "Camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.applicationInfo.packageName = "com.example.camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
    }

    static void makeShopSessionStale() {
        // Sets the last shop login to 24 × 3600 = 86,400 seconds before now, stored in seconds, so
        // the next shop page treats the session as stale.
        ImPreferences.getInstance().putLong(PrefKeys.LAST_LOGIN_TIME, System.currentTimeMillis() / 1000 - 24 * 3600);
    }

    static String shopSession(String phone) throws Exception {
        // Builds the cookie the app is expected to set: "JSESSIONID=" plus the session the server
        // issued for that phone's account.
        return "JSESSIONID=" + TestApp.server().userByPhone(phone).get("shopSession").getAsString();
    }

    @Test
    public void staleShopSessionLogsInAgainAndThePageGetsTheCookie() throws Exception {
        String phone = "13815000001";
        MainActivity main = TestApp.login(phone, Screens.PASSWORD);
        // This is the session issued at login, before anything was made stale.
        String firstSession = shopSession(phone);
        main.findViewById(R.id.my_shopping_layout).performClick();
        MyShoppingActivity orders = TestApp.next(main, MyShoppingActivity.class);
        String member = "http://h5.meltarix.com/i5mall/member.html";
        // The orders page loads the member page with the login's cookie and no new login.
        assertEquals(member, shadowOf(webView(orders, R.id.myshop_webview)).getLastLoadedUrl());
        assertEquals(firstSession, CookieManager.getInstance().getCookie(member));

        makeShopSessionStale();
        String mall = "http://h5.meltarix.com/i5mall/cart.html";
        CommonWebViewActivity cart = followLink(main, ShoppingFragment.class, mall, CommonWebViewActivity.class);
        waitFor(() -> mall.equals(shadowOf(webView(cart, R.id.pub_webview)).getLastLoadedUrl()));
        // After the time is rewound, opening a shop page logs in again. The server issues a new
        // session, the page's cookie matches it, and the stored time ends up within 60 seconds of
        // now.
        assertNotEquals(firstSession, shopSession(phone));
        assertEquals(shopSession(phone), CookieManager.getInstance().getCookie(mall));
        assertTrue(System.currentTimeMillis() / 1000 - ImPreferences.getInstance().getLong(PrefKeys.LAST_LOGIN_TIME, 0) < 60);

        makeShopSessionStale();
        String service = "http://h5.meltarix.com/i5mall/serve_detail.html?id=5";
        // Pages from the service tab follow the same rule after another rewind.
        ServerWebActivity serve = followLink(main, ServiceFragment.class, service, ServerWebActivity.class);
        waitFor(() -> service.equals(shadowOf(webView(serve, R.id.server_webview)).getLastLoadedUrl()));
        assertEquals(shopSession(phone), CookieManager.getInstance().getCookie(service));
    }

    @Test
    public void aFailedShopLoginIsToldAndThePageStillLoads() throws Exception {
        String phone = "13815000002";
        MainActivity main = TestApp.login(phone, Screens.PASSWORD);
        // Changing the password on the server makes the shop login fail.
        TestApp.server().userByPhone(phone).addProperty("password", "changed1");
        makeShopSessionStale();
        main.findViewById(R.id.invite_relat).performClick();
        MyShoppingActivity invite = TestApp.next(main, MyShoppingActivity.class);
        // The test waits until any url has loaded. The page still opens, the error toast is shown
        // and no cookie is set.
        waitFor(() -> shadowOf(webView(invite, R.id.myshop_webview)).getLastLoadedUrl() != null);
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
        assertNull(CookieManager.getInstance().getCookie("http://h5.meltarix.com/i5mall/invite-friend.html"));

        String mall = "http://h5.meltarix.com/i5mall/cart.html";
        CommonWebViewActivity cart = followLink(main, ShoppingFragment.class, mall, CommonWebViewActivity.class);
        waitFor(() -> mall.equals(shadowOf(webView(cart, R.id.pub_webview)).getLastLoadedUrl()));
        // The failure repeats on the next page, and the latest toast is the same message.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShopLoginThatFailsOnTheWayStillLoadsThePage() throws Exception {
        String cart = "http://h5.meltarix.com/i5mall/cart.html";
        MainActivity main = TestApp.login("13815000005", Screens.PASSWORD);
        makeShopSessionStale();
        // The login route now throws, so the shop login fails with an I/O error instead of a
        // server answer.
        TestApp.server().route("shop/member!applogin.do", req -> { throw new IOException("down"); });
        try {
            CommonWebViewActivity page = followLink(main, ShoppingFragment.class, cart, CommonWebViewActivity.class);
            waitFor(() -> cart.equals(shadowOf(webView(page, R.id.pub_webview)).getLastLoadedUrl()));
            // 我的页里的邀请页也一样
            main.findViewById(R.id.invite_relat).performClick();
            MyShoppingActivity invite = TestApp.next(main, MyShoppingActivity.class);
            waitFor(() -> "http://h5.meltarix.com/i5mall/invite-friend.html".equals(shadowOf(webView(invite, R.id.myshop_webview)).getLastLoadedUrl()));
        } finally {
            // Runs even when a wait fails, building AccountsArea again on the server after the
            // route was replaced.
            new AccountsArea(TestApp.server());
        }
    }

    @Test
    public void pagesOfOtherHostsOpenInTheBrowserNotInTheShopsPages() throws Exception {
        MainActivity main = TestApp.login("13815000006", Screens.PASSWORD);
        String other = "http://pages.example/pay.html";
        String goods = "http://h5.meltarix.com/i5mall/goods.html?id=3";
        // The same goods link opened from both tabs gives one page of each kind.
        CommonWebViewActivity mall = followLink(main, ShoppingFragment.class, goods, CommonWebViewActivity.class);
        ServerWebActivity serve = followLink(main, ServiceFragment.class, goods, ServerWebActivity.class);
        for (Activity shop : new Activity[]{mall, serve}) {
            WebView page = webView(shop, shop == mall ? R.id.pub_webview : R.id.server_webview);
            waitFor(() -> goods.equals(shadowOf(page).getLastLoadedUrl()));
            // A link to another host starts a view intent with that url, while the page keeps its
            // goods url.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, other);
            Intent browser = shadowOf(shop).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(other, browser.getDataString());
            assertEquals(goods, shadowOf(page).getLastLoadedUrl());
        }
        // 商城、服务首页上别处的链接也交给系统浏览器，不开商城页
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // The tab pages do the same, but their intents are started from main.
            if (tab instanceof ShoppingFragment || tab instanceof ServiceFragment) {
                WebView page = (WebView) tab.getView().findViewById(R.id.webview);
                shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, other);
                Intent browser = TestApp.nextStarted(main);
                assertEquals(Intent.ACTION_VIEW, browser.getAction());
                assertEquals(other, browser.getDataString());
            }
        }
    }

    @Test
    public void goodsListSearchesAndTheHealthPageSharesItsGoods() throws Exception {
        MainActivity main = TestApp.login("13815000003", Screens.PASSWORD);
        // The title search opens the goods list with its search bar visible.
        main.findViewById(R.id.public_title_text).performClick();
        PublicTitleWebActivity list = TestApp.next(main, PublicTitleWebActivity.class);
        WebView listPage = webView(list, R.id.pub_title_webview);
        assertEquals(View.VISIBLE, list.findViewById(R.id.pub_relat).getVisibility());
        TestApp.type(list, R.id.public_title_text, "牛奶");
        list.findViewById(R.id.public_serach).performClick();
        // The search loads goods_list with the typed keyword after the fixed query parameters.
        assertEquals("http://h5.meltarix.com/i5mall/goods_list.html?search=goods&text=sy&keyword=牛奶",
                shadowOf(listPage).getLastLoadedUrl());
        // A title received from the page is shown in the screen's title view.
        shadowOf(listPage).getWebChromeClient().onReceivedTitle(listPage, "商品列表");
        assertEquals("商品列表", text(list, R.id.pub_title));
        // 商品详情在商城页打开；那里的品牌链接回到列表页，只显示标题
        shadowOf(listPage).getWebViewClient().shouldOverrideUrlLoading(listPage, "http://h5.meltarix.com/i5mall/goods.html?id=3");
        CommonWebViewActivity goods = TestApp.next(list, CommonWebViewActivity.class);
        WebView goodsPage = webView(goods, R.id.pub_webview);
        shadowOf(goodsPage).getWebViewClient().shouldOverrideUrlLoading(goodsPage, "http://h5.meltarix.com/i5mall/search_brand.html?brand=2");
        PublicTitleWebActivity brand = TestApp.next(goods, PublicTitleWebActivity.class);
        // When opened from a brand link, the list screen hides the search bar and shows only the
        // title.
        assertEquals(View.GONE, brand.findViewById(R.id.pub_relat).getVisibility());
        assertEquals(View.VISIBLE, brand.findViewById(R.id.pub_title).getVisibility());

        // 健康分享页：网页交来商品后出现分享按钮，分享交给分享组件（这里没有分享应用：取消）
        main.findViewById(R.id.family_share).performClick();
        PublicWebViewActivity health = TestApp.next(main, PublicWebViewActivity.class);
        WebView page = webView(health, R.id.public_web);
        // The health page loads the fixed share_health url.
        assertEquals("http://h5.app.example/mall/share_health.html?cat_id=2", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "健康分享");
        assertEquals("健康分享", text(health, R.id.title));
        // WebView calls JavaScript interface methods off the main thread, so the bridge is called
        // from another thread here. The button can appear only after the app posts the change back
        // to the main thread, which is why waitFor is used.
        Thread bridge = new Thread(() -> ((PublicWebViewActivity.JavaScriptInterface)
                shadowOf(page).getJavascriptInterface("goodsShare")).getGoodsInfo(GOODS));
        bridge.start();
        bridge.join();
        waitFor(() -> health.findViewById(R.id.public_web_share).getVisibility() == View.VISIBLE);
        // No share app is installed, so sharing ends with the cancel toast.
        health.findViewById(R.id.public_web_share).performClick();
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
        // 网页不再给商品：分享按钮收起
        ((PublicWebViewActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("goodsShare")).getGoodsInfo(null);
        // Called on the test thread with null, the button is hidden at once.
        assertEquals(View.GONE, health.findViewById(R.id.public_web_share).getVisibility());

        // 加载失败显示无网络页，重新加载
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", "http://h5.app.example/mall/share_health.html?cat_id=2");
        // An error followed by onPageFinished shows the no-network view, and its retry button
        // clears loadError.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://h5.app.example/mall/share_health.html?cat_id=2");
        assertEquals(View.VISIBLE, health.findViewById(R.id.no_network).getVisibility());
        health.findViewById(R.id.no_network_button).performClick();
        assertFalse(health.loadError);
    }

    @Test
    public void pagesPayShareCallServiceAndAttachAPicture() throws Exception {
        MainActivity main = TestApp.login("13815000004", Screens.PASSWORD);
        CommonWebViewActivity mall = followLink(main, ShoppingFragment.class, "http://h5.meltarix.com/i5mall/order.html", CommonWebViewActivity.class);
        WebView page = webView(mall, R.id.pub_webview);

        // 支付宝：替身默认未付，测试自己设为已付后走成功分支
        CommonWebViewActivity.ActivityDetailsJavaScriptInterface alipay =
                (CommonWebViewActivity.ActivityDetailsJavaScriptInterface) shadowOf(page).getJavascriptInterface("alipay");
        // The order string gives the trade number and total fee, each in quotes.
        alipay.queryOrderInfo("out_trade_no=\"7\"&total_fee=\"9.90\"", "200");
        waitFor(() -> ShadowToast.showedToast("支付失败"));
        PayTask.setPaid(true);
        try {
            alipay.queryOrderInfo("out_trade_no=\"8\"&total_fee=\"9.90\"", "200");
            waitFor(() -> ShadowToast.showedToast("支付成功"));
        } finally {
            // The paid flag on PayTask is static, so it is reset here even when the wait fails.
            PayTask.setPaid(false);
        }

        ((CommonWebViewActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("goodsShare")).getGoodsInfo(GOODS);
        // Sharing from the mall page also ends with the cancel toast.
        waitFor(() -> ShadowToast.showedToast("WEIXIN 分享取消了"));

        ((CommonWebViewActivity.KefuScriptInterface) shadowOf(page).getJavascriptInterface("kefu")).contactKefu("group:12");
        // The "group:" prefix is stripped, so "group:12" opens customer service with "12".
        assertEquals("12", TestApp.next(mall, CustomerserviceActivity.class).getIntent().getStringExtra("kefu"));

        // 网页表单选图：选中的图片交回网页
        Uri[][] chosen = new Uri[1][];
        // A one-slot array holds the uris the callback receives, since the lambda cannot assign a
        // local. The app starts a chooser for a result, and a picked picture comes back to the
        // page as a one-element array.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        ShadowActivity.IntentForResult chooser = shadowOf(mall).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(mall).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, chosen[0]);

        // 服务页的表单：有相机时可拍照，拍好的照片交回网页
        addCamera(main);
        // With a camera present, the service page puts a capture intent first among the chooser's
        // initial intents, with EXTRA_OUTPUT naming where the photo goes.
        ServerWebActivity serve = followLink(main, ServiceFragment.class, "http://h5.meltarix.com/i5mall/repair.html", ServerWebActivity.class);
        WebView form = webView(serve, R.id.server_webview);
        shadowOf(form).getWebChromeClient().onShowFileChooser(form, uris -> chosen[0] = uris, null);
        chooser = shadowOf(serve).getNextStartedActivityForResult();
        Intent shoot = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result carries no data, yet the page receives a uri with the same path as
        // EXTRA_OUTPUT.
        shadowOf(serve).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(photo.getPath(), chosen[0][0].getPath());
    }

    @Test
    public void aPhotoReachesTheFormWhenTheCameraAnswersWithAnEmptyIntent() throws Exception {
        MainActivity main = TestApp.login("13815000007", Screens.PASSWORD);
        addCamera(main);
        String form = "http://h5.meltarix.com/i5mall/repair.html";
        Activity[] shops = {followLink(main, ShoppingFragment.class, form, CommonWebViewActivity.class),
                followLink(main, ServiceFragment.class, form, ServerWebActivity.class)};
        // Both kinds of page are checked. A camera that answers with an empty Intent must still
        // hand the EXTRA_OUTPUT photo's path to the page.
        for (Activity shop : shops) {
            WebView page = webView(shop, shop == shops[0] ? R.id.pub_webview : R.id.server_webview);
            Uri[][] chosen = new Uri[1][];
            shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
            ShadowActivity.IntentForResult chooser = shadowOf(shop).getNextStartedActivityForResult();
            Intent shoot = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            shadowOf(shop).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
            assertEquals(((Uri) shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), chosen[0][0].getPath());
        }
    }
}
