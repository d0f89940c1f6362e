// Stand-in for Google Mobile Ads (com.google.android.gms.ads); ads never fill here.
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's code for a request that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
