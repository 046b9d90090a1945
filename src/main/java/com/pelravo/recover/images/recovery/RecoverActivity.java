/*
 * Runs a screen that walks the /sdcard tree for files whose extensions match flags passed in the
 * launching intent, lists each match with a checkbox, and copies the ticked ones into DCIM/fill
 * recovery. onCreate schedules the work on one main-thread Handler: consent and ad loading at 500
 * ms, a series of status texts from 2000 to 10000 ms, and the walk at 15000 ms on a background
 * thread. The walk hands each match to the UI thread through remplissage, which appends it to
 * data_files and rebuilds a FilesAdapter. That adapter keeps the list and the tick states in
 * static fields, which recuperer reads through getCheckedItems when Save is pressed. After the
 * walk, checkRatePrompt looks in a one-table SQLite helper and shows a rate dialog until a store
 * visit has been recorded.
 */
package com.pelravo.recover.images.recovery;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.pelravo.recover.images.LKJ2I3K3E.SelectFileTypesActivity;
import com.pelravo.recover.images.R;
import com.pelravo.recover.images.AdConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the Context for its inner helper base and for each FilesAdapter; the adapter's
 * static fields keep the most recently passed activity as their context.
 */
public class RecoverActivity  extends AppCompatActivity {
    private final String TAG = RecoverActivity.class.getSimpleName();

    ImageView backButton, shareButton, rateButton, saveButton;
    RecyclerView recyclerView ;
    /**
     * Written only on the UI thread by remplissage; the same list object is passed to every
     * FilesAdapter, so the adapter's static reference sees each append.
     */
    List<PreviewRecordStore> data_files = new ArrayList<>() ;

    /**
     * Extras from the launching intent; recursiveScan reads string flags from it under the keys
     * all, img, vid, audio, pdf, doc, exe, ppt and txt, and each key must be present because every
     * one is read for every file.
     */
    Bundle bundle ;
    /**
     * Request code used when the rationale snackbar asks again for read access;
     * onRequestPermissionsResult does not compare it.
     */
    private static final int REQUEST_FOR_STORAGE_PERMISSION = 123;
    RelativeLayout progressLayout ;
    TextView countText;
    InterstitialAd interstitialAd2;


    /**
     * Replaced by each call to showPersonalizedAds or showNonPersonalizedAds; its load listener
     * shows the video at once.
     */
    private RewardedVideoAd rewardedAd;
    /**
     * Number of matches added so far; it only grows on this screen and is shown in countText by
     * remplissage.
     */
    int fileCount = 0 ;
    /**
     * Supplies the publisher id for the consent check, the privacy policy URL for the form and the
     * rewarded unit id used when loading ads.
     */
    AdConfig adConfig = new AdConfig();

    private String logTag = this.getClass().getSimpleName();

    private ConsentForm consentForm;

    //Facebook ad
    final boolean interstitialEnabled = true;
    CallbackManager callbackManager;
    private InterstitialAd interstitialAd;

