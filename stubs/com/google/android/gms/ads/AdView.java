// Stand-in for Google's ad SDK (com.google.android.gms:play-services-ads), which is not served
// here: with no ad server a banner is never filled and stays an empty strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing in this stub; the SDK's AdView sends a request and may fill the banner.
     */
    public void loadAd(AdRequest request) {
    }
}
