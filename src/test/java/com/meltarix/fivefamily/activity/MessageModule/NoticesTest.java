/*
 * Checks the message centre and its two notice lists against notices stored in the test server's
 * notice table. notices writes rows of one type, and scrollToTheEnd pages a RecyclerView until its
 * footer reports that everything is loaded. openTapAndPage joins them: it logs in, opens a list
 * from the messages tab, taps the newest notice, then pages and compares the row count with the
 * server's. ChatHistoryTest reuses scrollToTheEnd for its history lists.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import static com.meltarix.fivefamily.TestApp.server;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.LoginActivity;
import com.meltarix.fivefamily.activity.ShoppingModule.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The message centre and the two notice lists (system, activity), paged on scrolling to the end. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    /** Stores notices of a type on the server, the first one newest and pointing at a page. */
    private static void notices(int type, int count, String url) throws Exception {
        for (int i = 0; i < count; i++) {
            JsonObject notice = new JsonObject();
            notice.addProperty("type", type);
            notice.addProperty("content", "通知" + type + "-" + i);
            // send_time falls by one per notice starting from 4000000000, so notice 0 is the
            // newest and comes first in a newest-first list.
            notice.addProperty("send_time", 4000000000L - i);
            JsonObject ext = new JsonObject();
            // Only notice 0 carries a page URL and the rest get a null url, so a tap test has to
            // use row 0.
            ext.addProperty("url", i == 0 ? url : null);
            notice.add("ext_map", ext);
            server().table("notice").add(notice);
        }
    }

    /**
     * The footer sits at the adapter's last position. A footer that is not laid out yet gives null
     * and counts as not all loaded.
     */
    static boolean footerSaysAllLoaded(RecyclerView list) {
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return footer != null && "已经全部加载完毕".equals(((TextView) footer.itemView.findViewById(R.id.loadmore)).getText().toString());
    }

    /** Scrolls to the last row, page after page, until the footer says all is loaded; returns the rows. */
    static int scrollToTheEnd(RecyclerView list) throws InterruptedException {
        // Runs at most 10 rounds. Each round scrolls to the last row and waits for either a new
        // page or the all-loaded footer.
        for (int page = 0; page < 10; page++) {
            int count = list.getAdapter().getItemCount();
            list.smoothScrollToPosition(count - 1);
            waitFor(() -> list.getAdapter().getItemCount() != count || footerSaysAllLoaded(list));
            // An unchanged count means the wait ended on the footer. The footer row is then left
            // out of the result, so 45 notices plus a footer give 45.
            if (list.getAdapter().getItemCount() == count) {
                return count - 1;
            }
        }
        // Ten rounds without reaching the footer fail the test; fail throws, so the return after
        // it is never reached.
        fail("the list never ended");
        return 0;
    }

    /** Opens a list from the messages tab, taps its newest notice, then pages to the end. */
    private static void openTapAndPage(String phone, int row, Class<? extends Activity> screen, int type, int listId) throws Exception {
        MainActivity main = TestApp.login(phone, "a123456");
        main.findViewById(row).performClick();
        Activity notices = TestApp.next(main, screen);
        RecyclerView list = (RecyclerView) notices.findViewById(listId);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Row 0 is notice 0, the only notice with a URL.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = TestApp.nextStarted(notices);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.example/notice" + type, page.getStringExtra("url"));

        // The count comes from the server's notices of that type, so the list must show all of
        // them and no others.
        assertEquals(server().find("notice", "type", String.valueOf(type)).size(), scrollToTheEnd(list));
    }

    @Test
    public void messageCentreOpensBothNoticeLists() {
        // Built without logging in, because only the targets of the two buttons are checked.
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        centre.findViewById(R.id.layout_message).performClick();
        assertEquals(Message_notificationActivity.class.getName(), TestApp.nextStarted(centre).getComponent().getClassName());
        centre.findViewById(R.id.layout_activity).performClick();
        assertEquals(EventActivity.class.getName(), TestApp.nextStarted(centre).getComponent().getClassName());
    }

    @Test
    public void systemNoticesOpenTheirPageAndPageOnScrolling() throws Exception {
        notices(1, 45, "http://h5.example/notice1");
        openTapAndPage("13920000001", R.id.layout_message, Message_notificationActivity.class, 1, R.id.notification_list);
    }

    @Test
    public void aRowReusedForANoticeWithAPictureShowsThePicture() throws Exception {
        // Creates two notices with the same send_time: one without a picture, and one whose
        // picture is served by the test server.
        for (String img : new String[]{"", server().url() + "/notice.png"}) {
            JsonObject notice = new JsonObject();
            notice.addProperty("type", 1);
            notice.addProperty("content", img.isEmpty() ? "没图的通知" : "有图的通知");
            notice.addProperty("send_time", 3999999990L);
            JsonObject ext = new JsonObject();
            ext.addProperty("img", img);
            notice.add("ext_map", ext);
            server().table("notice").add(notice);
        }
        MainActivity main = TestApp.login("13920000004", "a123456");
        main.findViewById(R.id.layout_message).performClick();
        Message_notificationActivity notices = TestApp.next(main, Message_notificationActivity.class);
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.notification_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // One holder is created by hand and bound twice, first to the notice without a picture and
        // then to the one with a picture, as a recycled row would be.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        for (String content : new String[]{"没图的通知", "有图的通知"}) {
            // Positions come from the activity's own notices list, matched by content.
            list.getAdapter().bindViewHolder(row, notices.notices.indexOf(notices.notices.stream()
                    .filter(n -> n.getContent().equals(content)).findFirst().get()));
        }
        // The holder was last bound to the notice with a picture, so it must show the picture view
        // whatever the previous bind left behind.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.event_image).getVisibility());
    }

    @Test
    public void activityNoticesOpenTheirPageAndPageOnScrolling() throws Exception {
        notices(2, 25, "http://h5.example/notice2");
        openTapAndPage("13920000002", R.id.layout_event, EventActivity.class, 2, R.id.event_list);
    }

    @Test
    public void anExpiredSessionOnANoticeListReturnsToLogin() throws Exception {
        MainActivity main = TestApp.login("13920000003", "a123456");
        // Replacing the accessToken on the server makes the token the app holds stale, so the
        // list's request is refused.
        server().userByPhone("13920000003").addProperty("accessToken", "expired");
        main.findViewById(R.id.layout_message).performClick();
        Message_notificationActivity notices = TestApp.next(main, Message_notificationActivity.class);
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The expired session leads from the notice list to LoginActivity.
        TestApp.next(notices, LoginActivity.class);
    }
}
