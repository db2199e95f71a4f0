/*
 * Renders HighScore items in the order given as numbered rows and bolds the one at highlightIndex.
 * setScores replaces the items, and setHighlightIndex redraws the list. The default of -1 matches
 * no position, so no row is bold until an index is set.
 */
package com.eltemex.puzzleview.hotpuzzle.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eltemex.puzzleview.hotpuzzle.model.HighScore;

import java.util.List;

/**
 * Shows scores as "rank. score" rows; the row at the highlight index is bold.
 */
public class ScoreAdapter extends ArrayAdapter<HighScore> {
    private int highlightIndex = -1;

    public ScoreAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
        notifyDataSetChanged();
    }

    public void setScores(List<HighScore> scores) {
        clear();
        if (null != scores) {
            addAll(scores);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 is a single TextView, so the cast holds, and the toString text the
        // superclass sets is replaced below.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText((position + 1) + ". " + getItem(position).getScore());
        // Set on every bind because a recycled row keeps the style of its last position.
        row.setTypeface(null, position == highlightIndex ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
