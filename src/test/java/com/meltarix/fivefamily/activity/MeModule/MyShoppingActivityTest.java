/*
 * Opens the invite page from the Me tab and calls the JavaScript interfaces registered on its
 * WebView, invite and alipay, the way the page script would. A share request ends in the
 * share-cancelled toast, and an order query ends in the payment-failed toast. A link to another
 * site goes to an outside activity while the WebView keeps its page.
 */
package com.meltarix.fivefamily.activity.MeModule;

import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.meltarix.fivefamily.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The invite page (Me tab → 邀请好友): the page's invitation goes to the share stand-in, its order to Alipay (unpaid here). */
@RunWith(RobolectricTestRunner.class)
public class MyShoppingActivityTest {

    @Test
    public void invitePageSharesTheInvitationAndItsOrderGoesToAlipay() throws Exception {
        MyShoppingActivity invite = Screens.fromMeTab("13813000051", R.id.invite_relat, MyShoppingActivity.class);
        WebView page = (WebView) invite.findViewById(R.id.myshop_webview);
        ((MyShoppingActivity.InviteScriptInterface) shadowOf(page).getJavascriptInterface("invite")).inviteFriend(
                "{\"title\":\"五家\",\"content\":\"一起来\",\"url\":\"http://h5.meltarix.com/i5mall/reg.html\",\"image\":\"http://img.example:4869/logo\"}");
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());

        MyShoppingActivity.ActivityDetailsJavaScriptInterface alipay =
                (MyShoppingActivity.ActivityDetailsJavaScriptInterface) shadowOf(page).getJavascriptInterface("alipay");
        // The payment outcome arrives later than this call, so the test waits for the failure
        // toast instead of checking at once.
        alipay.queryOrderInfo("out_trade_no=\"9\"", "200");
        waitFor(() -> ShadowToast.showedToast("支付失败"));

        // 别处的网页交给系统浏览器，不在这页里打开
        String loaded = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://pages.example/pay.html");
        assertEquals("http://pages.example/pay.html", shadowOf(invite).getNextStartedActivity().getDataString());
        assertEquals(loaded, shadowOf(page).getLastLoadedUrl());
    }
}
