/*
 * Follows each activity the app starts until no new start has come for a while, then reports on
 * the last screen reached.
 */
package com.pelrelor.karnopluse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: runs the app in Robolectric as Android launches it. It does Android's part
 * (Firebase's init provider, the launcher activity, the clock, each activity the app starts), then
 * prints the texts of the screen it reached and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.pelrelor.karnopluse.firebaseinitprovider");
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Deadline for the first screen: 8 s of wall time with no new start ends the loop, and
        // each new start moves the deadline to 4 s from then. For example, a start at 3 s ends the
        // run at 7 s, not 8 s.
        long quiet = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < quiet) {
            // Advancing the fake clock 100 ms fires posted delays and timers, and the real sleep
            // gives worker threads such as network calls time to finish before their replies run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Each call takes the intent off the queue, so a start is handled only once; after a
            // start, only the newly built activity is watched.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("started: " + next);
                // Builds the activity Android would have launched, and passes the intent along so
                // its extras reach getIntent().
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                quiet = System.currentTimeMillis() + 4000;
            }
        }

        System.out.println("screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The decor view's size comes from the w360dp-h640dp qualifiers once setup has laid it
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    /**
     * Depth-first walk that prints each non-empty TextView text; a view that is not shown is
     * skipped together with all its children.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
