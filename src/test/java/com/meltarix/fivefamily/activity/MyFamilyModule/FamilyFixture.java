/*
 * Helpers shared by the family tab's tests: they put users, friend rows and photo rows on the test
 * app's stub backend, log in and reach the family tab, then drive its screens by clicks and by
 * draining the main looper. Every helper reaches the backend through server(), so all of them work
 * on the same tables. user() has to come first, because row(), photo() and familyTab() read the
 * userId and userName it returns. Times here are whole seconds since the epoch, the unit photo()
 * stores as createTime.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.backend.StubServer;

import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

/** What the family tests share: accounts, friends and photos on the backend, and the family tab's screens. */
final class FamilyFixture {
    /**
     * Every account user() creates gets this password, and familyTab() logs in with it, so the two
     * must stay the same.
     */
    static final String PASSWORD = "abc123";
    /**
     * One day in seconds, for use with now(); for example, now() - 3 * DAY stamps a photo three
     * days back.
     */
    static final long DAY = 86400;

    static long now() {
        // Seconds, not milliseconds, to match the createTime and deleteTime values the tests put
        // on photo rows.
        return System.currentTimeMillis() / 1000;
    }

    static StubServer server() {
        try {
            return TestApp.server();
        } catch (Exception e) {
            // Rethrown unchecked so that helpers without a throws clause, and lambdas, can call
            // server().
            throw new IllegalStateException(e);
        }
    }

    static JsonObject user(String phone) {
        // The nickname is a fixed prefix plus the phone's characters from index 7 on, so an
        // 11-digit phone ending in 0102 gets a name ending in 0102; a phone shorter than 7
        // characters throws.
        return server().addUser(phone, PASSWORD, "用户" + phone.substring(7));
    }

    /** The friend table's row of user about friend. */
    static JsonObject row(JsonObject user, JsonObject friend) {
        // Linear scan over the user's rows, where the first row whose friendId matches wins. Null
        // means that side holds no friendship, which the blacklist and delete tests check for.
        for (JsonObject row : server().find("friend", "userId", user.get("userId").getAsString())) {
            if (row.get("friendId").equals(friend.get("userId"))) {
                return row;
            }
        }
        return null;
    }

    static JsonObject photo(JsonObject owner, String imgId, long createTime) {
        JsonObject photo = new JsonObject();
        photo.addProperty("imgId", imgId);
        photo.add("userId", owner.get("userId"));
        // The image URL points at the stub server's /img/ path, so the app loads the picture from
        // the same backend.
        photo.addProperty("md5Url", server().url() + "/img/" + imgId);
        photo.addProperty("createTime", createTime);
        // createTime is in seconds, so it is scaled by 1000 for Date; the day string is formatted
        // in the JVM's default time zone.
        photo.addProperty("strDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(createTime * 1000)));
        // Added straight to the table, so a screen opened later sees it, while a screen that has
        // already loaded shows it only after a refresh.
        server().table("photo").add(photo);
        return photo;
    }

    /** Logs in and shows the family tab. */
    static MainActivity familyTab(JsonObject user) throws Exception {
        MainActivity main = TestApp.login(user.get("userName").getAsString(), PASSWORD);
        main.findViewById(R.id.tab_family).performClick();
        // Drains the main looper so the tab switch and any work it posted are done before the
        // caller reads views.
        idle();
        return main;
    }

    /** Taps a view of a screen and returns the screen it opens. */
    static <T extends Activity> T open(Activity from, int view, Class<T> type) throws Exception {
        from.findViewById(view).performClick();
        return TestApp.next(from, type);
    }

    /** Taps the family tab's friend row (1 is the first, below the header). */
    static FriendsDetailsActivity profile(MainActivity main, int row) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.family_listview);
        // getChildAt(row) only finds rows the ListView has laid out. Position and id are both
        // passed as row, and position 0 is the header.
        list.performItemClick(list.getChildAt(row), row, row);
        FriendsDetailsActivity profile = TestApp.next(main, FriendsDetailsActivity.class);
        // Waiting for friendBean means callers get a profile already filled in from the server.
        TestApp.waitFor(() -> profile.friendBean != null);
        return profile;
    }

    /** How many friends the family tab lists (below its header). */
    static int friendRows(MainActivity main) {
        // Minus one for the header at position 0, so a family with no friends gives 0.
        return ((ListView) main.findViewById(R.id.family_listview)).getAdapter().getCount() - 1;
    }

    /** Scrolls to the last row and lets the list come to rest, as a user's swipe does. */
    static void scrollToEnd(RecyclerView list) {
        // Jumps to the last position, the footer row, and idles so the rows are laid out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        // A one-pixel smooth scroll followed by stopScroll moves the list through settling to idle
        // scroll states, which a bare scrollToPosition does not report, as a real fling would.
        list.smoothScrollBy(0, 1);
        list.stopScroll();
    }

    /** A finger down and up on the same spot. */
    static void tap(Predicate<MotionEvent> target) {
        // Both events share one down time and the point (100,100), 50 ms apart, so they read as a
        // short tap rather than a long press or a drag.
        long t = SystemClock.uptimeMillis();
        // The predicate's result is ignored; it only serves as the event sink, such as a view's
        // dispatchTouchEvent.
        target.test(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        target.test(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        // Only the most recent toast's text, so a check after a click sees that click's toast
        // unless a later one replaced it.
        return ShadowToast.getTextOfLatestToast();
    }
}
