package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request, which is not served.
 */
public class AdRequest {

    /**
     * This builder has no options, unlike the SDK's.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
