// Stand-in for Google Mobile Ads (com.google.android.gms.ads); ads never fill here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
