/*
 * Lets the user pick file types and storage sources, then starts RecoverActivity with the chosen
 * types as string extras, while also handling ad consent, a banner ad and an interstitial.
 * onCreate wires the type checkboxes, which keep checkedCount as a running tally. The search
 * button requires that tally to be at least 1, READ_EXTERNAL_STORAGE to be granted and a live
 * network before storage_ask opens the source dialog. A missing permission goes through
 * showPermissionRationaleSnackBar and onRequestPermissionsResult, which leads back into
 * storage_ask. Consent starts in checkForConsent, whose result picks personalized ads,
 * non-personalized ads or the consent form, and the verify button separately loads and shows a
 * Facebook interstitial through showAdWithDelay.
 */
package com.pelravo.recover.images.LKJ2I3K3E;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.pelravo.recover.images.recovery.RecoverActivity;
import com.pelravo.recover.images.R;
import com.pelravo.recover.images.AdConfig;

import java.net.MalformedURLException;
import java.net.URL;

public class SelectFileTypesActivity extends AppCompatActivity {

    /**
     * Type filters. allCheck sets the other eight boxes, and each of those eight raises or lowers
     * checkedCount when toggled.
     */
    CheckBox allCheck, imageCheck, exeCheck, docCheck, pdfCheck;
    Button verifyButton;
    /**
     * The network check shows one of these: connectedLayout when online, notConnectedLayout
     * otherwise.
     */
    RelativeLayout notConnectedLayout, connectedLayout;
    ProgressBar progressBar;
    CheckBox videoCheck, audioCheck, pptCheck, txtCheck;
    ImageView searchImage,shareImage,rateImage;
    /**
     * Request code passed to requestPermissions when the user presses the snackbar's OK.
     */
    private static final int REQUEST_FOR_STORAGE_PERMISSION = 123;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Number of type boxes counted as checked. The search action stops with a toast while it is
     * below 1, and a decrement is skipped at 0, so it never goes negative.
     */
    int checkedCount = 0;
    /**
     * Supplies the publisher id for the consent update and the privacy policy address for the
     * consent form.
     */
    AdConfig ads = new AdConfig();
    /**
     * Current Facebook interstitial. Each verify press replaces it, and onDestroy destroys it.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Simple class name, used as the log tag by the consent and ad callbacks.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Built in requestConsent and shown by showForm once its content has loaded.
     */
    private ConsentForm form;
    CallbackManager callbackManager;


