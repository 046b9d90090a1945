// Stand-in for the Facebook SDK, a sign-in and ad service not rebuilt here: see README.md.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Does nothing here; the real call starts the ad network.
     */
    public static void initialize(Context context) {
    }
}
