// Stand-in for Google's ad SDK (com.google.android.gms:play-services-ads), which is not served
// here: no ad is ever shown, so no event is ever sent.
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the SDK class has more callbacks, like onAdLoaded.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
