/*
 * Counts clicks from every activity in one field of the shared application object, and on every
 * third click creates an interstitial ad that shows itself once it has loaded. The count is never
 * reset here, so clicks from different screens add up.
 */
package com.eltemex.puzzleview.hotpuzzle;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;

/**
 * Application class that counts the clicks of all screens and shows an interstitial ad on every
 * third one.
 */
public class PzAdmodeApplication extends Application {
    private int clickCount;

    public static void handleClick(Activity activity) {
        // Throws ClassCastException if the manifest names another Application class.
        PzAdmodeApplication application = (PzAdmodeApplication) activity.getApplication();
        application.clickCount++;
        // Counts 1 and 2 return early, while 3, 6 and 9 go on to load an ad.
        if (0 != application.clickCount % 3) {
            return;
        }

        final InterstitialAd interstitialAd = new InterstitialAd(activity, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Data", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
