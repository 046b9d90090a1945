/*
 * Drives the app under Robolectric the way a user would. launch resolves the manifest's launcher
 * intent, and start builds and resumes whatever activity an intent names. The press helpers click
 * and then advance the paused main looper so that posted work runs. resultsIntent chains these
 * across the type screen and its storage dialog to get the intent that opens the results screen.
 * Connectivity and storage permission are set on the application's shadows, which later launches
 * read.
 */
package com.pelravo.recover.images;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelravo.recover.images.recovery.RecoverActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its manifest's launcher and acts on its screens as a user does. */
final class AppStart {

    private AppStart() {
    }

    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when there is no launcher, and start then fails on
        // it.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that an intent the app sent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            // The class is loaded by name because the intent carries only a component name.
            // setup() runs create, start, post-create, resume and visible, so the activity is
            // fully shown.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes an assertion failure, so callers need not declare a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Clicks the view and lets the press animation and what it posts run. */
    static void press(View view) {
        view.performClick();
        idle(1000);
    }

    static void idle(long millis) {
        // Runs every main looper task due within the next millis and moves the fake clock by that
        // much. Longer delays stay queued.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, and the connected Wi-Fi info
        // makes it see one.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static AlertDialog latestDialog() {
        // Returns null when no dialog was shown. The cast throws ClassCastException if the newest
        // dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void pressButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle(100);
    }

    static RecoverActivity openResults(int... boxes) {
        return start(resultsIntent(boxes));
    }

    /** From the type screen: tick the boxes, search, tick the internal location and press OK. */
    static Intent resultsIntent(int... boxes) {
        // Granting first lets search go straight to the storage dialog instead of the permission
        // snackbar.
        grantStorage();
        Activity types = launch();
        for (int box : boxes) {
            types.findViewById(box).performClick();
        }
        press(types.findViewById(R.id.asearsh));
        AlertDialog storage = latestDialog();
        storage.findViewById(R.id.cheq_intern).performClick();
        pressButton(storage, AlertDialog.BUTTON_POSITIVE);
        // This is null if the dialog started nothing, for example when no box was ticked, and
        // start then fails on it.
        return shadowOf(types).getNextStartedActivity();
    }

    /** The shown view under root whose text is the given one, or null. */
    static TextView findText(View root, String text) {
        // Searches depth-first, a parent before its children, so the first match in layout order
        // wins. isShown also rules out views whose ancestors are hidden.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
