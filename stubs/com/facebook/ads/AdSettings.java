// Stand-in for the Facebook Audience Network SDK (com.facebook.ads); ads never fill here.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
