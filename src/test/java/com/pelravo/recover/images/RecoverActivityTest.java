/*
 * Drives the results screen from the type screen's intent through a real scan of files written
 * under the host's /sdcard. It checks listing by ticked types, saving into the recovery folder of
 * external storage, the back arrow and device back, share and rate, the rate prompt after scans,
 * and the permission rationale. The scan runs in timed steps on the main looper and then on a
 * thread named recursiveScan. Tests therefore advance the looper past 15 s and join that thread
 * before reading the list.
 */
package com.pelravo.recover.images;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelravo.recover.images.LKJ2I3K3E.SelectFileTypesActivity;
import com.pelravo.recover.images.recovery.RecoverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import static com.pelravo.recover.images.AppStart.findText;
import static com.pelravo.recover.images.AppStart.idle;
import static com.pelravo.recover.images.AppStart.latestDialog;
import static com.pelravo.recover.images.AppStart.press;
import static com.pelravo.recover.images.AppStart.pressButton;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan walks this machine's /sdcard: each test makes a folder of its own there. */
@RunWith(RobolectricTestRunner.class)
public class RecoverActivityTest {

    /**
     * This is a real path on the host running the tests, not Robolectric's external storage
     * directory.
     */
    private static final File SDCARD = new File("/sdcard");
    /**
     * Each file's bytes are its own name, so saved copies are compared against the name. readme.md
     * has no ticked type and must never be listed.
     */
    private static final String[] FILES = {"photo.jpg", "report.pdf", "sub/song.mp3", "readme.md"};
    private boolean madeSdcard;
    private File folder;

    @Before
    public void makeFiles() throws IOException {
        // mkdir returns true only when this test created /sdcard, so only then is it removed
        // afterwards.
        madeSdcard = SDCARD.mkdir();
        // nanoTime keeps the folder apart from other runs that share the same /sdcard.
        folder = new File(SDCARD, "recover-test-" + System.nanoTime());
        // sub must exist before sub/song.mp3 can be written.
        new File(folder, "sub").mkdirs();
        for (String name : FILES) {
            Files.write(new File(folder, name).toPath(), name.getBytes());
        }
    }

    @After
    public void removeFiles() {
        // Children go first because File.delete leaves a non-empty folder in place. Deleting the
        // recovered link removes only the link.
        for (String name : FILES) {
            new File(folder, name).delete();
        }
        new File(folder, "sub").delete();
        new File(folder, "recovered").delete();
        folder.delete();
        if (madeSdcard) {
            SDCARD.delete();
        }
    }

