/*
 * Reads and removes per-level score lists kept as text in the private SharedPreferences file
 * "scores"; nothing here adds entries. getScores parses and sorts, getHighScore takes the first
 * item, and findHighlightIndex finds the newest entry in whatever list it is given.
 */
package com.eltemex.puzzleview.hotpuzzle.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltemex.puzzleview.hotpuzzle.model.HighScore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps each level's scores in the SharedPreferences "scores": key = level key, value = entries
 * "score:time" joined by commas.
 */
public class ScoreStore {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("scores", Context.MODE_PRIVATE);
    }

    /**
     * Returns the level's scores, best first, or null when the level has no entry.
     */
    public static ArrayList<HighScore> getScores(Context context, String levelKey) {
        String stored = preferences(context).getString(levelKey, null);
        if (null == stored) {
            return null;
        }
        ArrayList<HighScore> scores = new ArrayList<>();
        // An empty or malformed entry throws, for example "12" with no colon or a part that is not
        // a number.
        for (String entry : stored.split(",")) {
            String[] parts = entry.split(":");
            scores.add(new HighScore(Integer.parseInt(parts[0].trim()), Long.parseLong(parts[1].trim())));
        }
        // The sort is stable, so equal scores keep their stored order; stored 120 then 300 becomes
        // 300 then 120.
        scores.sort(Comparator.comparingInt(HighScore::getScore).reversed());
        return scores;
    }

    public static HighScore getHighScore(Context context, String levelKey) {
        List<HighScore> scores = getScores(context, levelKey);
        // A non-null list always has an item, since split yields at least one entry or parsing has
        // already thrown.
        return null == scores ? null : scores.get(0);
    }

    /**
     * Returns the index of the newest score, or -1 for null.
     */
    public static int findHighlightIndex(List<HighScore> scores) {
        int index = -1;
        if (null == scores) {
            return index;
        }
        for (int i = 0; i < scores.size(); i++) {
            // The strict comparison keeps the first of equal times.
            if (-1 == index || scores.get(i).getTime() > scores.get(index).getTime()) {
                index = i;
            }
        }
        return index;
    }

    public static void clearScores(Context context, String levelKey) {
        // apply changes the in-memory values at once and writes to disk in the background.
        preferences(context).edit().remove(levelKey).apply();
    }
}
