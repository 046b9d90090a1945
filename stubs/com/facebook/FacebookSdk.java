// Stand-in for the Facebook SDK, a sign-in and ad service not rebuilt here: see README.md.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Does nothing here, unlike the real SDK, which sets itself up.
     */
    public static void sdkInitialize(Context context) {
    }
}
