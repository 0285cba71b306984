/*
 * Robolectric tests of the app's start path. A helper builds the splash screen and reports which
 * activity it started after two simulated seconds. One test flips stored preference flags between
 * runs to check each route. Another checks the five-page guide and that its last page leads to the
 * login screen.
 */
package com.meltarix.fivefamily.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.GuideActivity;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.LoginActivity;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.SplashActivity;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.im.ImPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** App start: the splash routes by what is stored; the first-run guide leads to login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Each call builds a new splash screen, so it reads the flags as they are stored at that
     * moment.
     */
    private static String routeFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two simulated seconds must be enough for the splash screen to start its next activity.
        // Otherwise nextStarted returns null and the call chain fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return TestApp.nextStarted(splash).getComponent().getClassName();
    }

    @Test
    public void splashRoutesToGuideThenLoginThenMainTabs() {
        // With no flags stored, the route is the guide.
        assertEquals(GuideActivity.class.getName(), routeFromSplash());

        // The flags accumulate within the test, so the order matters: login-page-opened alone
        // gives login, and adding the logged-in flag gives main.
        ImPreferences.getInstance().putBoolean(PrefKeys.LOGIN_PAGE_OPENED, true);
        assertEquals(LoginActivity.class.getName(), routeFromSplash());

        ImPreferences.getInstance().putBoolean(PrefKeys.IM_LOGGED_IN, true);
        assertEquals(MainActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void guideHasFivePagesAndTheLastOpensLogin() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.id_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Index 4 is the last of the five pages.
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        // On the last page the line_yuan view is expected to be GONE.
        assertEquals(View.GONE, guide.findViewById(R.id.line_yuan).getVisibility());

        // Looked up through the pager, because the button belongs to a page view inside it.
        pager.findViewById(R.id.guide_four_but).performClick();
        TestApp.next(guide, LoginActivity.class);
    }
}