    /* Admob Interstitial Ad */
    InterstitialAd adMob_interstitial;
    final boolean show_admob_interstitial = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h1y67);
        searchImage = findViewById(R.id.asearsh);
        rateImage = findViewById(R.id.arate);
        shareImage = findViewById(R.id.achare);
        allCheck = findViewById(R.id.acheq_all);
        imageCheck = findViewById(R.id.acheq_img);
        exeCheck = findViewById(R.id.acheq_exel);
        docCheck = findViewById(R.id.acheq_doc);
        pdfCheck = findViewById(R.id.acheq_pdf);
        // Network state is read once here to choose the starting layout. The verify button and the
        // search action read it again later, because it can change while the screen is open.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        verifyButton = findViewById(R.id.avirification);
        notConnectedLayout = findViewById(R.id.anot_connected);
        connectedLayout = findViewById(R.id.aconnected);
        progressBar = findViewById(R.id.aprogress);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Online shows the search button and the connected layout. Offline hides search, so no
        // scan can start, and shows the not-connected layout. The progress bar is hidden in both
        // cases.
        if (networkInfo != null && networkInfo.isConnected()) {
            searchImage.setVisibility(View.VISIBLE);

            connectedLayout.setVisibility(View.VISIBLE);
            notConnectedLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            // display error
            searchImage.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.GONE);
            notConnectedLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        pptCheck = findViewById(R.id.acheq_ppt);
        txtCheck = findViewById(R.id.acheq_txt);

        // Starts the asynchronous consent lookup. The banner is loaded only from its callbacks,
        // not from here.
        checkForConsent();


        // Checking or clearing allCheck sets all eight type boxes. Each setChecked that changes a
        // box's state fires that box's own listener, which adjusts checkedCount. The count is then
        // overwritten with 8 or 0. videoCheck and audioCheck are looked up further down, but this
        // listener runs only on later user input, by which time they are assigned.
        allCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    imageCheck.setChecked(true);
                    videoCheck.setChecked(true);
                    audioCheck.setChecked(true);
                    pptCheck.setChecked(true);
                    txtCheck.setChecked(true);
                    exeCheck.setChecked(true);
                    docCheck.setChecked(true);
                    pdfCheck.setChecked(true);
                    // Example: with image and pdf already checked the count is 2. Checking
                    // allCheck fires six increments, bringing it to 8, and this assignment keeps
                    // it at 8.
                    checkedCount = 8;
                } else {
                    imageCheck.setChecked(false);
                    videoCheck.setChecked(false);
                    audioCheck.setChecked(false);
                    pptCheck.setChecked(false);
                    txtCheck.setChecked(false);
                    exeCheck.setChecked(false);
                    docCheck.setChecked(false);
                    pdfCheck.setChecked(false);
                    // Clearing sets the count to 0 whatever the decrements fired above produced.
                    checkedCount = 0;
                }

            }
        });
        videoCheck = findViewById(R.id.acheq_vid);
        audioCheck = findViewById(R.id.acheq_audio);
        // Pressing verify initialises the Facebook SDK, starts an interstitial load, then checks
        // the network again. If a connection appeared after onCreate, the type selection is
        // revealed.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Because this runs on each press, every verify press repeats the SDK setup and
                // replaces callbackManager with a new instance.
                FacebookSdk.sdkInitialize(getApplicationContext());

                callbackManager = CallbackManager.Factory.create();

                // Runs whatever the network result below is. The ad shows itself when its load
                // completes.
                showAdWithDelay();
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Unlike onCreate, the offline branch leaves the layouts as they are and only
                // shows a toast.
                if (networkInfo != null && networkInfo.isConnected()) {
                    searchImage.setVisibility(View.VISIBLE);
                    connectedLayout.setVisibility(View.VISIBLE);
                    notConnectedLayout.setVisibility(View.GONE);

                } else {
                    // display error
                    Toast.makeText(SelectFileTypesActivity.this, "Network Not Available", Toast.LENGTH_LONG).show();
                }

            }
        });

        // All eight type boxes share this listener shape: +1 on check, −1 on uncheck, with the
        // decrement skipped when the count is already 0.
        imageCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedCount++;
                } else {
                    // The guard keeps the tally at 0 or above. For example, once allCheck has set
                    // it to 0, a further uncheck event leaves it at 0.
                    if (checkedCount >= 1) {
                        checkedCount--;
                    }
                }
            }
        });

        videoCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedCount++;
                } else {
                    if (checkedCount >= 1) {
                        checkedCount--;
                    }
                }
            }
        });
        audioCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedCount++;
                } else {
                    if (checkedCount >= 1) {
                        checkedCount--;
                    }
                }
            }
        });
        pdfCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedCount++;
                } else {
                    if (checkedCount >= 1) {
                        checkedCount--;
                    }
                }
            }
        });
        docCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedCount++;
                } else {
                    if (checkedCount >= 1) {
                        checkedCount--;
                    }
                }
            }
        });
        exeCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedCount++;
                } else {
                    if (checkedCount >= 1) {
                        checkedCount--;
                    }
                }
            }
        });
        pptCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedCount++;
                } else {
                    if (checkedCount >= 1) {
                        checkedCount--;
                    }
                }
            }
        });
        txtCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedCount++;
                } else {
                    if (checkedCount >= 1) {
                        checkedCount--;
                    }
                }
            }
        });

        // Search flow. The press animation plays first and the checks run in onAnimationEnd, so
        // the visual feedback finishes before any dialog or toast appears.
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animation pressAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.annimation_press);
                v.startAnimation(pressAnimation);
                pressAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The gates run in this order: at least one type, then read-storage
                        // permission, then network. storage_ask opens the source dialog only when
                        // all three pass.
                        if (checkedCount >= 1) {

                            if (SelectFileTypesActivity.canReadExternalStorage(SelectFileTypesActivity.this)) {
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    storage_ask();

                                } else {
                                    Toast.makeText(SelectFileTypesActivity.this, "check your internet connection", Toast.LENGTH_SHORT).show();

                                }


                            } else {
                                // Without permission, the snackbar offers to request it. A later
                                // grant opens storage_ask directly from onRequestPermissionsResult
                                // instead of returning here.
                                showPermissionRationaleSnackBar();
                            }


                        } else {
                            Toast.makeText(SelectFileTypesActivity.this, "you must select at least one type.", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });



            }
        });

        // Share. After the press animation, sends a plain-text ACTION_SEND with the app name as
        // subject and the store link as body, through a chooser so the user picks the target app.
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animation pressAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.annimation_press);
                v.startAnimation(pressAnimation);
                pressAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "market://details?id=com.pelravo.recover.images");
                        startActivity(Intent.createChooser(sendIntent, "share with..."));

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // Rate. After the press animation, hands off to rateApp, which tries the store app and
        // then a browser.
        rateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animation pressAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.annimation_press);
                v.startAnimation(pressAnimation);
                pressAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        rateApp();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

    }


    /**
     * Wraps startActivity so that a missing handler returns false instead of throwing
     * ActivityNotFoundException. rateApp uses this to fall back.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try
        {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Tries the market: scheme first, which only a store app can handle. If no app handles it, the
     * same listing over https goes to any browser. If neither resolves, a toast is shown.
     */
    public void rateApp()
    {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.pelravo.recover.images"));
        boolean marketFound = MyStartActivity(rateIntent);
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=com.pelravo.recover.images"));
            boolean webFound = MyStartActivity(webIntent);
            if(!webFound)
            {
                Toast.makeText(getApplicationContext(), "Sorry we can't open the Url please cheque your connexion", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Checks the permission again because this is also reached from onRequestPermissionsResult and
     * from its own retry after an empty choice. Each call inflates a new dialog from the me2mo
     * layout, with internal, external and USB source boxes.
     */
    public void storage_ask() {
        if (SelectFileTypesActivity.canReadExternalStorage(this)) {
            final CheckBox chec_intern;
            final CheckBox chec_externe;
            final CheckBox chec_usb;
            LayoutInflater inflater = LayoutInflater.from(SelectFileTypesActivity.this);
            // Null root is passed because the view is handed to the dialog builder, which attaches
            // it itself.
            View dialogView = inflater.inflate(R.layout.me2mo, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(SelectFileTypesActivity.this);
            builder.setView(dialogView);
            chec_intern = dialogView.findViewById(R.id.cheq_intern);
            chec_externe = dialogView.findViewById(R.id.cheq_extern);
            chec_usb = dialogView.findViewById(R.id.cheq_usb);

            // The dialog is not cancelable, so it closes only through OK or Cancel. Cancel only
            // closes it.
            builder.setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        // OK proceeds when any one of the three source boxes is checked.
                        public void onClick(DialogInterface dialog, int whichButton) {

                            if (chec_externe.isChecked() || chec_intern.isChecked() || chec_usb.isChecked() ||chec_usb.isChecked()&&chec_externe.isChecked()&&chec_intern.isChecked()) {

                                // Each type's state is stored as the String "true" or "false", not
                                // as a boolean, under the keys all, img, vid, audio, pdf, doc,
                                // exe, ppt and txt. A reader must use string lookups to get them.
                                Intent intent = new Intent(getApplicationContext(), RecoverActivity.class);
                                if (allCheck.isChecked()) {
                                    intent.putExtra("all", "true");

                                } else {
                                    intent.putExtra("all", "false");

                                }
                                if (imageCheck.isChecked()) {
                                    intent.putExtra("img", "true");

                                } else {
                                    intent.putExtra("img", "false");

                                }
                                if (videoCheck.isChecked()) {
                                    intent.putExtra("vid", "true");

                                } else {
                                    intent.putExtra("vid", "false");

                                }
                                if (audioCheck.isChecked()) {
                                    intent.putExtra("audio", "true");

                                } else {
                                    intent.putExtra("audio", "false");

                                }
                                if (pdfCheck.isChecked()) {
                                    intent.putExtra("pdf", "true");

                                } else {
                                    intent.putExtra("pdf", "false");


                                }
                                if (docCheck.isChecked()) {
                                    intent.putExtra("doc", "true");

                                } else {
                                    intent.putExtra("doc", "false");

                                }
                                if (exeCheck.isChecked()) {
                                    intent.putExtra("exe", "true");

                                } else {
                                    intent.putExtra("exe", "false");

                                }
                                if (pptCheck.isChecked()) {
                                    intent.putExtra("ppt", "true");

                                } else {
                                    intent.putExtra("ppt", "false");

                                }
                                if (txtCheck.isChecked()) {
                                    intent.putExtra("txt", "true");

                                } else {
                                    intent.putExtra("txt", "false");

                                }
                                // RecoverActivity is started on top of this one, and this screen
                                // stays in the back stack.
                                startActivity(intent);
                            } else {

                                Toast.makeText(SelectFileTypesActivity.this, "you must choose at least one type.", Toast.LENGTH_SHORT).show();
                                // The positive button has already dismissed the current dialog, so
                                // this opens a newly inflated copy, and the earlier source choices
                                // are not kept.
                                storage_ask();

                            }

                        }

                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }

                    });
            AlertDialog theDialog = builder.create();
            theDialog.show();
        } else {
            showPermissionRationaleSnackBar();
        }


    }

    /**
     * An indefinite snackbar on the search button stays until the user acts. Its OK opens the
     * system READ_EXTERNAL_STORAGE prompt, and the answer arrives in onRequestPermissionsResult.
     */
    private void showPermissionRationaleSnackBar() {
        Snackbar.make(searchImage, getString(R.string.permission_rationale),
                Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(SelectFileTypesActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_FOR_STORAGE_PERMISSION);
            }

        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults is read, since one permission is requested. An
        // empty array triggers neither branch below, and any request code is handled the same way.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Check if for permission request response
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted
            storage_ask();
        }
        // A denial brings the snackbar back, so the user is asked again after each denial until
        // the permission is granted or they leave the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            showPermissionRationaleSnackBar();
        }

    }

    /**
     * Static, so it works with any Context. Compares the current grant state through
     * ContextCompat.
     */
    public static boolean hasPermission(Context context, String perm) {
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is granted.
     */
    public static boolean canReadExternalStorage(Context context) {
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
    /**
     * Asks the consent library for this user's status under the publisher id from AdConfig. The
     * callback picks the banner path. If the update fails, the failure callback does nothing and
     * no banner is loaded from here.
     */
    private void checkForConsent(){

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {ads.id};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    // A PERSONALIZED or NON_PERSONALIZED status is a choice the library already
                    // holds, so the matching banner loads without showing the form.
                    case PERSONALIZED:
                        Log.d(TAG, "Showing Personalized ads");
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "Showing Non-Personalized ads");
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "Requesting Consent");
                        // Unknown status opens the form only when the library reports a location
                        // in the EEA or an unknown location. Everyone else gets personalized ads.
                        // getBaseContext is used because this inside the listener is the listener.
                        if (ConsentInformation.getInstance(getBaseContext())
                                .isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });

    }

    /**
     * Builds a consent form offering personalized, non-personalized and ad-free choices. A
     * malformed policy address leaves privacyUrl null, and null is what the builder receives.
     * Loading is asynchronous: onConsentFormLoaded calls showForm, and onConsentFormClosed turns
     * the user's choice into a banner load.
     */
    private void requestConsent() {

        URL privacyUrl = null;
        try {
            privacyUrl = new URL(ads.policy);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(TAG, "Requesting Consent: onConsentFormLoaded");
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d(TAG, "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(TAG, "Requesting Consent: onConsentFormClosed");
                        // Choosing ad-free loads no banner at all. Only the log line runs.
                        if (userPrefersAdFree) {
                            Log.d(TAG, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(TAG, "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                // An unknown status after the form closes falls back to
                                // non-personalized ads.
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form error is only logged, so no banner loads on that path.
                        Log.d(TAG, "Requesting Consent: onConsentFormError. Error - " + errorDescription);

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        form.load();
    }

    /**
     * Stores PERSONALIZED as the consent status, then loads the banner with a request that has no
     * extras.
     */
    private void showPersonalizedAds(){

        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
        // Show ads here


        AdView mAdview = findViewById(R.id.aadViewv);

        // The emulator is the test device: it gets test banners.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdview.loadAd(request);
    }

    /**
     * Same as showPersonalizedAds, but it stores NON_PERSONALIZED and attaches the npa extras so
     * the AdMob request is non-personalized.
     */
    private void showNonPersonalizedAds(){

        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);

        AdView mAdview = findViewById(R.id.aadViewv);

        AdRequest request = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build();

        mAdview.loadAd(request);

    }

    /**
     * Bundle passed through the AdMobAdapter network extras. The npa key set to the String "1"
     * marks the request as non-personalized.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }

    /**
     * form is assigned in requestConsent before load() is called, so it is set when
     * onConsentFormLoaded reaches here. The null branch only logs.
     */
    private void showForm() {

        if(form == null){
            Log.d(TAG, "Consent form is null");
        }

        if (form != null) {
            Log.d(TAG, "Showing consent form");
            form.show();
        } else{
            Log.d(TAG, "Not Showing consent form");
        }

    }

    // Loads a Facebook interstitial and shows it as soon as it is loaded
    private void showAdWithDelay() {

        // Initialises Audience Network on every call, and this method runs on each verify press.
        AudienceNetworkAds.initialize(this);

        // Destroys and replaces any earlier instance. onAdLoaded shows whichever ad the field
        // holds at that moment.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Each call builds a new ad object with its own listener.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // No other callback shows the ad. onError only logs, so a failed load shows nothing.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        // Loading is asynchronous. The method returns at once, and the listener above handles the
        // result.
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Frees the interstitial before the activity is torn down. It is still null if verify was
        // never pressed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    // Custom dialog when the user presses the back button of their device
    @Override
    public void onBackPressed(){
        // Back never closes the activity directly. It always goes through the exit dialog.
        AlertDialogExit();
    }

    /* Exit Dialog */
    public void AlertDialogExit() {
        // The builder keeps the last listener set for each button, so the later setPositiveButton
        // and setNegativeButton calls decide what the buttons do. Oui cancels the dialog and kills
        // the whole process rather than finishing the activity, so RecoverActivity and any other
        // screens in the process end with it.
        new AlertDialog.Builder(this)

                .setTitle("Close this application ?")
                .setPositiveButton("Oui", null)
                .setNegativeButton("Cancel", null)

                .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                        android.os.Process.killProcess(android.os.Process.myPid());

                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })

                .show();
    }
}