    /** The rows shown, by file name. */
    private static Map<String, View> rows(RecoverActivity activity) {
        RecyclerView list = activity.findViewById(R.id.trecycle_list_fils);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
            // put returns the earlier row for a repeated name, so a duplicate fails here.
            assertTrue("listed twice: " + name, rows.put(name, row) == null);
        }
        // Only laid-out children are read, so this fails if any adapter item is off screen or
        // missing, for example 3 items with 2 rows.
        assertEquals(list.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    private static RecoverActivity scanned(int... boxes) {
        RecoverActivity activity = AppStart.openResults(boxes);
        // 100 ms past the 15 s step, so the walk has started before finishScan looks for it.
        idle(15100);
        finishScan();
        return activity;
    }

    /** Waits for the walk that the 15 s step started on its own thread, then runs what it posted. */
    private static void finishScan() {
        // getAllStackTraces gives a snapshot of live threads. A walk that has already ended is
        // absent and needs no join.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("recursiveScan")) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Lets the results the thread posted to the main looper run.
        idle(100);
    }

    @Test
    public void scanShowsStatusThenListsEachFileOfTheTickedTypesOnce() {
        RecoverActivity activity = AppStart.openResults(R.id.acheq_all);
        TextView count = activity.findViewById(R.id.tcount);
        // At 2.1 s the status step has run but the walk has not.
        idle(2100);
        assertTrue(count.getText().toString().contains("get cache files"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tprogressing).getVisibility());

        // 13 s more brings the total to 15.1 s, the same as scanned.
        idle(13000);
        finishScan();
        assertEquals(View.GONE, activity.findViewById(R.id.tprogressing).getVisibility());
        Map<String, View> rows = rows(activity);
        // song.mp3 sits in sub, so the walk goes into subfolders. readme.md is left out even with
        // all ticked.
        assertEquals(new HashSet<>(Arrays.asList("photo.jpg", "report.pdf", "song.mp3")), rows.keySet());
        assertEquals("total file found : 3", count.getText().toString());
        View pdf = rows.get("report.pdf");
        // The second line is a fixed text plus the file name, not the file's real folder.
        assertEquals("android/cache/backup/storage/report.pdf",
                ((TextView) pdf.findViewById(R.id.nameurl)).getText().toString());
        // getCreatedFromResId tells which drawable resource the pdf row's logo was made from.
        assertEquals(R.drawable.fpdf1, shadowOf(((ImageView) pdf.findViewById(R.id.logo)).getDrawable()).getCreatedFromResId());
        assertNotNull(((ImageView) rows.get("photo.jpg").findViewById(R.id.logo)).getDrawable());
    }

    @Test
    public void scanWithOneTypeListsOnlyThatType() {
        RecoverActivity activity = scanned(R.id.acheq_pdf);
        assertEquals(Arrays.asList("report.pdf"), new ArrayList<>(rows(activity).keySet()));
        assertEquals("total file found : 1", ((TextView) activity.findViewById(R.id.tcount)).getText().toString());
    }

    @Test
    public void saveCopiesTheTickedFilesIntoFillRecovery() throws IOException {
        RecoverActivity activity = scanned(R.id.acheq_all);
        // Nothing is ticked yet, so save only toasts.
        press(activity.findViewById(R.id.tsave));
        assertEquals("selectionner une image", ShadowToast.getTextOfLatestToast());

        rows(activity).get("photo.jpg").findViewById(R.id.cheq).performClick();
        press(activity.findViewById(R.id.tsave));
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/fill recovery");
        assertArrayEquals("photo.jpg".getBytes(), Files.readAllBytes(new File(saved, "photo.jpg").toPath()));
        // Only photo.jpg is there, so unticked rows were not copied.
        assertArrayEquals(new String[]{"photo.jpg"}, saved.list());
        TextView status = activity.findViewById(R.id.tcount);
        // The copy already exists after a second. The status text, the hidden list and the closing
        // toast are a timed display of two 10 s steps.
        assertEquals("saving to /DCIM/fill recovery", status.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.trecycle_list_fils).getVisibility());
        idle(10000);
        assertTrue(status.getText().toString().endsWith("finishing..."));
        idle(10000);
        assertEquals("your data has being saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trecycle_list_fils).getVisibility());

        rows(activity).get("report.pdf").findViewById(R.id.cheq).performClick();
        // Deleting report.pdf's source before saving makes its copy fail, and the closing toast
        // reports that.
        new File(folder, "report.pdf").delete();
        press(activity.findViewById(R.id.tsave));
        idle(20000);
        assertEquals("some files could not be saved", ShadowToast.getTextOfLatestToast());

        // A new results screen starts with nothing ticked, so ticks do not carry over between
        // screens.
        RecoverActivity next = AppStart.openResults(R.id.acheq_img);
        press(next.findViewById(R.id.tsave));
        assertEquals("selectionner une image", ShadowToast.getTextOfLatestToast());
    }

    /** On a device /sdcard is external storage itself, so the scan also lists what was recovered. */
    @Test
    public void saveLeavesAFileAlreadyInFillRecoveryWhole() throws IOException {
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/fill recovery");
        saved.mkdirs();
        Files.write(new File(saved, "old.jpg").toPath(), "old".getBytes());
        // The link puts the recovery folder inside the scanned folder, as on a device where
        // /sdcard and external storage are the same. removeFiles deletes the link.
        Files.createSymbolicLink(new File(folder, "recovered").toPath(), saved.toPath());
        RecoverActivity activity = scanned(R.id.acheq_img);
        rows(activity).get("old.jpg").findViewById(R.id.cheq).performClick();
        press(activity.findViewById(R.id.tsave));
        // Saving old.jpg onto itself must not truncate it, so its bytes stay "old".
        assertArrayEquals("old".getBytes(), Files.readAllBytes(new File(saved, "old.jpg").toPath()));
    }

    @Test
    public void backArrowReturnsToTheTypeScreenAndDeviceBackEndsTheApp() {
        // Built through a controller so the test can destroy it later.
        ActivityController<RecoverActivity> results =
                Robolectric.buildActivity(RecoverActivity.class, AppStart.resultsIntent(R.id.acheq_img)).setup();
        RecoverActivity activity = results.get();
        press(activity.findViewById(R.id.tback));
        assertEquals(SelectFileTypesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The arrow only finishes the screen and does not end the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // The whole scan time passes after destroy. The progress view stays visible and the latest
        // dialog is unchanged, so nothing was applied to the destroyed screen and no rate prompt
        // appeared.
        results.destroy();
        AlertDialog shown = latestDialog();
        idle(15100);
        finishScan();
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tprogressing).getVisibility());
        assertSame(shown, latestDialog());

        // Device back on this screen ends the process without asking.
        activity.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void shareAndRateOfferTheStore() {
        RecoverActivity activity = AppStart.openResults(R.id.acheq_img);
        press(activity.findViewById(R.id.tchare));
        // The chooser wraps the send intent, which carries the store link as its text.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("market://details?id=com.pelravo.recover.images", send.getStringExtra(Intent.EXTRA_TEXT));

        press(activity.findViewById(R.id.trate));
        assertEquals("market://details?id=com.pelravo.recover.images",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // From here startActivity throws ActivityNotFoundException for any intent nothing
        // resolves, so the store link fails and the screen toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(activity.findViewById(R.id.trate));
        assertEquals("Sorry we can't open the Url please cheque your connexion", ShadowToast.getTextOfLatestToast());
        // With a handler for https, rate falls back to the listing's web page.
        SelectFileTypesActivityTest.addBrowser();
        press(activity.findViewById(R.id.trate));
        assertEquals("https://play.google.com/store/apps/details?id=com.pelravo.recover.images",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePromptAsksAfterEachScanUntilYesRecordsIt() {
        scanned(R.id.acheq_txt);
        // The prompt comes within a second of the scan finishing.
        idle(1000);
        AlertDialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        pressButton(prompt, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        // Two more seconds bring no new prompt, so No closed it for this scan only.
        idle(2000);
        assertSame(prompt, latestDialog());

        RecoverActivity activity = scanned(R.id.acheq_txt);
        idle(1000);
        AlertDialog again = latestDialog();
        // A second scan asks again, which shows that No was not stored.
        assertNotSame(prompt, again);
        pressButton(again, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.pelravo.recover.images",
                shadowOf(activity).getNextStartedActivity().getDataString());

        scanned(R.id.acheq_txt);
        AlertDialog storage = latestDialog();
        // After Yes, the newest dialog two seconds later is still the storage dialog from
        // resultsIntent, so no prompt appears.
        idle(2000);
        assertSame(storage, latestDialog());
    }

    @Test
    public void storageDenialShowsTheRationaleWhoseOkAsksAgain() {
        RecoverActivity activity = AppStart.openResults(R.id.acheq_img);
        // Calls the result handler directly, as the system would after a denial.
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(1000);
        View decor = activity.getWindow().getDecorView();
        assertNotNull(findText(decor, activity.getString(R.string.permission_rationale)));
        press(findText(decor, "OK"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // OK asks again for exactly the read permission.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
    }
}
