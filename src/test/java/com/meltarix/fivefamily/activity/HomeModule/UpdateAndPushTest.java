/*
 * Covers two paths from the home screen. The version check shows a dialog tagged appgengxin whose
 * positive button starts UpdataService with the APK url; the service queues one DownloadManager
 * request and, when the completion broadcast carries its own download id, starts the installer on
 * success and stops itself in either case. A tapped push must open its screen with the main tabs
 * under it, or, when only the push process runs, start SplashActivity, which hands over to
 * MainActivity and then to the screen. Rows added to the version table are removed in finally
 * blocks so that later tests on the same server are offered no update.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Process;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.SplashActivity;
import com.meltarix.fivefamily.activity.MeModule.MyShoppingActivity;
import com.meltarix.fivefamily.activity.MessageModule.EventActivity;
import com.meltarix.fivefamily.activity.MessageModule.Message_notificationActivity;
import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.receiver.LWLMipushReceiver;
import com.meltarix.fivefamily.service.UpdataService;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;
import java.util.Collections;

/** The update check with its download and install, and what a tapped push notification opens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndPushTest {
    static final String APK = "http://h5.app.example/download/i5family.apk";

    static JsonObject version(String name) throws Exception {
        // Whether this android row is offered depends on version_name: the tests show 2 offered
        // and 1 not.
        JsonObject version = new JsonObject();
        version.addProperty("client", "android");
        version.addProperty("version_name", name);
        version.addProperty("download_url", APK);
        TestApp.server().table("version").add(version);
        return version;
    }

    /** Waits until every request has been answered and its answer handled. */
    static void answered() throws InterruptedException {
        // The HTTP client's count of calls in flight reaches 0 once every answer is back; idling
        // then runs the main-thread work those answers posted.
        waitFor(() -> HttpClient.client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next() {
        // The next activity started anywhere in the application, or null if none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        HomeTabsTest.user("13700000401", "我");
        JsonObject version = version("2");
        try {
            MainActivity main = TestApp.login("13700000401", "abc123");
            // The dialog appears only after the version answer, so the test waits for its fragment
            // and then idles so the dialog exists.
            waitFor(() -> main.getFragmentManager().findFragmentByTag("appgengxin") != null);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("appgengxin")).getDialog();
            assertEquals("发现新的版本", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The positive button starts the update service, with the download url as extra.
            Intent start = shadowOf(main).getNextStartedService();
            assertEquals(APK, start.getStringExtra("url"));
            UpdataService service = Robolectric.buildService(UpdataService.class, start).create().startCommand(0, 1).get();
            ShadowDownloadManager downloads = shadowOf((DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE));
            // Started with startId 1, the service must queue exactly one download, for the APK
            // url.
            assertEquals(1, downloads.getRequestCount());
            DownloadManager.Request request = downloads.getRequest(0); // the host numbers its downloads from 0
            assertEquals(APK, shadowOf(request).getUri().toString());
            // The file is saved under the name i5family.apk.
            assertTrue(shadowOf(request).getDestination().toString().endsWith("/i5family.apk"));

            // the system's download manager finishes and says so
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // Id 0 is the request queued above; the installer intent must point at that download's
            // content Uri and grant read access to it, since the installer reads the file through
            // that Uri.
            service.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
            shadowOf(Looper.getMainLooper()).idle();
            Intent install = next();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content://downloads/all_downloads/0", install.getDataString());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // With the install handed on, the service stops itself.
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            TestApp.server().table("version").remove(version);
        }
    }

    @Test
    public void aFailedDownloadInstallsNothingAndARestartWithoutIntentStops() {
        // Built straight from an intent carrying the url, with no login needed.
        UpdataService service = Robolectric.buildService(UpdataService.class, new Intent().putExtra("url", APK))
                .create().startCommand(0, 1).get();
        DownloadManager.Request request = shadowOf((DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        // another download of the app ends: not this one
        service.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next());
        assertFalse(shadowOf(service).isStoppedBySelf());
        // A failed download of its own id starts nothing, but still ends the service.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        service.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // the system restarts the service after its process was killed, with no intent
        UpdataService restarted = Robolectric.buildService(UpdataService.class).create().get();
        // A null intent carries no url, so the restarted service stops itself at once.
        restarted.onStartCommand(null, Service.START_FLAG_RETRY, 1);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void noNewerVersionOrNoVersionOffersNothing() throws Exception {
        HomeTabsTest.user("13700000411", "我");
        // Version 1 is not newer; after its removal the second screen finds no android row at all,
        // and neither case shows the update dialog.
        JsonObject version = version("1");
        try {
            MainActivity main = TestApp.login("13700000411", "abc123");
            answered();
            assertNull(main.getFragmentManager().findFragmentByTag("appgengxin"));
        } finally {
            TestApp.server().table("version").remove(version);
        }
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        answered();
        assertNull(again.getFragmentManager().findFragmentByTag("appgengxin"));
    }

    static void tap(String type, String url) {
        // Calls the receiver's click callback on the application context; the type and url extras
        // may each be null.
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("type", type);
        message.getExtra().put("url", url);
        new LWLMipushReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), message);
    }

    @Test
    public void aTappedPushOpensItsScreenOverTheMainTabs() throws Exception {
        HomeTabsTest.user("13700000421", "我");
        TestApp.login("13700000421", "abc123");
        // Each entry is type, url and expected screen: type 2 opens EventActivity, type 1 the
        // notification list unless it has a url, which sends it to MyShoppingActivity with that
        // url, and a missing type falls back to the notification list.
        Object[][] pushes = {{"2", null, EventActivity.class}, {"1", null, Message_notificationActivity.class},
                {"1", "http://h5.meltarix.com/i5mall/goods.html?id=7", MyShoppingActivity.class}, {null, null, Message_notificationActivity.class}};
        for (Object[] push : pushes) {
            tap((String) push[0], (String) push[1]);
            Intent target = next();
            assertEquals(((Class<?>) push[2]).getName(), target.getComponent().getClassName());
            assertEquals(push[1], target.getStringExtra("url"));
            // After the target screen the main tabs are started too.
            assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        }
        // one main screen: the push's and the IM's intents reach the running one (onNewIntent)
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0).launchMode);

        // the receiver runs outside the app's main process (the app is not running): the tap starts
        // the app, which opens the screen after its start
        ActivityManager.RunningAppProcessInfo pushProcess = new ActivityManager.RunningAppProcessInfo(
                "com.meltarix.fivefamily:pushservice", Process.myPid(), null);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the pushservice process is listed, so the receiver takes the app as not running.
        shadowOf(manager).setProcesses(Collections.singletonList(pushProcess));
        // The type 2 entry is left out of this round.
        for (Object[] push : new Object[][]{pushes[1], pushes[2], pushes[3]}) {
            tap((String) push[0], (String) push[1]);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next()).setup().get();
            // Two seconds on the looper let the splash screen pass on to MainActivity, which must
            // then start the push's screen with its url.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            MainActivity main = TestApp.next(splash, MainActivity.class);
            Intent target = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) push[2]).getName(), target.getComponent().getClassName());
            assertEquals(push[1], target.getStringExtra("url"));
        }
    }
}
