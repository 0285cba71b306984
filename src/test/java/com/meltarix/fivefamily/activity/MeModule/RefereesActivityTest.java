/*
 * Drives the referrer screen, reached from the Me tab, against the stub server. One test binds a
 * name, then reopens the screen from the same main activity to see the name shown as a label in
 * place of the input form. The other test checks two refusals: an empty name, which the screen
 * refuses itself, and a second referrer, which the server refuses. Each test logs in with its own
 * phone number, so the server user rows they change are distinct.
 */
package com.meltarix.fivefamily.activity.MeModule;

import static com.meltarix.fivefamily.TestApp.text;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The referrer (Me tab → 推荐人): bind one when there is none, then it is shown. */
@RunWith(RobolectricTestRunner.class)
public class RefereesActivityTest {

    /**
     * Shortcut used by the second test; the first test repeats these steps inline because it needs
     * main again to reopen the screen.
     */
    static RefereesActivity open(String phone) throws Exception {
        return Screens.fromMeTab(phone, R.id.refereesa_relat, RefereesActivity.class);
    }

    @Test
    public void bindsAReferrerThenShowsIt() throws Exception {
        MainActivity main = TestApp.login("13813000031", Screens.PASSWORD);
        main.findViewById(R.id.refereesa_relat).performClick();
        RefereesActivity referees = TestApp.next(main, RefereesActivity.class);
        // The form becomes visible only once the screen has loaded the user without a referrer, so
        // the test waits for it before typing.
        waitFor(() -> referees.findViewById(R.id.referees_layout).getVisibility() == View.VISIBLE);
        TestApp.type(referees, R.id.referees_edt, "张三");
        referees.findViewById(R.id.referees).performClick();
        // Finishing marks the server's acceptance; the toast and the server row are checked only
        // after it.
        waitFor(referees::isFinishing);
        assertTrue(ShadowToast.showedToast("已成功添加推荐人"));
        assertEquals("张三", TestApp.server().userByPhone("13813000031").get("referrer").getAsString());

        // Reopening from the same main activity makes the screen load the user again, now with a
        // referrer, so the label replaces the form.
        main.findViewById(R.id.refereesa_relat).performClick();
        RefereesActivity again = TestApp.next(main, RefereesActivity.class);
        waitFor(() -> again.findViewById(R.id.referees_text).getVisibility() == View.VISIBLE);
        assertEquals("推荐人:张三", text(again, R.id.referees_text));
        assertEquals(View.GONE, again.findViewById(R.id.referees_layout).getVisibility());
    }

    @Test
    public void anEmptyNameIsRefusedAndASecondReferrerTooByTheServer() throws Exception {
        RefereesActivity referees = open("13813000032");
        waitFor(() -> referees.findViewById(R.id.referees_layout).getVisibility() == View.VISIBLE);
        // Clicked with the field empty; the toast is read at once with no wait, so this refusal
        // happens on the screen itself.
        referees.findViewById(R.id.referees).performClick();
        assertEquals("请输入推荐人", ShadowToast.getTextOfLatestToast());

        // Writing the referrer straight into the server row makes the next bind fail on the server
        // even though the screen still shows the form.
        TestApp.server().userByPhone("13813000032").addProperty("referrer", "李四");
        TestApp.type(referees, R.id.referees_edt, "张三");
        referees.findViewById(R.id.referees).performClick();
        waitFor(() -> ShadowToast.showedToast("已有推荐人"));
        // A refused bind leaves the screen open, unlike the success path which finishes it.
        assertFalse(referees.isFinishing());
    }
}
