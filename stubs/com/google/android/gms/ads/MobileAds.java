// Stand-in for Google's ad SDK (com.google.android.gms:play-services-ads), which is not served
// here: there is no ad server, so initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing in this stub; the SDK starts its ad services here.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
