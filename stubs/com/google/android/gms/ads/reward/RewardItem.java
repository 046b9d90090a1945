// Stand-in for the AdMob SDK, an ad service not rebuilt here: see README.md.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
