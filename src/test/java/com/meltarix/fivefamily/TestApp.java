package com.meltarix.fivefamily;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.LoginActivity;
import com.meltarix.fivefamily.backend.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: the backend replacement (started once, the app pointed at it), waiting
 * for answers that OkHttp delivers to the main looper, following the screens the app starts, and
 * logging in through the login screen.
 */
public final class TestApp {
    /**
     * Shared by every test that runs in the same class loader. It starts lazily on first use.
     */
    private static StubServer server;

    /**
     * Synchronized so concurrent callers cannot start two servers. The property is reset on every
     * call, so a test that changed it gets it back.
     */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        System.setProperty("fivefamily.server", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checked once before any idling, so a condition that already holds returns at once.
        boolean met = condition.getAsBoolean();
        // At most 1000 rounds. Each advances looper time by 10 ms and sleeps 5 ms of real time, so
        // the wait gives up after about 10 simulated and 5 real seconds.
        for (int i = 0; i < 1000 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    /** The activity that {@code from} (or the application) started last, or null. */
    public static Intent nextStarted(Activity from) {
        // The activity's own started intents come first. Only when it has none left is the
        // application's list consulted, which catches starts made through the application context.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until {@code from} starts an activity of the given type, then creates and resumes it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // A one-element array lets the lambda hand the matching intent back out.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent = nextStarted(from);
            // Each nextStarted call consumes an intent. Intents for other activity types are
            // therefore dropped while searching, and a later check will not see them.
            while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
                intent = nextStarted(from);
            }
            found[0] = intent;
            return intent != null;
        });
        // setup drives the new activity through create, start and resume, with the found intent as
        // its launch intent.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Seeds an account on the backend and logs in with it on the login screen. */
    public static MainActivity login(String phone, String password) throws Exception {
        // Seeds the account only when the phone is unknown, so repeated logins in one run reuse
        // it. The nickname ends with the last four digits: 13700000201 gives 用户0201. A phone
        // shorter than four characters makes substring throw.
        if (server().userByPhone(phone) == null) {
            server().addUser(phone, password, "用户" + phone.substring(phone.length() - 4));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return next(login, MainActivity.class);
    }

    /**
     * Throws ClassCastException if the view is not an EditText, and NullPointerException if the id
     * is not in the layout.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fails the test, rather than throwing a NullPointerException, when the view is absent.
     */
    public static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** Every visible text of a view tree, one per line. */
    public static String visibleTexts(View view) {
        // Depth-first and in child order. A view that is not VISIBLE returns nothing, which also
        // hides its whole subtree. Empty texts are skipped.
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
