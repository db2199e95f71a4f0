// Stand-in for the Audience Network SDK, which does not run on a JVM: called members only.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
