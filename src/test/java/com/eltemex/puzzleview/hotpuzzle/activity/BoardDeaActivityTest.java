/*
 * Robolectric tests of BoardDeaActivity, the score list for the level passed as the "extra_level"
 * int. They cover the title and rows, the bold newest score, the no-score state for missing or
 * out-of-range levels, and the OK button. Each test seeds SharedPreferences with storeScores and
 * then opens the list through openLevel.
 */
package com.eltemex.puzzleview.hotpuzzle.activity;

import static com.eltemex.puzzleview.hotpuzzle.StartApp.finishLoading;
import static com.eltemex.puzzleview.hotpuzzle.StartApp.storeScores;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltemex.puzzleview.hotpuzzle.R;
import com.eltemex.puzzleview.hotpuzzle.storage.ScoreStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoardDeaActivityTest {

    /**
     * Opens the list directly, with no board waiting for its result, and waits for the score load
     * before returning.
     */
    private static Activity openLevel(int level) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardDeaActivity.class)
                .putExtra("extra_level", level);
        Activity activity = Robolectric.buildActivity(BoardDeaActivity.class, intent).setup().get();
        finishLoading();
        return activity;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void listShowsTitleAndScoresBestFirstWithNewestBold() throws Exception {
        // The newest time belongs to 200, which sorts to index 1 among 300, 200 and 120, so only
        // row 1 is bold.
        storeScores("hard_level", "120:1700000000000,300:1700000500000,200:1700000900000");
        Activity activity = openLevel(5);

        assertEquals("Hard level", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ListView list = activity.findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        String[] rows = {"1. 300", "2. 200", "3. 120"};
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes the adapter inflate a fresh row each time.
            TextView row = (TextView) adapter.getView(i, null, list);
            assertEquals(rows[i], row.getText().toString());
            Typeface typeface = row.getTypeface();
            // setTypeface(null, NORMAL) can leave no typeface set, so null is read as NORMAL.
            assertEquals(1 == i ? Typeface.BOLD : Typeface.NORMAL, null == typeface ? Typeface.NORMAL : typeface.getStyle());
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, visibility(activity, R.id.no_scorefound_textview));
    }

    @Test
    public void onlyNoScoreTextShowsForLevelWithoutScoresOrOutsideThreeToFive() throws Exception {
        storeScores("easy_level", "120:1700000000000");
        // Level 4 (medium) has no entry and 9 is outside 3 to 5; the stored easy scores must show
        // in neither.
        for (int level : new int[] {4, 9}) {
            Activity activity = openLevel(level);
            assertEquals(View.VISIBLE, visibility(activity, R.id.no_scorefound_textview));
            for (int id : new int[] {R.id.list_view, R.id.reset_button, R.id.ok_button}) {
                assertEquals(View.GONE, visibility(activity, id));
            }
        }
    }

    @Test
    public void okClosesListWithoutResultOkAndKeepsScores() throws Exception {
        storeScores("easy_level", "120:1700000000000");
        Activity activity = openLevel(3);

        activity.findViewById(R.id.ok_button).performClick();

        assertTrue(activity.isFinishing());
        // OK finishes without RESULT_OK, so the board does not reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNotNull(ScoreStore.getScores(activity, "easy_level"));
    }
}