    /**
     * Created during field initialisation on the main thread, so everything posted to it runs on
     * the UI thread; onDestroy clears its queue.
     */
    Handler handler= new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n8e16x);

        recyclerView = findViewById(R.id.trecycle_list_fils);
        progressLayout = findViewById(R.id.tprogressing);
        saveButton = findViewById(R.id.tsave);
        backButton = findViewById(R.id.tback);
        rateButton = findViewById(R.id.trate);
        shareButton = findViewById(R.id.tchare);
        countText = findViewById(R.id.tcount);

        // The list stays hidden until remplissage adds the first match, so a walk that finds
        // nothing leaves the progress layout and the last status text on screen.
        progressLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // The adapter keeps the list and the ticks in static fields: a fresh one drops an earlier
        // screen's, so Save before the first match finds nothing ticked.
        recyclerView.setAdapter(new FilesAdapter(recyclerView, this, data_files));

        bundle = getIntent().getExtras();

        //Facebook ad
        AudienceNetworkAds.initialize(this);

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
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

            // The interstitial is shown as soon as loading completes, whatever the screen is doing
            // at that moment.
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
            }
        });
        interstitialAd.loadAd();


        // The timed texts below overwrite this, and once the walk finds a match remplissage
        // replaces it with the running count; the walk starts after the last timed text, so the
        // count is never overwritten.
        countText.setText("Scaning your /sdcard/...");
        // Starts 15000 ms after onCreate, once the status text has cycled through the updates
        // posted at 2000 to 10000 ms. The tree walk runs on its own thread; remplissage() hands
        // each match to the UI thread, and the rate check is posted after the last of them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The thread runs until the walk ends even if the screen closes; onDestroy removes
                // only work still queued on the handler, which is why the rate check below tests
                // isDestroyed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The literal /sdcard path is walked here, whereas recuperer builds its
                        // destination from Environment.getExternalStorageDirectory.
                        File file = new File("/sdcard");
                        recursiveScan(file);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have closed during the walk.
                                if (!isDestroyed()) checkRatePrompt();
                            }
                        });
                    }
                }, "recursiveScan").start();

            }
        }, 15000);

        // Consent is settled first, and only its outcome decides whether banner and rewarded ads
        // are requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForConsent();
            }
        }, 500);

        // These status texts, from here through 10000 ms, are set on a fixed timetable and do not
        // depend on how far the walk has got.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countText.setText("Scaning /sdcard/... " +
                        "\nget cache files... " +
                        "\ngetting data...");
            }
        }, 2000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countText.setText("Scaning /sdcard/... " +
                        "\ngetting data...");
            }
        }, 3000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countText.setText("Scaning /sdcard/... " +
                        "\nget cache files... " +
                        "\nFTP searche ready... " +
                        "\ngetting data...");
            }
        }, 4000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countText.setText("Scaning /sdcard/... " +
                        "\nget cache files... " +
                        "\nFTP searche ready... " +
                        "\ngetting data..." +
                        "\nrepair damaged file...");
            }
        }, 7000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countText.setText("Scaning /sdcard/... " +
                        "\nget cache files... " +
                        "\nFTP searche ready... " +
                        "\ngetting data..." +
                        "\nrepair damaged file..." +
                        "\nconverting file...");
            }
        }, 8000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countText.setText("Scaning /sdcard/... " +
                        "\nget cache files... " +
                        "\nFTP searche ready... " +
                        "\ngetting data..." +
                        "\nrepair damaged file..." +
                        "\nconverting file..." +
                        "\nfinishing...");
            }
        }, 9000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countText.setText("Scaning /sdcard/... " +
                        "\nget cache files... " +
                        "\nFTP searche ready... " +
                        "\ngetting data..." +
                        "\nrepair damaged file..." +
                        "\nconverting file..." +
                        "\nfinishing..." +
                        "\nloading...");
            }
        }, 10000);

        // Each button plays the press animation first and acts in onAnimationEnd, so the action
        // waits until the animation has finished.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Load the animation
                final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.annimation_press);
                // Start the animation
                v.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent =new Intent(getApplicationContext(), SelectFileTypesActivity.class);
                        startActivity(intent);
                        // finish() removes this screen so the file type picker replaces it instead
                        // of stacking above it.
                        finish();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });



        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Load the animation
                final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.annimation_press);
                // Start the animation
                v.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Shares the store link for this app as plain text through the system
                        // chooser, with the app name as subject.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = "market://details?id=com.pelravo.recover.images";
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,  RecoverActivity.this.getString(R.string.app_name));
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "share with..."));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Load the animation
                final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.annimation_press);
                // Start the animation
                v.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rate();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Load the animation
                final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.annimation_press);
                // Start the animation
                v.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The copy runs inside recuperer on the UI thread, so the screen stays
                        // busy until every ticked file has been copied.
                        recuperer();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    //Facebook ad
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Depth-first walk: each directory's subtree is finished before later siblings are looked at,
     * and a directory whose listFiles returns null is skipped. Matching is by case-sensitive
     * suffix of the full path, so photo.JPG is not picked up. With all set, a file carrying any
     * listed suffix is passed once and continue skips the per-type checks; otherwise each enabled
     * type tests its own suffixes, and no two type lists share a suffix, so a file is passed at
     * most once.
     */
    public void recursiveScan(File file) {

        File[] list = file.listFiles();
        if (list == null) return;
        for (File child : list) {
            if (child.isDirectory()) {
                recursiveScan(child);
            } else {
                if(bundle.getString("all").equalsIgnoreCase("true")) {
                    if(child.getPath().endsWith(".pdf") || child.getPath().endsWith(".doc")
                            || child.getPath().endsWith(".txt") || child.getPath().endsWith(".ppt")
                            || child.getPath().endsWith(".jpg") ||child.getPath().endsWith(".jpeg")
                            || child.getPath().endsWith(".pdf") || child.getPath().endsWith(".mp4")
                            || child.getPath().endsWith(".flv") || child.getPath().endsWith(".mpeg")
                            || child.getPath().endsWith(".wmv")|| child.getPath().endsWith(".amv")
                            || child.getPath().endsWith(".mp3") || child.getPath().endsWith(".mmf")
                            || child.getPath().endsWith(".dvf") || child.getPath().endsWith(".3gp")
                            || child.getPath().endsWith(".xlsx")){
                        remplissage(child);
                        continue;
                    }

                }
            }
            //jpg, jpeg, gif
            if(bundle.getString("img").equalsIgnoreCase("true")){
                if(child.getPath().endsWith(".jpg") || child.getPath().endsWith(".jpeg")
                        || child.getPath().endsWith(".gif"))
                    remplissage(child);
            }

            //mp4, flv, mpeg, wmv, amv
            if(bundle.getString("vid").equalsIgnoreCase("true")){
                if(child.getPath().endsWith(".mp4") || child.getPath().endsWith(".flv")
                        || child.getPath().endsWith(".mpeg") || child.getPath().endsWith(".wmv")
                        || child.getPath().endsWith(".amv"))
                    remplissage(child);
            }
            //mp3, mmf, dvf, 3gp
            if(bundle.getString("audio").equalsIgnoreCase("true")){
                if(child.getPath().endsWith(".mp3") || child.getPath().endsWith(".mmf")
                        || child.getPath().endsWith(".dvf") || child.getPath().endsWith(".3gp"))
                    remplissage(child);

            }

            //pdf
            if(bundle.getString("pdf").equalsIgnoreCase("true")){
                if(child.getPath().endsWith(".pdf"))
                    remplissage(child);

            }
            //doc
            if(bundle.getString("doc").equalsIgnoreCase("true")){
                if(child.getPath().endsWith(".doc"))
                    remplissage(child);
            }

            //xlsx
            if(bundle.getString("exe").equalsIgnoreCase("true")){
                if(child.getPath().endsWith(".xlsx"))
                    remplissage(child);
            }
            //ppt
            if(bundle.getString("ppt").equalsIgnoreCase("true")){
                if(child.getPath().endsWith(".ppt"))
                    remplissage(child);
            }
            //txt
            if(bundle.getString("txt").equalsIgnoreCase("true")){
                if(child.getPath().endsWith(".txt"))
                    remplissage(child);
            }
        }
    }

    /**
     * After the hop to the UI thread, matches are added in the order the walk found them, because
     * the handler runs its posts in order.
     */
    public void remplissage(final File child){
        // Called from the walk's thread: the list and the views change on the UI thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    remplissage(child);
                }
            });
            return;
        }
        PreviewRecordStore items = new PreviewRecordStore();
        items.name = child.getName().intern();

        if(items.name !="DCIM" || items.name !="WhatsApp Images"){
            items.url = child.getPath();
            // images holds a drawable name: FilesAdapter loads a thumbnail with Glide for fimage1
            // and fvideo1 and looks the others up through getImage. Every suffix recursiveScan
            // passes in has a key here; for example /sdcard/Music/a.mp3 gets audi1 and
            // /sdcard/b.xlsx gets fexel1.
            if (child.getPath().endsWith(".pdf"))
                items.images = "fpdf1";
            else if (child.getPath().endsWith(".doc"))
                items.images = "fword1";
            else if (child.getPath().endsWith(".txt"))
                items.images = "ftxt1";
            else if (child.getPath().endsWith(".ppt"))
                items.images = "fppt1";
            else if(child.getPath().endsWith(".jpg") || child.getPath().endsWith(".jpeg")
                    || child.getPath().endsWith(".gif"))
                items.images = "fimage1";
            else if (child.getPath().endsWith(".mp4") || child.getPath().endsWith(".flv")
                    | child.getPath().endsWith(".mpeg") || child.getPath().endsWith(".wmv")
                    | child.getPath().endsWith(".amv"))
                items.images = "fvideo1";
            else if (child.getPath().endsWith(".mp3") || child.getPath().endsWith(".mmf")
                    |  child.getPath().endsWith(".dvf") ||  child.getPath().endsWith(".3gp"))
                items.images = "audi1";
            else if (child.getPath().endsWith(".xlsx"))
                items.images = "fexel1";


            // Each match rebuilds the adapter and the layout manager around the same list; the new
            // adapter also starts an empty tick array, so ticks made before a later match arrives
            // are cleared.
            data_files.add(items);
            fileCount++;
            countText.setText("total file found : " + fileCount);
            // Hiding the progress layout on the first match shows the list while the walk is still
            // running.
            progressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            FilesAdapter adapter = new FilesAdapter(recyclerView, this, data_files);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        if (items.url == "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/Sent") {
            if (child.getPath().endsWith(".jpg") || child.getPath().endsWith(".jpeg")) {
                items.images = "fimage1";
                items.url = child.getPath();

            }
            data_files.add(items);
            fileCount++;
            countText.setText("total file found : " + fileCount);
            progressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            FilesAdapter adapter = new FilesAdapter(recyclerView, this, data_files);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

    }

    /**
     * Everything Save needs is static: the list, the context, the inflater and the ticks belong to
     * the most recently built instance, so getCheckedItems can be called without a reference to
     * any adapter. Ticks are stored by list position in a SparseBooleanArray and read back against
     * the same list.
     */
    public static class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.MyViewHolder> {
        private static LayoutInflater inflater;
        final  List<PreviewRecordStore> data_file = new ArrayList<>();
        private static List<PreviewRecordStore> data_files;
        private static Context mContext;
        private static SparseBooleanArray mSparseBooleanArray;

        /**
         * Each construction replaces the class-wide list, context and inflater and starts an empty
         * tick array; the RecyclerView argument is not used.
         */
        public FilesAdapter(RecyclerView recyclerView, Context context, List<PreviewRecordStore> file_data) {
            this.mContext = context;
            mSparseBooleanArray = new SparseBooleanArray();
            inflater = LayoutInflater.from(context);
            this.data_files = file_data;
        }
        /**
         * Walks the list by position and keeps the entries whose tick is set; positions never
         * ticked read as false. For example, with three entries and ticks at 0 and 2, entries 0
         * and 2 come back in list order. A new list is built on each call.
         */
        public static ArrayList<PreviewRecordStore> getCheckedItems() {
            ArrayList<PreviewRecordStore> mTempArry = new ArrayList<PreviewRecordStore>();

            // no adapter created yet: nothing found, nothing checked
            if (data_files == null) {
                return mTempArry;
            }

            for(int i=0; i < data_files.size(); i++) {
                if(mSparseBooleanArray.get(i)) {
                    mTempArry.add(data_files.get(i));
                }
            }
            return mTempArry;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.l1a7y9t, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The second line shows a fixed prefix before the file name rather than the file's
            // real folder; the real path stays in url for loading and copying.
            holder.name.setText(data_files.get(position).name);
            holder.url.setText("android/cache/backup/storage/"+data_files.get(position).name);

            // Images and videos get a centre-cropped thumbnail read from the file path, with
            // fimage1 as placeholder and error image; every other type gets a fixed icon found by
            // drawable name.
            if(data_files.get(position).images.equalsIgnoreCase("fimage1")
                    || data_files.get(position).images.equalsIgnoreCase("fvideo1"))
                Glide.with(mContext).load(data_files.get(position).url)
                        .centerCrop()
                        .placeholder(R.drawable.fimage1)
                        .error(R.drawable.fimage1)
                        .into(holder.logo);
            else
                holder.logo.setImageDrawable(mContext.getResources().getDrawable(getImage(data_files.get(position).images)));
            //restore last checked state
            holder.cheq.setTag(position);
            // The tag is set before setChecked: a recycled holder still carries the listener from
            // its earlier binding, and setChecked may fire it, so that listener must read the new
            // position and write back the value just read for it.
            holder.cheq.setChecked(mSparseBooleanArray.get(position));
            holder.cheq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Unticking stores false instead of removing the key; getCheckedItems treats
                    // both alike.
                    mSparseBooleanArray.put((Integer) compoundButton.getTag(), b);
                }
            });

        }

        CompoundButton.OnCheckedChangeListener   mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

          }
      };

        @Override
        public int getItemCount() {
            // data_files is static, so this counts the list of the most recently built adapter.
            return data_files.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout RvFile;
            public ImageView logo;
            public TextView name;
            public TextView url;
            public CheckBox cheq;

            public MyViewHolder(View view) {
                super(view);
                logo = view.findViewById(R.id.logo);
                name = view.findViewById(R.id.name);
                url = view.findViewById(R.id.nameurl);
                cheq = view.findViewById(R.id.cheq);

            }
        }

        /**
         * Resolves a drawable name such as fpdf1 to its resource id in this package; a name with
         * no matching drawable gives 0.
         */
        public int getImage(String imageName) {

            return mContext.getResources().getIdentifier(imageName
                    , "drawable", mContext.getPackageName());
        }

        /**
         * Ids equal positions; the list is only appended to, so an entry keeps its id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Override
    protected void onDestroy() {
        // The timed steps, the scan and the rate prompt must not run on a closed screen.
        handler.removeCallbacksAndMessages(null);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    /**
     * Returns whether an activity accepted the intent, so callers can fall back to another URI
     * instead of catching the exception themselves.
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
     * Tries the store app URI first, then the same listing over https in a browser, and shows a
     * toast only when neither can be opened.
     */
    public void rate(){
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Try Google play
        intent.setData(Uri.parse("market://details?id=com.pelravo.recover.images"));
        if (!MyStartActivity(intent)) {
            // Market (Google play) app seems not installed, let's try to open a webbrowser
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pelravo.recover.images"));
            if (!MyStartActivity(intent)) {
                // Well if this also fails, we have run out of options, inform the user.
                Toast.makeText(getApplicationContext(), "Sorry we can't open the Url please cheque your connexion", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the progress layout, copies each ticked entry into DCIM/fill recovery under external
     * storage, and keeps the list hidden until the 20000 ms timer brings it back.
     */
    public void recuperer(){
        progressLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // A local handler on the UI thread, separate from the field handler, so its two timers are
        // not in the queue that onDestroy clears.
        final Handler handler= new Handler();
        countText.setText("saving to /DCIM/fill recovery" );

        // The copying below runs synchronously before either timer fires. The timers only drive
        // the UI: "finishing" at 10000 ms, then the list returns and the toast, which tells
        // whether a copy failed, shows at 20000 ms. Both are posted before the selection is
        // checked, so they run even when nothing was selected.
        final boolean[] copied = {true};
        // copied is a one-element array so this runnable can read a result that the loop below
        // sets after the post has been made.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                Toast.makeText(RecoverActivity.this, copied[0] ? "your data has being saved"
                        : "some files could not be saved", Toast.LENGTH_SHORT).show();
            }
        }, 20000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countText.setText("saving to /DCIM/fill recovery..." +
                        "\nfinishing...");
            }
        }, 10000);

        // Ticks belong to the newest adapter, so only entries ticked since the last match arrived
        // are returned.
        ArrayList<PreviewRecordStore> selectedItem = FilesAdapter.getCheckedItems();

        if( selectedItem != null && selectedItem.size() > 0) {
            for (int i = 0; i < selectedItem.size(); i++) {

                // Each entry is copied as destination/<its file name>, so two files with the same
                // name from different folders end up as one, the later copy replacing the earlier.
                // For example /sdcard/a/x.jpg and /sdcard/b/x.jpg both land at DCIM/fill
                // recovery/x.jpg.
                String rootSD = Environment.getExternalStorageDirectory().toString();
                File directory = new File(rootSD + "/DCIM/fill recovery");
                // mkdirs is repeated for each entry and does nothing once the folder exists; its
                // result is not checked, so a folder that cannot be made shows up as failed
                // copies.
                directory.mkdirs();
                if (!copyFileOrDirectory(selectedItem.get(i).url, directory.getPath())) {
                    copied[0] = false;
                }
            }

        } else {
            // This toast appears at once; because copied stays true, the timer's later toast then
            // says the data was saved.
            Toast.makeText(this, "selectionner une image", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * The destination is dstDir/<source name>. For a directory, each child recurses with that new
     * directory as its parent, so the tree is rebuilt under dstDir. Any exception, including one
     * from an unreadable directory whose list() is null, is printed and ends this call without
     * being rethrown. Returns false when anything failed to copy.
     */
    public static boolean copyFileOrDirectory(String srcDir, String dstDir) {

        boolean copied = true;
        try {
            File src = new File(srcDir);
            // For a source /sdcard/a/b.jpg and dstDir /x the target is /x/b.jpg; for a folder
            // /sdcard/a it is /x/a, which then becomes the parent of each of its children.
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                String files[] = src.list();
                for (int i = 0; i < files.length; i++) {
                    // The recursive call comes first so every child is tried even after one has
                    // failed, and copied only remembers that a failure happened. For example
                    // children that succeed, fail, succeed give true, false, false.
                    copied = copyFileOrDirectory(new File(src, files[i]).getPath(), dst.getPath()) && copied;

                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return copied;

    }

    /**
     * Missing parent folders are created first. FileOutputStream truncates an existing
     * destination, so an earlier file with that name is replaced. Closing each channel also closes
     * the stream it came from, which is why the stream objects are not kept. A source that is
     * already the destination is left as it is, since truncating it would empty it.
     */
    public static void copyFile(File source, File destination) throws IOException {

        if (source.getCanonicalFile().equals(destination.getCanonicalFile()))
            return;

        if (!destination.getParentFile().exists())
            destination.getParentFile().mkdirs();

        if (!destination.exists()) {
            destination.createNewFile();
        }

        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(source).getChannel();
            dst = new FileOutputStream(destination).getChannel();
            // Requests the whole source length in a single transferFrom, starting at offset 0 of
            // the freshly truncated destination.
            dst.transferFrom(src, 0, src.size());
        } finally {
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }
    }

    /**
     * Asks the consent SDK for the status of the publisher id and picks how ads are requested:
     * PERSONALIZED and NON_PERSONALIZED load ads straight away, while UNKNOWN opens the form for
     * users in or possibly in the EEA and loads personalized ads for everyone else. When the
     * update fails nothing is loaded, so no banner or rewarded ad appears on this screen.
     */
    private void checkForConsent(){
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {adConfig.id};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus){
                    case PERSONALIZED:{
                        Log.d(logTag, "Showing Personalized ads");
                        showPersonalizedAds();
                        break;
                    }
                    case NON_PERSONALIZED:{
                        Log.d(logTag, "Showing Non-Personalized ads");
                        showNonPersonalizedAds();
                        break;
                    }case UNKNOWN: {
                        Log.d(logTag, "Requesting Consent");
                        if(ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()){
                            requestConsent();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole app process instead of returning to an earlier screen, so any walk
        // or copy still running stops with it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Builds a form offering personalized, non-personalized and ad-free choices and shows it as
     * soon as it has loaded. A malformed policy URL is printed, and the builder then receives
     * null.
     */
    private void requestConsent(){

        URL privacyUrl = null;
        try {
            privacyUrl = new URL(adConfig.policy);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(logTag, "Requesting Consent: onConsentFormLoaded");
                        showForm();
                    }
                    @Override
                    public void onConsentFormOpened() {
                        Log.d(logTag, "Requesting Consent: onConsentFormOpened");
                    }
                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(logTag, "Requesting Consent: onConsentFormClosed");
                        // Choosing ad-free loads no ads; any other close loads ads according to
                        // the chosen status, with UNKNOWN treated as non-personalized.
                        if (userPrefersAdFree) {
                            Log.d(logTag, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(logTag, "Requesting Consent: Requesting consent again");
                            switch (consentStatus){
                                case PERSONALIZED: showPersonalizedAds(); break;
                                case NON_PERSONALIZED: showNonPersonalizedAds(); break;
                                case UNKNOWN: showNonPersonalizedAds(); break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form error is only logged, so no ads are loaded in that case.
                        Log.d(logTag, "Requesting Consent: onConsentFormError. Error - " + errorDescription);

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        consentForm.load();
    }

    /**
     * Stores PERSONALIZED, loads the banner with the emulator registered as a test device, then
     * loads a rewarded video that is shown the moment it loads, without waiting for a user action.
     */
    private void showPersonalizedAds(){
        ConsentInformation.getInstance(RecoverActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
        AdView mAdView =  findViewById(R.id.tadViewv);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);

        // The same adConfig value is passed to MobileAds.initialize and used as the ad unit in
        // loadAd below.
        MobileAds.initialize(this, adConfig.rewardedUnitId);
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (rewardedAd.isLoaded()) {
                    rewardedAd.show();
                }

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        rewardedAd.loadAd(adConfig.rewardedUnitId,
                new AdRequest.Builder()
                        .build());
    }

    /**
     * Mirrors showPersonalizedAds, except that the stored status is NON_PERSONALIZED and both the
     * banner and the rewarded request carry the npa extra.
     */
    private void showNonPersonalizedAds(){
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        AdView mAdView =  findViewById(R.id.tadViewv);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build();
        mAdView.loadAd(adRequest);

        MobileAds.initialize(this, adConfig.rewardedUnitId);
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (rewardedAd.isLoaded()) {
                    rewardedAd.show();
                }

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        rewardedAd.loadAd(adConfig.rewardedUnitId,
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build());
    }

    /**
     * npa set to "1" is the AdMob network extra that asks for non-personalized ads; a new Bundle
     * is made on each call.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Called from onConsentFormLoaded; consentForm is assigned before load() starts, so the null
     * branch is reached only if the form was never built.
     */
    private void showForm(){
        if(consentForm == null) Log.d(logTag, "Consent form is null");
        if(consentForm != null) {
            Log.d(logTag, "Showing consent form");
            consentForm.show();
        } else {
            Log.d(logTag, "Not Showing consent form");
        }
    }

    /**
     * Builds a rate dialog that cannot be dismissed by back or an outside tap. Yes opens the store
     * app and, only when that works, records id 1 so checkRatePrompt stops asking; when only the
     * browser fallback opens, nothing is recorded and the dialog returns after a later scan.
     */
    void message(){
        View someView = LayoutInflater.from(this).inflate(R.layout.pro18mp, null);
        AlertDialog.Builder editalert = new AlertDialog.Builder(this);
        editalert.setView(someView);
        editalert.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // Try Google play
                        intent.setData(Uri.parse("market://details?id=com.pelravo.recover.images"));
                        if (!MyStartActivity(intent)) {
                            // Market (Google play) app seems not installed, let's try to open a webbrowser
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pelravo.recover.images"));
                            MyStartActivity(intent);
                        } else {
                            new base(RecoverActivity.this).add("1");
                            dialog.cancel();
                        }

                    }

                }).setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Nothing is recorded, so the prompt comes back after the next scan.
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = editalert.create();
        alertDialog.show();
    }



    /**
     * Shows an indefinite snackbar anchored to the save button; its OK asks again for read access,
     * whose result comes back to onRequestPermissionsResult.
     */
    private void showPermissionRationaleSnackBar() {
        Snackbar.make(saveButton, getString(R.string.permission_rationale),
                Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(RecoverActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_FOR_STORAGE_PERMISSION);
                    }
                })
                .show();
    }

    /**
     * Only the first result is checked: a denial shows the rationale snackbar, which can ask
     * again, and a grant does nothing here. An empty result array, as from a cancelled request,
     * leads to no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        }

        if(grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_DENIED){
            showPermissionRationaleSnackBar();
        }
    }

    /**
     * Shows the rate dialog one second after the walk ends unless a row with id 1 exists; opening
     * the helper here also creates the database and table on first use.
     */
    public void checkRatePrompt(){
        if (!new base(RecoverActivity.this).checkexist("1")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    message();

                }
            }, 1000);
        }
    }

    /**
     * SQLite helper for a single-column table in the RATE database; the only row this screen
     * writes is id 1, recorded after a store visit. Being an inner class, it reads the activity's
     * package name in onCreate.
     */
    public class base extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "RATE";
        private static final int DATABASE_VERSION = 1;
        private static final String TABLE_RATE= "rate";
        private static final String KEY_ID = "id";


        public base(Context context) {

            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // When the running package name differs from this app's, the process is ended before
            // the table is created.
            if (! getPackageName().equalsIgnoreCase("com.pelravo.recover.images"))
                android.os.Process.killProcess(android.os.Process.myPid());

            // IF NOT EXISTS lets MisAjour call this again on a database that already exists.
            String CREATE_URL_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_RATE + "("
                    + KEY_ID + " INTEGER" + ")";
            db.execSQL(CREATE_URL_TABLE);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

        /**
         * Each call inserts a new row, since id has no key constraint, so repeated calls leave
         * duplicates, which checkexist tolerates because one row is enough. It always returns
         * true; a failing insert throws instead.
         */
        public Boolean add(String id) {
            SQLiteDatabase db = this.getWritableDatabase();

            String ques = "INSERT INTO " + TABLE_RATE + " VALUES (?)";
            db.execSQL(ques, new Object[]{id});
            db.close();
            return true;
        }

        /**
         * Drops the table and recreates it through onCreate, which clears every recorded id; the
         * database is left open.
         */
        public void MisAjour() {
            SQLiteDatabase db = this.getWritableDatabase();
            // Drop older table if existed
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_RATE);
            // Create tables again
            onCreate(db);
        }

        /**
         * True when at least one row has this id; the cursor and the database are closed before
         * returning.
         */
        public boolean checkexist(String id) {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(
                    "SELECT * FROM " +TABLE_RATE+ "  WHERE "+ KEY_ID +
                            "=?", new String[]{id});
            // if TABLE has rows
            boolean found = cursor.moveToFirst();
            cursor.close();
            db.close();
            return found;
        }


    }
}
