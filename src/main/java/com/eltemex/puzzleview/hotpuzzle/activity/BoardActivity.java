/*
 * Shows the best stored score for each of three difficulty levels, with a native ad below them.
 * onCreate binds the views, starts LoadScoresTask and requests the ad. The task reads the scores
 * into shared fields on a worker thread, and the UI thread then shows them. Tapping a level row
 * opens BoardDeaActivity with level 3, 4 or 5 under request code 302. When that screen returns
 * RESULT_OK, the scores are reloaded. activityContext is set in onCreate and nulled in onDestroy,
 * and late task callbacks check it to see whether the activity is still alive.
 */
package com.eltemex.puzzleview.hotpuzzle.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.eltemex.puzzleview.hotpuzzle.BaseActivity;
import com.eltemex.puzzleview.hotpuzzle.PzAdmodeApplication;
import com.eltemex.puzzleview.hotpuzzle.R;
import com.eltemex.puzzleview.hotpuzzle.model.HighScore;
import com.eltemex.puzzleview.hotpuzzle.storage.ScoreStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity class to show various high score and action buttons.
 */
public class BoardActivity extends BaseActivity {
    public TextView easyHighScoreView;
    public TextView mediumHighScoreView;
    public TextView hardHighScoreView;
    /**
     * Set to this activity in onCreate and cleared in onDestroy; onPostExecute returns early when
     * it is null.
     */
    public Context activityContext;
    /**
     * Holds at most one load, because loadScores cancels the previous task before starting
     * another.
     */
    private LoadScoresTask loadTask;
    /**
     * Written by doInBackground on the worker thread and read by showHighScores on the UI thread;
     * null means no stored score for that level, which hides the matching view.
     */
    public HighScore easyScore;
    public HighScore mediumScore;
    public HighScore hardScore;

    /**
     * Created in initViews, shown in onPreExecute, dismissed in onPostExecute, and nulled in
     * onDestroy.
     */
    public ProgressDialog progressDialog;

    /**
     * Must run after setContentView, since the views come from score_layout, and before
     * loadScores, since onPreExecute shows progressDialog.
     */
    private void initViews() {
        easyHighScoreView = findViewById(R.id.easy_highscore_textview);
        mediumHighScoreView = findViewById(R.id.medium_highscore_textview);
        hardHighScoreView = findViewById(R.id.hard_highscore_textview);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading_high_score));
    }

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    /**
     * Builds the ad UI from a loaded ad: inflates native_ad_layout into the container, fills its
     * text from the ad metadata and registers the click targets; unregisterView first detaches the
     * ad from any views it was registered with before.
     */
    private void showNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Clearing first keeps a single options view in the container across calls.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Loading is asynchronous: loadAd returns at once, and the listener's onAdLoaded later calls
     * showNativeAd; a failure is only logged, so the container stays empty.
     */
    private void loadNativeAd() {
        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("Data", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("Data", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("Data", "Native ad is loaded and ready to be displayed!");
                // Only show the ad this activity requested
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                showNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("Data", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("Data", "Native ad clicked!");
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Loads all three best scores together. onPostExecute shows the fields whatever the Boolean
     * is, so after an exception any score read before it is new and the rest keep their earlier
     * values.
     */
    public class LoadScoresTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // These keys match those in BoardDeaActivity.resolveLevel, so both screens read
                // the same stored lists.
                easyScore = ScoreStore.getHighScore(activityContext, "easy_level");
                mediumScore = ScoreStore.getHighScore(activityContext, "medium_levelD");
                hardScore = ScoreStore.getHighScore(activityContext, "hard_level");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // A task that finishes after onDestroy would find progressDialog already null, so
            // returning here keeps it off torn-down state.
            if (null == activityContext) {
                return;
            }
            super.onPostExecute(result);

            progressDialog.dismiss();

            showHighScores();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the UI thread before doInBackground starts, so the dialog is
            // already up for the whole load.
            progressDialog.show();
        }

        /**
         * For each level, a non-null score shows the high_score string, a space, then the number;
         * with a score of 120 the view reads that label followed by " 120". A null score hides the
         * view with GONE.
         */
        private void showHighScores() {

            if (null != easyScore) {
                easyHighScoreView.setVisibility(View.VISIBLE);
                easyHighScoreView.setText(getString(R.string.high_score) + " " + easyScore.getScore());
            } else {
                easyHighScoreView.setVisibility(View.GONE);
            }

            if (null != mediumScore) {
                mediumHighScoreView.setVisibility(View.VISIBLE);
                mediumHighScoreView.setText(getString(R.string.high_score) + " " + mediumScore.getScore());
            } else {
                mediumHighScoreView.setVisibility(View.GONE);
            }

            if (null != hardScore) {
                hardHighScoreView.setVisibility(View.VISIBLE);
                hardHighScoreView.setText(getString(R.string.high_score)
                        + " " + hardScore.getScore());
            } else {
                hardHighScoreView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * An AsyncTask instance can execute only once, so each reload needs a new task. cancel(true)
     * may interrupt the running worker.
     */
    private void loadScores() {
        if (null != loadTask) {
            loadTask.cancel(true);
            loadTask = null;
        }

        loadTask = new LoadScoresTask();
        loadTask.execute();
    }

    /**
     * BoardDeaActivity sets RESULT_OK only when its reset button is pressed, so the scores reload
     * only after a reset.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            if (302 == requestCode) {
                loadScores();
            }
        }

    }

    /**
     * The order matters: the layout must exist before initViews, and both the views and
     * activityContext must be set before loadScores starts the task.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.score_layout);
        activityContext = this;
        initViews();
        loadScores();
        loadNativeAd();
    }

    @Override
    public void onDestroy() {

        // The task is cancelled and the dialog dismissed before the fields are cleared; nulling
        // activityContext is what a late onPostExecute checks.
        if (null != activityContext) {
            if (null != loadTask) {
                loadTask.cancel(true);
                loadTask = null;
            }

            if (null != progressDialog) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            easyScore = null;
            mediumScore = null;
            hardScore = null;
            activityContext = null;


            super.onDestroy();


        }
    }

    @Override
    public void onResume() {
        System.out.println("RESUME SCORES");
        super.onResume();
    }

    /**
     * Maps each level row to the level number BoardDeaActivity reads from "extra_level": easy 3,
     * medium 4, hard 5. Any other id leaves intent null and returns without starting anything.
     */
    public void viewClickHandler(View view) {

        Intent intent = null;

        switch (view.getId()) {
            case R.id.easy_level_layout: {
                PzAdmodeApplication.handleClick(this);
                intent = new Intent(activityContext, BoardDeaActivity.class);
                intent.putExtra("extra_level", 3);
                break;
            }
            case R.id.medium_level_layout: {
                PzAdmodeApplication.handleClick(this);
                intent = new Intent(activityContext, BoardDeaActivity.class);
                intent.putExtra("extra_level", 4);
                break;
            }
            case R.id.hard_level_layout: {
                PzAdmodeApplication.handleClick(this);
                intent = new Intent(activityContext, BoardDeaActivity.class);
                intent.putExtra("extra_level", 5);
                break;
            }
            default:
                break;
        }

        if (null == intent) {
            return;
        }

        // 302 is the request code that onActivityResult matches to decide on a reload.
        startActivityForResult(intent, 302);

    }

}
