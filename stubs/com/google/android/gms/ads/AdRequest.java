// Stand-in for Google's ad SDK (com.google.android.gms:play-services-ads), which is not served
// here: a request that no ad server ever fills.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Ignores the device id, which the SDK builder records to serve test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
