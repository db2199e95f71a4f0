// Stand-in for the Audience Network SDK, which does not run on a JVM: called members only.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A small grey square where the ad's options would be. */
public class AdOptionsView extends View {
    /**
     * Ignores the ad and the layout, whereas the SDK's view shows the ad's choices icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setBackgroundColor(Color.GRAY);
        setMinimumWidth(32);
        setMinimumHeight(32);
    }
}
