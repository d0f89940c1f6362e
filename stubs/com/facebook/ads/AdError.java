// Stand-in for the Facebook Audience Network SDK (com.facebook.ads); ads never fill here.
package com.facebook.ads;

/** The only error this stand-in reports: no ad to show. */
public class AdError {
}
