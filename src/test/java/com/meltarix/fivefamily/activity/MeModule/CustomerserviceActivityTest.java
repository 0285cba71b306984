/*
 * Reaches CustomerserviceActivity the way a shop page does. MyShoppingActivity's WebView is given
 * a goods URL, then contactKefu is called directly on its "kefu" JavaScript interface through the
 * Robolectric shadow. The list fills from the server's kefu rows. Tapping one starts ChatActivity
 * with that kefu's chat_account and the page URL, and the list screen then finishes.
 */
package com.meltarix.fivefamily.activity.MeModule;

import static com.meltarix.fivefamily.TestApp.visibleTexts;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.im.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customer service, asked for from a shop page (Me tab → 邀请好友 → the page's kefu bridge): a tap opens a chat. */
@RunWith(RobolectricTestRunner.class)
public class CustomerserviceActivityTest {

    @Test
    public void thePageOpensTheServiceListAndATapOpensAChat() throws Exception {
        TestApp.server().addKefu("小美客服", 1);
        TestApp.server().addKefu("小王客服", 4);
        JsonObject away = TestApp.server().addKefu("小丽客服", 2);
        MyShoppingActivity shop = Screens.fromMeTab("13813000041", R.id.invite_relat, MyShoppingActivity.class);
        WebView page = (WebView) shop.findViewById(R.id.myshop_webview);
        // The same goods URL comes back at the end as the chat's "kefu" extra.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://h5.meltarix.com/i5mall/goods.html?id=7");
        ((MyShoppingActivity.KefuScriptInterface) shadowOf(page).getJavascriptInterface("kefu")).contactKefu("1");

        CustomerserviceActivity service = TestApp.next(shop, CustomerserviceActivity.class);
        RecyclerView list = (RecyclerView) service.findViewById(R.id.list_kefu);
        // The away kefu's row shows "(离开)" together with the name; either order of the two texts
        // is accepted.
        waitFor(() -> visibleTexts(list).contains("小丽客服\n(离开)") || visibleTexts(list).contains("(离开)\n小丽客服"));
        assertTrue(visibleTexts(list).contains("小美客服"));

        // The adapter position of 小丽客服 is looked up by name, since the list order comes from the
        // server.
        int row = service.kefuList.indexOf(service.kefuList.stream()
                .filter(k -> k.getKefu_name().equals("小丽客服")).findFirst().get());
        // a row that showed the offline one (grey), reused on scrolling for the away one, is not grey
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(reused, service.kefuList.indexOf(service.kefuList.stream()
                .filter(k -> k.getKefu_name().equals("小王客服")).findFirst().get()));
        list.getAdapter().bindViewHolder(reused, row);
        assertNotEquals(0xFF9E9E9E, ((TextView) reused.itemView.findViewById(R.id.kefu_nick)).getCurrentTextColor());
        // Clicks the real on-screen holder at that position, not the detached one.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent chat = TestApp.nextStarted(service);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(away.get("chat_account").getAsString(), chat.getStringExtra("userId"));
        assertEquals("http://h5.meltarix.com/i5mall/goods.html?id=7", chat.getStringExtra("kefu"));
        // The service list finishes after starting the chat.
        assertTrue(service.isFinishing());
    }
}
