// Stand-in for the AdMob SDK, an ad service not rebuilt here: see README.md.
package com.google.android.gms.ads;

public class InterstitialAd {
}
