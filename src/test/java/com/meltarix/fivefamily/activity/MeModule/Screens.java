/*
 * Helpers shared by the Me-tab tests for reaching a screen and for passing activity results the
 * way the platform passes them. started takes the intent that a screen started for a result,
 * parcels it, and builds the matching activity from the copy. returnResult later delivers the
 * finished child's result, also parcelled, back to the starter, so the two are called in that
 * order around the child's work. confirmDialog drains the main looper before and after the click,
 * so the dialog exists when it is tapped and its handler has run afterwards.
 */
package com.meltarix.fivefamily.activity.MeModule;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests of issues 13 and 15 share: the Me tab's screens, and following a screen started for
 * a result with its intent passed as Android passes it (parcelled, so lists in the extras are copies).
 */
public final class Screens {
    /**
     * Login password for the test users; users added on the server for these tests need it to log
     * in through fromMeTab.
     */
    public static final String PASSWORD = "abc123";

    /** Logs in and taps the given row of the Me tab; returns the screen it opens. */
    public static <T extends Activity> T fromMeTab(String phone, int row, Class<T> type) throws Exception {
        MainActivity main = TestApp.login(phone, PASSWORD);
        main.findViewById(row).performClick();
        return TestApp.next(main, type);
    }

    /** The screen of that type that {@code from} started for a result, built from a parcelled copy of its intent. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        // Each call consumes one queued start, so starts of other types skipped by this loop are
        // gone for later calls.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        while (started != null && !type.getName().equals(started.intent.getComponent().getClassName())) {
            started = shadowOf(from).getNextStartedActivityForResult();
        }
        // Null here means the queue ran out without a start of the requested type.
        assertNotNull(type.getSimpleName() + " not started", started);
        // setup() takes the activity through create, start and resume, so the returned screen is
        // ready for clicks.
        return Robolectric.buildActivity(type, parcelled(started.intent)).setup().get();
    }

    /** Hands the result that {@code done} set back to the screen {@code to} that started it. */
    public static void returnResult(Activity done, Activity to) {
        // The child's own intent identifies the request, and the result intent is parcelled so the
        // starter cannot share objects with the child.
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), parcelled(shadowOf(done).getResultIntent()));
    }

    /** Taps the positive button of the confirm dialog just shown. */
    public static void confirmDialog() {
        // Idling first lets a dialog posted to the main looper appear before getLatestDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A screen that finished without result data gives a null intent, which passes through
     * unchanged.
     */
    static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading, or createFromParcel would start at the end of
        // the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        return copy;
    }
}
