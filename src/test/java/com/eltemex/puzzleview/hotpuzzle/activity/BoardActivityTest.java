/*
 * Robolectric tests of BoardActivity as launcher: the progress dialog during the load, the best
 * score per level, level rows that open BoardDeaActivity for result, the reload on result, the
 * native ad and the shared interstitial click count. Scores are seeded with storeScores before
 * launch and read after finishLoading. The ad classes on the test classpath load at once, and an
 * interstitial shows as a log line under tag InterstitialAd.
 */
package com.eltemex.puzzleview.hotpuzzle.activity;

import static com.eltemex.puzzleview.hotpuzzle.StartApp.finishLoading;
import static com.eltemex.puzzleview.hotpuzzle.StartApp.launch;
import static com.eltemex.puzzleview.hotpuzzle.StartApp.storeScores;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltemex.puzzleview.hotpuzzle.R;
import com.facebook.ads.AdOptionsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {

    /**
     * Any state other than VISIBLE, INVISIBLE included, reads as "GONE", so one string checks
     * hidden levels.
     */
    private static String shownText(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return View.VISIBLE == view.getVisibility() ? view.getText().toString() : "GONE";
    }

    @Test
    public void launcherOpensBoardWithProgressDialogWhileScoresLoad() throws Exception {
        // A paused executor holds the background load, so the dialog can be seen still showing
        // right after launch.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);

        Activity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(activity instanceof BoardActivity);
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());

        // runAll does the background work; idling the main looper then runs onPostExecute, which
        // must dismiss the dialog.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void boardShowsBestScoreAndHidesLevelsWithNone() throws Exception {
        // Easy's best is 300 even though it is stored second; medium has no entry, so its text
        // must be hidden.
        storeScores("easy_level", "120:1700000000000,300:1700000500000");
        storeScores("hard_level", "50:1700000000000");

        Activity activity = launch();
        finishLoading();

        assertEquals("High score: 300", shownText(activity, R.id.easy_highscore_textview));
        assertEquals("GONE", shownText(activity, R.id.medium_highscore_textview));
        assertEquals("High score: 50", shownText(activity, R.id.hard_highscore_textview));
    }

    @Test
    public void tappingLevelRowOpensItsScoreListForRequest302() throws Exception {
        Activity activity = launch();
        // Rows map in order to levels 3, 4 and 5, so i = 0 expects extra_level 3.
        int[] rows = {R.id.easy_level_layout, R.id.medium_level_layout, R.id.hard_level_layout};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each call takes the next recorded start, so every iteration checks the start made by
            // its own click.
            IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(BoardDeaActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(3 + i, started.intent.getIntExtra("extra_level", 0));
            assertEquals(302, started.requestCode);
        }
    }

    @Test
    public void resetOnScoreListReloadsBoardAndHidesThatLevel() throws Exception {
        storeScores("medium_levelD", "70:1700000000000");
        Activity board = launch();
        finishLoading();
        board.findViewById(R.id.medium_level_layout).performClick();
        Intent started = shadowOf(board).getNextStartedActivityForResult().intent;

        // Built from the intent the board started, so the list opens the same level, 4 (medium).
        Activity list = Robolectric.buildActivity(BoardDeaActivity.class, started).setup().get();
        finishLoading();
        list.findViewById(R.id.reset_button).performClick();
        assertTrue(list.isFinishing());
        // Hands the list's result back to the board as the system would; the next finishLoading
        // completes the reload this starts.
        shadowOf(board).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        finishLoading();

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("GONE", shownText(board, R.id.medium_highscore_textview));
    }

    @Test
    public void boardReloadsOnlyForResultOkOnRequest302() throws Exception {
        storeScores("easy_level", "120:1700000000000");
        BoardActivity board = (BoardActivity) launch();
        finishLoading();
        // The stored score is changed after the first load, so only a reload can show 400.
        storeScores("easy_level", "400:1700000500000");

        // A wrong result code and then a wrong request code must each leave the old 120.
        board.onActivityResult(302, Activity.RESULT_CANCELED, null);
        board.onActivityResult(301, Activity.RESULT_OK, null);
        finishLoading();
        assertEquals("High score: 120", shownText(board, R.id.easy_highscore_textview));

        board.onActivityResult(302, Activity.RESULT_OK, null);
        finishLoading();
        assertEquals("High score: 400", shownText(board, R.id.easy_highscore_textview));
    }

    @Test
    public void boardShowsLoadedNativeAdAndReportsItsClicks() throws Exception {
        Activity activity = launch();

        ViewGroup container = activity.findViewById(R.id.native_ad_container);
        ViewGroup adChoices = activity.findViewById(R.id.ad_choices_container);
        // The ad loads synchronously during launch, so its inflated view is already in the
        // container.
        assertEquals(1, container.getChildCount());
        assertEquals(1, adChoices.getChildCount());
        assertTrue(adChoices.getChildAt(0) instanceof AdOptionsView);
        for (int id : new int[] {R.id.native_ad_title, R.id.native_ad_body, R.id.native_ad_call_to_action}) {
            assertTrue(container.findViewById(id).isShown());
            assertFalse(((TextView) container.findViewById(id)).getText().toString().isEmpty());
        }

        // Both views were registered as clickable, and each click must log "Native ad clicked!"
        // under tag Data.
        container.findViewById(R.id.native_ad_title).performClick();
        container.findViewById(R.id.native_ad_call_to_action).performClick();
        assertEquals(2, ShadowLog.getLogsForTag("Data").stream()
                .filter(log -> log.msg.equals("Native ad clicked!")).count());
    }

    @Test
    public void clicksOfBothScreensShowInterstitialOnEveryThird() throws Exception {
        // Robolectric builds a new application for each test, so the shared click count starts at
        // zero here.
        Activity board = launch();
        board.findViewById(R.id.easy_level_layout).performClick();
        board.findViewById(R.id.hard_level_layout).performClick();
        // The two clicks on the board make counts 1 and 2, so no interstitial has been shown yet.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        Activity list = Robolectric.buildActivity(BoardDeaActivity.class,
                shadowOf(board).getNextStartedActivityForResult().intent).setup().get();
        // The third click, made on another activity, reaches the same counter and shows one
        // interstitial.
        list.findViewById(R.id.ok_button).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
