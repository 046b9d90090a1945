/*
 * Robolectric tests of the ad consent form. The launcher screen shows the form on first start. A
 * refusal makes each banner's request carry npa as "1". A later start reuses the stored answer
 * without a new form. The neutral choice loads no banner at all.
 */
package com.pelravo.recover.images;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.pelravo.recover.images.recovery.RecoverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelravo.recover.images.AppStart.latestDialog;
import static com.pelravo.recover.images.AppStart.pressButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {

    /**
     * Returns the npa extra of the request stored as the ad view's tag. A view with no tag yet
     * throws NullPointerException, so call this only after a banner has loaded.
     */
    private static String npa(Activity activity, int adView) {
        AdRequest banner = (AdRequest) activity.findViewById(adView).getTag();
        return banner.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    @Test
    public void firstStartAsksForConsentAndLaterStartsUseTheStoredChoice() {
        Activity first = AppStart.launch();
        AlertDialog form = latestDialog();
        // No banner request is made while the form still waits for an answer.
        assertNull(first.findViewById(R.id.aadViewv).getTag());
        pressButton(form, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", npa(first, R.id.aadViewv));

        Activity later = AppStart.launch();
        // assertSame proves that the second launch showed no new form.
        assertSame(form, latestDialog());
        assertEquals("1", npa(later, R.id.aadViewv));

        RecoverActivity results = AppStart.openResults(R.id.acheq_img);
        assertNull(results.findViewById(R.id.tadViewv).getTag());
        // The results screen tags its banner only after a delay, and 500 ms of main looper time
        // lets that happen.
        AppStart.idle(500);
        assertEquals("1", npa(results, R.id.tadViewv));
    }

    @Test
    public void adFreeChoiceLoadsNoBanner() {
        Activity activity = AppStart.launch();
        AlertDialog form = latestDialog();
        pressButton(form, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(form.isShowing());
        assertNull(activity.findViewById(R.id.aadViewv).getTag());
    }
}
