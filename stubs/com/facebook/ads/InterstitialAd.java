// Stand-in for the Audience Network SDK, which does not run on a JVM: called members only.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/** Loads at once; show() only logs. */
public class InterstitialAd implements Ad {
    private AdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // Never calls onError, whereas the SDK loads asynchronously and may fail.
        adListener.onAdLoaded(this);
    }

    public boolean show() {
        Log.i("InterstitialAd", "Interstitial ad shown");
        return true;
    }
}
