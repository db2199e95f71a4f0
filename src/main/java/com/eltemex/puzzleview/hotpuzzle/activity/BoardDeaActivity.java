/*
 * Lists the stored scores for one difficulty level and lets the user clear them. onCreate reads
 * the level, maps it to a title and storage key, and starts ScoreLoadTask. That task loads the
 * score list and a highlight index on a worker thread and hands them to a ScoreAdapter. The result
 * starts as RESULT_CANCELED and becomes RESULT_OK only after a reset, which tells BoardActivity to
 * reload.
 */
package com.eltemex.puzzleview.hotpuzzle.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eltemex.puzzleview.hotpuzzle.BaseActivity;
import com.eltemex.puzzleview.hotpuzzle.PzAdmodeApplication;
import com.eltemex.puzzleview.hotpuzzle.R;
import com.eltemex.puzzleview.hotpuzzle.adapter.ScoreAdapter;
import com.eltemex.puzzleview.hotpuzzle.model.HighScore;
import com.eltemex.puzzleview.hotpuzzle.storage.ScoreStore;

import java.util.ArrayList;

/**
 * 
 * Activity class to display score stats of particular level. 
 *
 */
public class BoardDeaActivity extends BaseActivity {
	private Button resetButton;
	private Button okButton;
	private TextView titleView;
	private TextView noScoreView;
	public ListView scoreList;
	public ProgressDialog progressDialog;
	public Context activityContext;
	
	private ScoreLoadTask loadTask;
	
	private int level;
	private String levelKey;
	/**
	 * highlightIndex and scores are written on the worker thread and read by applyResults on the
	 * UI thread.
	 */
	public int highlightIndex;
	public ScoreAdapter scoreAdapter;
	public ArrayList<HighScore> scores;
	
	public class ScoreLoadTask extends AsyncTask<Void, Void, Boolean> {
		
		/**
		 * Fixed when the task is built, and shadows the activity's levelKey field.
		 */
		private String levelKey;
		
		public ScoreLoadTask(String levelKey) {
			this.levelKey = levelKey;
		}
		
		@Override
		public Boolean doInBackground(Void... params) {
			try {
				scores = ScoreStore.getScores(activityContext, levelKey);
				highlightIndex = ScoreStore.findHighlightIndex(scores);
				return true;
			} catch (Exception e) {
				// A failed load still reaches applyResults, which uses whatever scores and
				// highlightIndex already hold.
				return false;
			}	
		}
		
		@Override
		public void onPostExecute(Boolean result) {
			// After onDestroy, activityContext and progressDialog are null, so the task stops
			// before touching them.
			if (null == activityContext) {
				return;
			}
			super.onPostExecute(result);
	        progressDialog.dismiss();
	        applyResults();
		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}
		
		/**
		 * Creates the adapter once, on the first result. Only a null list shows the empty state;
		 * an empty list is passed to the adapter as is.
		 */
		private void applyResults() {
			if (null == scoreAdapter) {
				scoreAdapter = new ScoreAdapter(activityContext);
				scoreList.setAdapter(scoreAdapter);
			}
			
			scoreAdapter.setHighlightIndex(highlightIndex);
			scoreAdapter.setScores(scores);
			
			if (null == scores) {
				showEmptyState();
			}
		}
	}

	private void startLoading(String levelKey) {
		if (null != loadTask) {
        	loadTask.cancel(true);
        	loadTask = null;
        }
        loadTask = new ScoreLoadTask(levelKey);
        loadTask.execute();
	}
	
	private void bindViews() {
		resetButton = findViewById(R.id.reset_button);
		okButton = findViewById(R.id.ok_button);
		noScoreView = findViewById(R.id.no_scorefound_textview);
		titleView = findViewById(R.id.title);
		scoreList = findViewById(R.id.list_view);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading_scorelist));
	}
	
	/**
	 * Any level other than 3, 4 or 5 leaves the title unchanged and levelKey null, and that null
	 * goes on to startLoading.
	 */
	private void resolveLevel() {
		if (3 == level) {
			titleView.setText(R.string.easy_level_score);
			levelKey = "easy_level";
		} else if (4 == level) {
			titleView.setText(R.string.medium_level_score);
			levelKey = "medium_levelD";
		} else if (5 == level) {
			titleView.setText(R.string.hard_level_score);
			levelKey = "hard_level";
		} else {
			return;
		}
	}
	
	public void showEmptyState() {
		resetButton.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		scoreList.setVisibility(View.GONE);
		noScoreView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.board_detail);
		activityContext = this;
		// Setting the result up front means leaving by Back or OK reports CANCELED, so the caller
		// does not reload.
		setResult(Activity.RESULT_CANCELED);
		
		Intent intent = getIntent();
		if (null != intent) {
			// Without the extra, level defaults to 3, the easy list.
			level = intent.getIntExtra("extra_level", 3);
		}
		
		bindViews();
		resolveLevel();
		startLoading(levelKey);
	}
	
	@Override
	public void onDestroy() {
		if (null != activityContext) {
			if (null != loadTask) {
				loadTask.cancel(true);
				loadTask = null;
			}
			
			if (null != scoreAdapter) {
				scoreAdapter.clear();
				scoreAdapter = null;
			}
			
			if (null != progressDialog) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			resetButton = null;
			okButton = null;
			titleView = null;
			noScoreView = null;
			activityContext = null;
			super.onDestroy();
		}
	}

	/**
	 * OK finishes with the result unchanged. Reset clears the level's stored scores, sets
	 * RESULT_OK and then finishes. Any other id returns before finish.
	 */
	public void viewClickHandler(View view) {
		
		switch (view.getId()) {
		case R.id.ok_button: {
			PzAdmodeApplication.handleClick(this);
			break;
		}
		case R.id.reset_button: {
			PzAdmodeApplication.handleClick(this);
			ScoreStore.clearScores(activityContext, levelKey);
			setResult(Activity.RESULT_OK);
			break;
		}
		default:
			return;
		}
		
		finish();
	}
}
