// Stand-in for the Consent SDK of the AdMob ad service, not rebuilt here: see README.md.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
