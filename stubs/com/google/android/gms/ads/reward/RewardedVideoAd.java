// Stand-in for the AdMob SDK, an ad service not rebuilt here: see README.md.
// No ad network is reached, so every load fails and nothing is ever loaded.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once, before loadAd returns, where the real SDK reports later; with no listener set
     * this throws.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        // 3: no fill, no ad could be had.
        listener.onRewardedVideoAdFailedToLoad(3);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
