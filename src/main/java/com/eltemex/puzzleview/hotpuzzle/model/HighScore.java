/*
 * Immutable pair of a score and its time; ScoreStore sorts by score and finds the newest entry by
 * time.
 */
package com.eltemex.puzzleview.hotpuzzle.model;

/**
 * A score and the time it was made, in milliseconds.
 */
public class HighScore {
    private final int score;
    private final long time;

    public HighScore(int score, long time) {
        this.score = score;
        this.time = time;
    }

    public int getScore() {
        return score;
    }

    public long getTime() {
        return time;
    }
}
