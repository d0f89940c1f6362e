// Stand-in for the Facebook Audience Network SDK (com.facebook.ads); ads never fill here.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_90
}
