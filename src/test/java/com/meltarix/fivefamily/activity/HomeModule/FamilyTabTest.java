package com.meltarix.fivefamily.activity.HomeModule;

import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.MyFamilyModule.FamilyHealthActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.FamilyPhotoActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.FriendsDetailsActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.HealthActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.MyGroupActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.NewFamilyActivity;
import com.meltarix.fivefamily.activity.ShoppingModule.PublicWebViewActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.greendao.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The family tab: the friends from the local store, the entry tiles, the new photos and friend request marks. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTabTest {

    /**
     * Clicks the view, then reports the started activity through HomeTabsTest.started. The
     * assertions compare that report with a class name, or, for the share tile, with the class
     * name, a space and the URL.
     */
    static String started(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return HomeTabsTest.started(main);
    }

    @Test
    public void familyTabListsFriendsOpensTilesAndShowsNewPhotos() throws Exception {
        JsonObject me = HomeTabsTest.user("13700000201", "我");
        JsonObject grandma = HomeTabsTest.user("13700000202", "奶奶");
        TestApp.server().addFriend(me, grandma);
        // Seconds, the same unit the photo's createTime and the refresh time below use.
        long now = System.currentTimeMillis() / 1000;
        JsonObject photo = new JsonObject();
        photo.add("userId", grandma.get("userId"));
        photo.addProperty("md5Url", "http://img.example/grandma.jpg");
        photo.addProperty("createTime", now);
        TestApp.server().table("photo").add(photo);
        // The stored refresh time is 100 seconds before the photo's createTime, so this photo
        // counts as new when the tab loads.
        ImPreferences.getInstance().putLong(PrefKeys.FAMILY_PHOTO_REFRESH_TIME, now - 100);
        MainActivity main = TestApp.login("13700000201", "abc123");
        main.findViewById(R.id.tab_family).performClick();
        // Runs the tab switch. The server answer for new photos may come later, hence the wait
        // that follows.
        shadowOf(Looper.getMainLooper()).idle();
        View newPhotos = main.findViewById(R.id.morenew);
        // Waits for the answer delivered to the main looper, which turns on the new-photos mark.
        waitFor(() -> newPhotos.getVisibility() == View.VISIBLE);

        ListView list = (ListView) main.findViewById(R.id.family_listview);
        // Position 1, id 1, is expected to be the grandma entry. The started intent carries her as
        // a Friend under the "bundle" extra.
        list.performItemClick(null, 1, 1);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("奶奶", ((Friend) details.getSerializableExtra("bundle")).getNick());

        // Opening the photo tile must also hide the new-photos mark, as the next assertion checks.
        assertEquals(FamilyPhotoActivity.class.getName(), started(main, R.id.family_photo));
        assertEquals(View.GONE, newPhotos.getVisibility());
        assertEquals(HealthActivity.class.getName(), started(main, R.id.family_health));
        // The share tile opens the web view with a fixed URL.
        assertEquals(PublicWebViewActivity.class.getName() + " http://h5.app.example/mall/share_health.html?cat_id=2",
                started(main, R.id.family_share));
        assertEquals(MyGroupActivity.class.getName(), started(main, R.id.new_family_group));
        assertEquals(FamilyHealthActivity.class.getName(), started(main, R.id.family_healt));

        // a friend request arrives: marks on the tile and the tab, cleared by opening new family
        EMMessage apply = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // The command action is "apply". The message is addressed to the logged-in user's chat
        // account so that user's app receives it.
        apply.addBody(new EMCmdMessageBody("apply"));
        apply.setFrom("u-stranger");
        apply.setTo(me.get("chat_account").getAsString());
        EMClient.getInstance().chatManager().sendMessage(apply);
        // Drains the main looper so the message handler's view updates run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.notice).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.family_dot).getVisibility());
        // Opening the new-family screen must clear both marks.
        assertEquals(NewFamilyActivity.class.getName(), started(main, R.id.new_family_layout));
        assertEquals(View.GONE, main.findViewById(R.id.notice).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.family_dot).getVisibility());
    }
}
