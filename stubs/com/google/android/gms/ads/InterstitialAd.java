// Stand-in for Google's ad SDK (com.google.android.gms:play-services-ads), which is not served
// here: with no ad server no interstitial ever loads, so there is never one to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false in this stub; in the SDK it turns true once a requested ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
