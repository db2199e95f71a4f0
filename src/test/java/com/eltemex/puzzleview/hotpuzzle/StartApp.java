/*
 * Robolectric run that seeds scores from system properties, starts the manifest's launcher
 * activity and waits for its background score load. It then prints the text of every shown,
 * non-empty TextView, one per line. The activity tests reuse its static helpers in the order
 * storeScores, launch, finishLoading.
 */
package com.eltemex.puzzleview.hotpuzzle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stores the scores given as system properties named by level key, starts the launcher activity
 * and prints the visible text of its screen (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        for (String levelKey : new String[] {"easy_level", "medium_levelD", "hard_level"}) {
            // An unset property leaves that level with no entry, so getScores returns null for it.
            if (null != System.getProperty(levelKey)) {
                storeScores(levelKey, System.getProperty(levelKey));
            }
        }
        Activity activity = launch();
        finishLoading();
        StringBuilder text = new StringBuilder();
        appendVisibleText(activity.getWindow().getDecorView(), text);
        System.out.print(text);
    }

    public static void storeScores(String levelKey, String scores) {
        // commit writes synchronously, so the value is there before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("scores", Context.MODE_PRIVATE)
                .edit().putString(levelKey, scores).commit();
    }

    /** Starts the manifest's launcher activity, resolved through the PackageManager. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and visible, so the views are attached and shown.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Waits for the score load started with AsyncTask.execute, then runs its onPostExecute. */
    public static void finishLoading() throws InterruptedException {
        CountDownLatch barrier = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this latch trips only after
        // the score load queued before it has finished its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(barrier::countDown);
        assertTrue(barrier.await(10, TimeUnit.SECONDS));
        // Runs the onPostExecute that the load posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void appendVisibleText(View view, StringBuilder text) {
        // isShown is false if the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && 0 < ((TextView) view).getText().length()) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendVisibleText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
