// Stand-in for the Facebook Audience Network SDK (com.facebook.ads); ads never fill here.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner: no ad ever fills it. */
public class AdView extends FrameLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
