/*
 * Robolectric tests of the type screen, each starting it through the launcher. They cover the
 * offline panel and its verify button, the all box, and the storage permission snackbar. They also
 * cover the offline search toast, the storage location dialog and the extras of the intent it
 * sends, share, rate with its fallbacks, and the close question on back. addBrowser also serves
 * RecoverActivityTest by giving the rate fallback a handler.
 */
package com.pelravo.recover.images;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;

import com.pelravo.recover.images.recovery.RecoverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static com.pelravo.recover.images.AppStart.findText;
import static com.pelravo.recover.images.AppStart.latestDialog;
import static com.pelravo.recover.images.AppStart.press;
import static com.pelravo.recover.images.AppStart.pressButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectFileTypesActivityTest {

    /**
     * The eight type boxes, leaving out all, which ticks and unticks them.
     */
    private static final int[] TYPE_BOXES = {R.id.acheq_img, R.id.acheq_vid, R.id.acheq_audio,
            R.id.acheq_pdf, R.id.acheq_doc, R.id.acheq_exel, R.id.acheq_ppt, R.id.acheq_txt};

    @Test
    public void offlineStartShowsVerifyPanelUntilVerifyFindsTheNetwork() {
        // Set before launch because the screen picks its panel when it starts.
        AppStart.setOnline(false);
        Activity activity = AppStart.launch();
        View search = activity.findViewById(R.id.asearsh);
        View notConnected = activity.findViewById(R.id.anot_connected);
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.aconnected).getVisibility());
        assertEquals(View.VISIBLE, notConnected.getVisibility());

        // Verify while still offline only toasts and leaves the search icon hidden.
        press(activity.findViewById(R.id.avirification));
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.getVisibility());

        // The network comes back without a relaunch, so verify must check again before search is
        // revealed.
        AppStart.setOnline(true);
        press(activity.findViewById(R.id.avirification));
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aconnected).getVisibility());
        assertEquals(View.GONE, notConnected.getVisibility());
    }

    @Test
    public void allTicksTheEightBoxesAndEachBoxCountsTowardsTheSearch() {
        // Granted first so that search opens the storage dialog and not the snackbar.
        AppStart.grantStorage();
        Activity activity = AppStart.launch();
        press(activity.findViewById(R.id.acheq_all));
        for (int box : TYPE_BOXES) {
            assertTrue(((CheckBox) activity.findViewById(box)).isChecked());
        }
        // all works as a toggle, and a second press clears every box.
        press(activity.findViewById(R.id.acheq_all));
        for (int box : TYPE_BOXES) {
            assertFalse(((CheckBox) activity.findViewById(box)).isChecked());
        }
        press(activity.findViewById(R.id.asearsh));
        assertEquals("you must select at least one type.", ShadowToast.getTextOfLatestToast());

        // One ticked type is enough for search to open the storage dialog, found here by its usb
        // box.
        press(activity.findViewById(R.id.acheq_txt));
        press(activity.findViewById(R.id.asearsh));
        assertNotNull(latestDialog().findViewById(R.id.cheq_usb));
    }

    @Test
    public void searchAsksForStorageThroughTheSnackbar() {
        // No permission is granted here, so search goes to the snackbar.
        Activity activity = AppStart.launch();
        ShadowActivity shadow = shadowOf(activity);
        press(activity.findViewById(R.id.acheq_img));
        press(activity.findViewById(R.id.asearsh));
        String rationale = activity.getString(R.string.permission_rationale);
        assertNotNull(findText(activity.getWindow().getDecorView(), rationale));

        press(findText(activity.getWindow().getDecorView(), "OK"));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertNull(findText(activity.getWindow().getDecorView(), rationale));

        // Answers the request with its own code and permissions, as the system would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The snackbar returns only after the looper advances.
        AppStart.idle(1000);
        assertNotNull(findText(activity.getWindow().getDecorView(), rationale));

        // The grant is made on the application as well as in the result, so any later permission
        // check agrees with the result.
        AppStart.grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(latestDialog().findViewById(R.id.cheq_intern));
    }

    @Test
    public void searchOfflineAsksForTheConnection() {
        AppStart.grantStorage();
        Activity activity = AppStart.launch();
        press(activity.findViewById(R.id.acheq_pdf));
        // Going offline after launch still stops search, which checks the network when it is
        // pressed.
        AppStart.setOnline(false);
        press(activity.findViewById(R.id.asearsh));
        assertEquals("check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageDialogNeedsALocationThenStartsTheResultsWithTheTypes() {
        AppStart.grantStorage();
        Activity activity = AppStart.launch();
        press(activity.findViewById(R.id.acheq_img));
        press(activity.findViewById(R.id.acheq_doc));
        press(activity.findViewById(R.id.asearsh));
        AlertDialog first = latestDialog();
        // OK with no location ticked refuses, replaces the dialog with a new one and starts
        // nothing.
        pressButton(first, AlertDialog.BUTTON_POSITIVE);
        assertEquals("you must choose at least one type.", ShadowToast.getTextOfLatestToast());
        AlertDialog again = latestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A location box must be ticked before OK starts the results screen.
        again.findViewById(R.id.cheq_extern).performClick();
        pressButton(again, AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecoverActivity.class.getName(), intent.getComponent().getClassName());
        // Each box's state is passed as the string true or false under these keys, in box order.
        // The exel box's key is exe.
        String[] keys = {"all", "img", "vid", "audio", "pdf", "doc", "exe", "ppt", "txt"};
        String[] ticked = {"false", "true", "false", "false", "false", "true", "false", "false", "false"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], ticked[i], intent.getStringExtra(keys[i]));
        }

        press(activity.findViewById(R.id.asearsh));
        AlertDialog cancelled = latestDialog();
        cancelled.findViewById(R.id.cheq_usb).performClick();
        // Cancel closes the dialog without starting anything, even with a location ticked.
        pressButton(cancelled, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(cancelled.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        press(activity.findViewById(R.id.asearsh));
        AlertDialog empty = latestDialog();
        pressButton(empty, AlertDialog.BUTTON_NEGATIVE);
        // Unlike OK, cancel with nothing ticked makes no new dialog.
        assertSame(empty, latestDialog());
        assertFalse(empty.isShowing());
    }

    @Test
    public void shareOpensAChooserWithTheStoreText() {
        Activity activity = AppStart.launch();
        press(activity.findViewById(R.id.achare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is the chooser's EXTRA_INTENT and carries the app name as its subject
        // and the store link as its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("market://details?id=com.pelravo.recover.images", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateTriesTheStoreThenTheWebThenToasts() {
        Activity activity = AppStart.launch();
        // By Robolectric's default startActivity is only recorded, so the store link goes out
        // without being resolved.
        press(activity.findViewById(R.id.arate));
        assertEquals("market://details?id=com.pelravo.recover.images",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // From here unresolved intents throw ActivityNotFoundException. With no store and no
        // browser, nothing starts and the screen toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(activity.findViewById(R.id.arate));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Sorry we can't open the Url please cheque your connexion", ShadowToast.getTextOfLatestToast());

        // Once https resolves, the listing's web page is opened instead.
        addBrowser();
        press(activity.findViewById(R.id.arate));
        assertEquals("https://play.google.com/store/apps/details?id=com.pelravo.recover.images",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        Activity activity = AppStart.launch();
        // Back asks first instead of finishing.
        activity.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals("Close this application ?", shadowOf(dialog).getTitle());
        // No dismisses the question and leaves both the screen and the process alive.
        pressButton(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        activity.onBackPressed();
        // Yes kills the process instead of only finishing the activity.
        pressButton(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A browser that opens https addresses, and no store app. */
    static void addBrowser() {
        // Registers a fake activity whose filter takes VIEW with the DEFAULT category and the
        // https scheme. Only https view intents resolve, so store links still find nothing.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
    }
}
