package com.meltarix.fivefamily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches the manifest's launcher activity under Robolectric, with the
 * backend replacement running and the app pointed at it, follows the screens the app opens itself,
 * then prints what the last one shows and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs before any activity exists, so the server URL system property is already set when
        // the app's code first runs.
        TestApp.server();
        Context context = RuntimeEnvironment.getApplication();
        // Whatever activity the manifest marks as the launcher is the starting point. A null
        // intent skips the loop and leaves activity null.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // Bounded at ten screens, so an app that keeps starting activities cannot loop forever.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            // The class is loaded by the name in the intent's component, so any activity the app
            // chose to start can be built and set up in turn.
            activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Advances simulated time by three seconds, so delayed steps such as a splash timer
            // run before the next started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Checks both the activity's and the application's started intents. Null ends the
            // chain.
            intent = TestApp.nextStarted(activity);
        }
        // Forty rounds of 25 ms real sleep, about one second in total, each followed by draining
        // the main looper so results posted from other threads are applied.
        for (int i = 0; i < 40; i++) { // images load on Glide's threads
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        System.out.print(TestApp.visibleTexts(root));
        // Clamped to at least 1 by 1 pixel, because Bitmap.createBitmap rejects zero width or
        // height, which an unmeasured view would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative path. The target directory must already exist under the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
