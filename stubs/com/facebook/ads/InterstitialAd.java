// Stand-in for the Facebook SDK, a sign-in and ad service not rebuilt here: see README.md.
// No ad network is reached, so every load ends in onError and nothing is shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Calls onError at once, before loadAd returns, where the real SDK answers later; with no
        // listener set this throws.
        listener.onError(this, new AdError("No ad network is reachable"));
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
