/*
 * Runs the app's home screen, where five buttons each play a bounce animation and record an action
 * code, and the shared animation-end callback then carries out that action: opening
 * BgGrid_Vertical or Bg_Grid_Creations, a store page, or a share chooser. A side drawer offers
 * store, share and exit actions, and its header row shifts every list position by one. A native ad
 * fills a placeholder, taken from SplashScreen's cache when it has loaded and otherwise requested
 * fresh. A grid of promoted apps comes from a JSON file on external storage or a built-in list,
 * and a background poll rebuilds it once when a second batch is reported ready. Every navigation
 * that may show the shared interstitial passes the same gate on SplashScreen's show counter and
 * timer flag.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.CachedAd;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.StartActivity_main;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.creations.Bg_Grid_Creations;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds.AppAdItem;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds.AppGridAdapter;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the animation listener so that all five button animations report to this one
 * activity, which then acts on pendingAction.
 */
public class LaunchActivity extends AppCompatActivity implements Animation.AnimationListener {

    /**
     * The five home buttons. A click only starts the button's animation and sets pendingAction;
     * the real work waits for onAnimationEnd.
     */
    Button startButton;
    Button savedPicsButton;
    Button moreAppsButton;
    Button shareAppButton;
    Button rateAppButton;
    /**
     * Five separate instances of the same bounce resource, one per button, all with this activity
     * as listener, so each button drives its own animation object.
     */
    private Animation startAnimation;
    private Animation moreAppsAnimation;
    private Animation savedPicsAnimation;
    private Animation shareAppAnimation;
    private Animation rateAppAnimation;
    /**
     * Action code read by onAnimationEnd: 1 opens BgGrid_Vertical through OpenGridTask, 2 opens
     * the publisher search on the store, 3 opens Bg_Grid_Creations, 4 opens the share chooser, and
     * 5 opens this app's store page. Every animation reports to the same callback, so the code
     * that was set last when an animation ends is the one carried out. The initial value 0 matches
     * no case.
     */
    private int pendingAction;
    /**
     * Shared by the store-opening branches in onAnimationEnd and in the drawer listener; each
     * branch overwrites it before starting it.
     */
    Intent launchIntent;
    public static int initialSelection = 1;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ArrayList<NavItem> navItems;
    private NavAdapter navAdapter;
    /**
     * List position of the last chosen drawer row, counting the header as position 0. It is
     * checked again when the header itself is tapped.
     */
    private int selectedDrawerItem = 1;

    private FrameLayout adPlaceholder;

    /**
     * The natively loaded ad now on screen, kept so that the next successful load can destroy it
     * before taking its place. Ads taken from the splash cache are not stored here.
     */
    private UnifiedNativeAd nativeAd;
    private ImageView animView;

    TextView adAttributionView;
    TextView adLoadingView;
    /**
     * Points into external storage when it is mounted, otherwise into the app's private files
     * directory; the choice is made once in onCreate.
     */
    public File tempPhotoFile;

    /**
     * Field names expected in each element of the share_ads JSON array, read by parseShareAds.
     */
    String appNameKey = "app_name";
    String appPlayStoreLinkKey = "app_play_store_link";
    String appIconLinkKey = "app_icon_link";
    String versionNumberKey = "version_number";
    String localIconPathKey = "local_path_for_app_icon";

    String sharePageAdsJson;
    /**
     * Location of the downloaded promoted-apps JSON, a hidden folder under external storage, built
     * when the activity object is created.
     */
    String sharePageAdsPath = Environment.getExternalStorageDirectory() + "/.SampleStudio" + "/SharePageAds.txt";
    /**
     * List behind the promoted-apps grid. The grid click handler reads this field, so it is
     * replaced together with the adapter whenever the grid is rebuilt, which keeps click positions
     * in line with what is shown.
     */
    private ArrayList<AppAdItem> shareAds;

    /**
     * Closes the drawer for any position; the argument is not read.
     */
    private void closeDrawer(int position) {
        drawerLayout.closeDrawer(drawerList);
    }

    ImageView navigationClickView;

    /**
     * Runs the two-second poll for the second batch of share ads. The poll shuts it down once the
     * batch is handled, and onDestroy shuts it down again.
     */
    ScheduledExecutorService scheduler;

    /**
     * Wires the whole screen in a fixed order: animations, temp file, drawer, heading text, native
     * ad, buttons, then the promoted-apps grid and its poll. The drawer list and the animations
     * must exist before any click or animation callback can reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        moreAppsAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        savedPicsAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        shareAppAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        rateAppAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        startAnimation.setAnimationListener(this);
        moreAppsAnimation.setAnimationListener(this);
        savedPicsAnimation.setAnimationListener(this);
        shareAppAnimation.setAnimationListener(this);
        rateAppAnimation.setAnimationListener(this);

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        }
        else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        // Glide plays the raw animated resource here. It stays visible only when there is no
        // network, and it is hidden once an ad is shown or requested.
        animView = (ImageView) findViewById(R.id.anim_view);
        Glide.with(this).load(R.raw.aquarium).into(animView);

        navigationClickView = (ImageView) findViewById(R.id.navigation_click);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        navItems = new ArrayList<LaunchActivity.NavItem>();

        View headerView = getLayoutInflater().inflate(R.layout.nav_header, null);

        TextView textView = (TextView) headerView.findViewById(R.id.image_1);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/fn6.ttf");
        textView.setTypeface(typeface);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The header goes in before setAdapter, since older platform versions accept header views
        // only then. It takes list position 0, so each nav item's click position is its index plus
        // one.
        drawerList.addHeaderView(headerView);

        drawerLayout.setDrawerShadow(R.drawable.nav_bottom_shadow, GravityCompat.START);

        // Order matters, because DrawerItemClickListener and NavAdapter refer to rows by position.
        // With the header counted, Home is 1, Rate Us 2, Share 3, More Apps 4, the ads heading 5,
        // the three app listings 6 to 8, and Exit 9; NavAdapter sees the same items at indices 0
        // to 8.
        navItems.add(new NavItem("Home", R.drawable.home_drawables));
        navItems.add(new NavItem("Rate Us", R.drawable.rateus_drawables));
        navItems.add(new NavItem("Share This app", R.drawable.share_drawables));
        navItems.add(new NavItem("More Apps", R.drawable.ic_moreappsn));
        navItems.add(new NavItem("Trending Apps by SampleStudio (Ads)", R.drawable.ic_nav));
        navItems.add(new NavItem("Name Photo on birthday cake", R.drawable.nav3));
        navItems.add(new NavItem("Flash Light on Clap", R.drawable.nav2));
        navItems.add(new NavItem("5d Ganesh LWP", R.drawable.nav1));
        navItems.add(new NavItem("Exit", R.drawable.ic_exit));

        navAdapter = new NavAdapter(navItems);

        drawerList.setAdapter(navAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Only on a fresh start, not after recreation, is Home marked as the selected row and the
        // drawer closed.
        if (savedInstanceState == null) {
            closeDrawer(1);
            selectedDrawerItem = 1;
        }

        TextView topAppsView = (TextView) findViewById(R.id.AppDreamsapps);

        String str = "Top Apps (Ads)";
        SpannableString ss1 = SpannableString.valueOf(str);
        // Shrinks only the trailing label. In the 14-character text, index 9 is the opening
        // parenthesis, so the span from 9 to 14 draws "(Ads)" at 80% size while "Top Apps " stays
        // full size.
        ss1.setSpan(new RelativeSizeSpan(0.8f), 9, ss1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        topAppsView.setText(ss1);

        final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.smoothScrollTo(0, 0);

        adAttributionView = (TextView) findViewById(R.id.adattrid);
        adLoadingView = (TextView) findViewById(R.id.adload);

        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        // Chooses how the ad area starts; a null NetworkInfo counts as no network. With a network
        // that is connected or connecting, the first cached SplashScreen ad is shown at once if it
        // has loaded. An unloaded cache entry, or an empty or null cache, falls back to a fresh
        // request through loadNativeAd. With no network, the placeholder is hidden and the Glide
        // animation takes its place.
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

            if (SplashScreen.nativeAdLoaders != null && SplashScreen.nativeAdLoaders.size() > 0) {
                CachedAd cachedAd = SplashScreen.nativeAdLoaders.get(0);
                if (cachedAd.isLoaded()) {
                    adLoadingView.setVisibility(View.GONE);
                    animView.setVisibility(View.GONE);
                    showNativeAd(adPlaceholder, cachedAd.getNativeAd());
                }
                else {
                    if (networkInfo.isConnectedOrConnecting()) {
                        loadNativeAd(adPlaceholder);
                    }
                }
            }
            else {
                if (networkInfo.isConnectedOrConnecting()) {
                    loadNativeAd(adPlaceholder);
                }
            }
        }
        else {
            adPlaceholder.setVisibility(View.GONE);
            animView.setVisibility(View.VISIBLE);
            adLoadingView.setVisibility(View.GONE);
        }

        // Plays the drawer's layout animation each time the menu icon opens it; the controller is
        // reloaded on every click.
        navigationClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.my_layout_animation);
                drawerList.setLayoutAnimation(animationController);
                drawerLayout.openDrawer(drawerList);
            }
        });

        startButton = (Button) findViewById(R.id.start);
        savedPicsButton = (Button) findViewById(R.id.savedpics);
        moreAppsButton = (Button) findViewById(R.id.moreapps);
        shareAppButton = (Button) findViewById(R.id.share_app);
        rateAppButton = (Button) findViewById(R.id.rate_app);

        // Each button listener only starts its animation and records its action code;
        // onAnimationEnd performs the action after the bounce finishes.
        shareAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAppButton.startAnimation(shareAppAnimation);
                pendingAction = 4;
            }
        });

        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateAppButton.startAnimation(rateAppAnimation);
                pendingAction = 5;
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startButton.startAnimation(startAnimation);
                pendingAction = 1;
            }
        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreAppsButton.startAnimation(moreAppsAnimation);
                pendingAction = 2;
            }
        });

        savedPicsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedPicsButton.startAnimation(savedPicsAnimation);
                pendingAction = 3;
            }
        });

        // The downloaded file is read only if either storage permission is granted. Otherwise
        // sharePageAdsJson stays null and the built-in list is used.
        final GridView shareGrid = (GridView) findViewById(R.id.gridView);
        shareAds = new ArrayList<AppAdItem>();

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

            sharePageAdsJson = readSharePageAds();
        }

        // A missing, unreadable or empty file yields an empty string, which also selects the
        // built-in list. A non-empty file that fails to parse produces an empty grid rather than
        // the built-in list, because parseShareAds returns an empty list.
        if (sharePageAdsJson != null && sharePageAdsJson.length() > 0) {
            shareAds = parseShareAds(sharePageAdsJson);
            showShareAdGrid(shareGrid, shareAds);
        } else {

            // Built-in fallback list when no downloaded ads file is available
            for (int i = 12; i < 18; i++) {
                // The loop values 12 to 17 only pick which of six fixed entries is built. Each
                // entry gets a market-scheme link and a name but no icon link or version, and the
                // web link in each catch is used only if setPlayStoreLink throws.
                AppAdItem appAdItem = new AppAdItem();

                if (i == 12) {
                    try {
                        appAdItem.setPlayStoreLink("market://details?id=com.samplestudio.photovideomakerwithmusic.photo.video.maker.music.slideshow.editor.maker");
                    } catch (Exception e) {
                        e.printStackTrace();
                        appAdItem.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.samplestudio.photovideomakerwithmusic.photo.video.maker.music.slideshow.editor.maker");
                    }
                    appAdItem.setAppName("Photo Video Maker");
                } else if (i == 13) {
                    try {
                        appAdItem.setPlayStoreLink("market://details?id=com.samplestudio.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper");
                    } catch (Exception e) {
                        e.printStackTrace();
                        appAdItem.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.samplestudio.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper");
                    }
                    appAdItem.setAppName("Name Photo on birthday");
                } else if (i == 14) {
                    try {
                        appAdItem.setPlayStoreLink("market://details?id=com.samplestudio.nameart.name.art.photo.editor.write.name.on.pics");
                    } catch (Exception e) {
                        e.printStackTrace();
                        appAdItem.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.samplestudio.nameart.name.art.photo.editor.write.name.on.pics");
                    }
                    appAdItem.setAppName("Name Art Editor");
                } else if (i == 15) {
                    try {
                        appAdItem.setPlayStoreLink("market://details?id=com.samplestudio.mobilelocation.live.mobile.location.tracker");
                    } catch (Exception e) {
                        e.printStackTrace();
                        appAdItem.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.samplestudio.mobilelocation.live.mobile.location.tracker");
                    }
                    appAdItem.setAppName("Mobile Location");
                } else if (i == 16) {
                    try {
                        appAdItem.setPlayStoreLink("market://details?id=com.samplestudio.photovideoeditorwithmusic.photo.video.editor.music.slideshow.video.maker");
                    } catch (Exception e) {
                        e.printStackTrace();
                        appAdItem.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.samplestudio.photovideoeditorwithmusic.photo.video.editor.music.slideshow.video.maker");
                    }
                    appAdItem.setAppName("Photo Slideshow");
                } else if (i == 17) {
                    try {
                        appAdItem.setPlayStoreLink("market://details?id=com.samplestudio.photoart.pic.art.photo.editor.create.art.on.photos");
                    } catch (Exception e) {
                        e.printStackTrace();
                        appAdItem.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.samplestudio.photoart.pic.art.photo.editor.create.art.on.photos");
                    }
                    appAdItem.setAppName("Photo Art Editor");
                }

                // Each pass adds exactly one item, so the built-in grid always shows six entries
                // in this order.
                shareAds.add(appAdItem);
            }

            showShareAdGrid(shareGrid, shareAds);
        }

        // A pool of five threads backs the single repeating poll scheduled below.
        scheduler = Executors.newScheduledThreadPool(5);

        // Poll until the share ads are available, then reload the grid once and stop polling
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked on a pool thread right away and then every two seconds. Until it
                    // returns true, each tick only logs. Any exception is caught and printed,
                    // because an uncaught one would cancel all further runs of a fixed-rate task.
                    if (StartActivity_main.isSecondBatchReady()) {
                        System.out.println("AAAA loaded share");
                        // The grid and shareAds are changed on the UI thread. The Handler is
                        // created inside runOnUiThread, so it binds to the main looper, and it
                        // adds a further 500 ms before the file is read again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads again without the permission check used in
                                        // onCreate. readSharePageAds returns an empty string for a
                                        // missing or failing file, so calling length needs no null
                                        // check. Only a non-empty read replaces the list and the
                                        // adapter, but the executor is stopped either way, so
                                        // later ticks end.
                                        String sharePageAdsJson = readSharePageAds();
                                        System.out.println("AAAA  length=" + sharePageAdsJson.length());
                                        if (sharePageAdsJson.length() > 0) {
                                            System.out.println("AAAA  length>0");
                                            shareAds = parseShareAds(sharePageAdsJson);
                                            showShareAdGrid(shareGrid, shareAds);
                                        }
                                        scheduler.shutdownNow();
                                    }
                                }, 500);
                            }
                        });
                    } else {
                        System.out.println("AAAA run share");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 2, TimeUnit.SECONDS);

        // Opens the tapped promoted app's link. The position indexes the current shareAds field,
        // and a link that no activity can handle, or a bad index, is only printed.
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    Uri uri = Uri.parse(shareAds.get(position).getPlayStoreLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops the poll so it cannot touch the grid after the activity is gone. shutdownNow has no
     * further effect if the poll already stopped the executor.
     */
    @Override
    protected void onDestroy() {
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * Closes an open drawer first. Otherwise the back press leads to StartActivity_main in a fresh
     * task and finishes this activity, either at once or after the shared interstitial closes.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // Setting the listener shows nothing by itself. It only arranges that, if the ad shown
            // below is closed, navigation follows and the counter, the timer and a new ad request
            // are refreshed for the next gate check. When no interstitial exists, navigation
            // happens here and the gate below does nothing, since both of its branches need a
            // non-null ad.
            if (SplashScreen.interstitialAd != null) {
                SplashScreen.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Intent intent = new Intent(LaunchActivity.this, StartActivity_main.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        LaunchActivity.this.finish();
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        SplashScreen.adShowCount++;
                        SplashScreen.adTimer.start();
                        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                        SplashScreen.interstitialAd.loadAd(adRequest);
                    }
                });
            } else {
                Intent intent = new Intent(LaunchActivity.this, StartActivity_main.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                LaunchActivity.this.finish();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }

            // Gate shared with action 3 and OpenGridTask. The ad is shown when adShowCount is 0
            // and adTimerFinished is false, or when adShowCount is above 0 and adTimerFinished is
            // true. For example, with adShowCount 1 and adTimerFinished false, neither side holds,
            // and the else branch navigates without an ad. When the gate passes but the ad has not
            // loaded, navigation is also immediate.
            if ((!SplashScreen.adTimerFinished && SplashScreen.adShowCount == 0) || (SplashScreen.adTimerFinished && SplashScreen.adShowCount > 0)) {
                if (SplashScreen.interstitialAd != null) {
                    if (SplashScreen.interstitialAd.isLoaded()) {
                        SplashScreen.interstitialAd.show();
                    } else {
                        Intent intent = new Intent(LaunchActivity.this, StartActivity_main.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        LaunchActivity.this.finish();
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    }
                }
            } else if (SplashScreen.interstitialAd != null) {
                Intent intent = new Intent(LaunchActivity.this, StartActivity_main.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                LaunchActivity.this.finish();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Runs the action recorded in pendingAction once a button's bounce ends; the animation that
     * ended is not inspected. Store links try the market scheme first and fall back to the web
     * address when starting the activity throws, for instance when no app handles the scheme.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        switch (pendingAction) {
            case 1:
                OpenGridTask openGridTask = new OpenGridTask();
                openGridTask.execute();
                break;
            case 2:
                try {
                    // Publisher search on the store. The name is literal text in the market query,
                    // and its space is written as %20 in the web fallback.
                    Uri uri = Uri.parse("market://search?q=pub:" + "Sample Studio" + "&hl=en");
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(uri);
                    startActivity(launchIntent);
                } catch (Exception e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + "Sample%20Studio" + "&hl=en");
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(uri);
                    startActivity(launchIntent);
                    e.printStackTrace();
                }
                break;
            case 3:
                // Same gate as onBackPressed, but it leads to Bg_Grid_Creations without finishing
                // this activity, so pressing back there returns here.
                if (SplashScreen.interstitialAd != null) {
                    SplashScreen.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            startActivity(new Intent(getApplicationContext(), Bg_Grid_Creations.class));
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            SplashScreen.adShowCount++;
                            SplashScreen.adTimer.start();
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                            SplashScreen.interstitialAd.loadAd(adRequest);
                        }
                    });
                }
                else {
                    startActivity(new Intent(getApplicationContext(), Bg_Grid_Creations.class));
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }

                if ((!SplashScreen.adTimerFinished && SplashScreen.adShowCount == 0) || (SplashScreen.adTimerFinished && SplashScreen.adShowCount > 0)) {
                    if (SplashScreen.interstitialAd != null) {
                        if (SplashScreen.interstitialAd.isLoaded()) {
                            SplashScreen.interstitialAd.show();
                        } else {
                            startActivity(new Intent(getApplicationContext(), Bg_Grid_Creations.class));
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        }
                    }
                } else if (SplashScreen.interstitialAd != null) {
                    startActivity(new Intent(getApplicationContext(), Bg_Grid_Creations.class));
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }
                break;
            case 4:
                try {
                    // Shares the resource prefix followed by this package's web store address
                    // through a chooser. Any failure is only printed.
                    String shareText = getString(R.string.share_text_prefix) + "https://play.google.com/store/apps/details?id=" + this.getPackageName();
                    String shareTitle = this.getString(R.string.share_title);

                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setType("text/plain");
                    shareintent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                    shareintent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(shareintent, "Share App via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    // Opens this app's own listing, with the web address as fallback when the
                    // market scheme cannot be handled.
                    Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(uri);
                    startActivity(launchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Uri uri;
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName());
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(uri);
                    startActivity(launchIntent);
                }
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Used by action 1. Its background step only posts work to the UI thread, so the ad gate and
     * the navigation to BgGrid_Vertical run on the main thread, as in the other branches. The
     * remaining overrides only defer to the base class.
     */
    private class OpenGridTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Activity starts and interstitial calls need the main thread, hence runOnUiThread.
            // The method returns null at once, without waiting for the posted work.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (SplashScreen.interstitialAd != null) {
                        SplashScreen.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                startActivity(new Intent(getApplicationContext(), BgGrid_Vertical.class));
                                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                SplashScreen.adShowCount++;
                                SplashScreen.adTimer.start();
                                AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                                SplashScreen.interstitialAd.loadAd(adRequest);
                            }
                        });
                    } else {
                        startActivity(new Intent(getApplicationContext(), BgGrid_Vertical.class));
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    }
                    // Same gate as onBackPressed. With a null interstitial, navigation already
                    // happened above, and neither branch here acts.
                    if ((!SplashScreen.adTimerFinished && SplashScreen.adShowCount == 0) || (SplashScreen.adTimerFinished && SplashScreen.adShowCount > 0)) {
                        if (SplashScreen.interstitialAd != null) {
                            if (SplashScreen.interstitialAd.isLoaded()) {
                                SplashScreen.interstitialAd.show();
                            } else {
                                startActivity(new Intent(getApplicationContext(), BgGrid_Vertical.class));
                                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            }
                        }
                    } else if (SplashScreen.interstitialAd != null) {
                        startActivity(new Intent(getApplicationContext(), BgGrid_Vertical.class));
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Returns the file's text with line breaks dropped, which still parses as JSON because breaks
     * between tokens are only whitespace. A missing file gives an empty string. An IOException
     * partway through discards what was read, so callers get an empty string rather than half a
     * document.
     */
    public String readSharePageAds() {
        StringBuilder sb = new StringBuilder();
        File sharePageAdsJsonFile = new File(sharePageAdsPath);
        BufferedReader buf = null;
        FileReader fr = null;
        if (sharePageAdsJsonFile.exists()) {
            try {
                fr = new FileReader(sharePageAdsJsonFile);
                buf = new BufferedReader(fr);
                String line = null;
                while ((line = buf.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
            } finally {
                // Closing the BufferedReader also closes the FileReader it wraps, so fr needs no
                // separate close.
                if (buf != null) {
                    try {
                        buf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * Expects an object whose "share_ads" array holds items with a name, an icon link, a store
     * link and an integer version, plus an optional local icon path. A missing required field
     * throws JSONException, which leaves the loop: items before it are kept and later ones
     * dropped. For example, three items where the second lacks version_number yield a one-item
     * list. Invalid JSON or a missing array gives an empty list.
     */
    private ArrayList<AppAdItem> parseShareAds(String jsonStringWithAds) {
        ArrayList<AppAdItem> appAdItems = new ArrayList<AppAdItem>();

        try {
            JSONObject jsonObject = new JSONObject(jsonStringWithAds);

            if (jsonObject != JSONObject.NULL) {
                JSONArray share_ads = jsonObject.getJSONArray("share_ads");

                if (share_ads != null && share_ads.length() > 0) {
                    for (int i = 0; i < share_ads.length(); i++) {
                        JSONObject shareJO = share_ads.getJSONObject(i);
                        if (shareJO != JSONObject.NULL) {
                            AppAdItem shareAppItem = new AppAdItem();
                            shareAppItem.setAppName(shareJO.getString(appNameKey));
                            shareAppItem.setAppIconLink(shareJO.getString(appIconLinkKey));
                            // The local icon path has its own try, so if it is absent only a trace
                            // is printed and the item is still added.
                            try {
                                String pathLocalIcon = shareJO.getString(localIconPathKey);
                                if (pathLocalIcon != null) {
                                    shareAppItem.setLocalIconPath(pathLocalIcon);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            shareAppItem.setPlayStoreLink(shareJO.getString(appPlayStoreLinkKey));
                            shareAppItem.setVersionNumber(shareJO.getInt(versionNumberKey));
                            appAdItems.add(shareAppItem);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return appAdItems;
    }

    /**
     * Builds a new adapter on each call rather than updating the old one, so the grid shows
     * exactly the list passed in. The parameter shadows the shareAds field.
     */
    private void showShareAdGrid(final GridView shareGrid, final ArrayList<AppAdItem> shareAds) {
        final AppGridAdapter appGridAdapter = new AppGridAdapter(getApplicationContext(), shareAds, 2);
        appGridAdapter.notifyDataSetChanged();
        shareGrid.setAdapter(appGridAdapter);
    }

    /**
     * Shows an ad already loaded elsewhere, here the splash cache entry, in the front layout. It
     * replaces any placeholder content and hides the animation. A failure while inflating or
     * binding is printed, so the screen still opens.
     */
    public void showNativeAd(FrameLayout adPlaceholder, UnifiedNativeAd nativeAd) {
        try {
            View mView = getLayoutInflater().inflate(R.layout.ad_unified_front, null);
            populateAdView(nativeAd, (UnifiedNativeAdView) mView.findViewById(R.id.ad));
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(mView);
            adPlaceholder.invalidate();
            animView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one unified native ad with the content unit id. The animation is hidden before the
     * request. When the new ad arrives, the previous one held in nativeAd is destroyed and the new
     * view replaces the placeholder's children. The failure callback is empty, so a failed load
     * leaves the views as they were.
     */
    private void loadNativeAd(final FrameLayout adPlaceholder) {
        animView.setVisibility(View.GONE);
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = unifiedNativeAd;
                final UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateAdView(unifiedNativeAd, adView);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);

                adLoadingView.setVisibility(View.GONE);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers and fills every asset view before setNativeAd, which is called last. A missing
     * text asset or star rating makes its view INVISIBLE, so the layout keeps its space, while a
     * missing icon uses GONE and frees that space. This method also hides adLoadingView, so both
     * ad paths clear the loading text.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Images that the SDK places inside the media view adjust their bounds to keep the
        // picture's aspect ratio.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        adLoadingView.setVisibility(View.GONE);

        // Video lifecycle callbacks are set only for ads with video content; the end callback only
        // defers to the base class.
        VideoController vc = nativeAd.getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Positions count the header as 0, so each is a navItems index plus one. The rate and
     * more-apps rows use the market scheme with a web fallback. The three app rows, 6 to 8, use
     * only the market scheme and print any failure. Home and the ads heading (1 and 5) do nothing
     * beyond selection.
     */
    public class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (position == 2) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(uri);
                    startActivity(launchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Uri uri;
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(uri);
                    startActivity(launchIntent);
                }
            }
            if (position == 3) {
                // Same text as action 4, the prefix plus this package's web address, with the
                // activity title as the chooser title.
                final String shareTitle = getString(R.string.share_title);
                final String shareText = getString(R.string.share_text_prefix);
                final String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

                Intent shareintent = new Intent(Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                shareintent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                shareintent.putExtra(Intent.EXTRA_TEXT, shareText + appUrl);
                startActivity(Intent.createChooser(shareintent, getTitle()));
            }
            if (position == 4) {
                try {
                    Uri uri = Uri.parse("market://search?q=pub:" + "Sample Studio" + "&hl=en");
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(uri);
                    startActivity(launchIntent);
                } catch (Exception e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + "Sample%20Studio" + "&hl=en");
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(uri);
                    startActivity(launchIntent);
                    e.printStackTrace();
                }
            }
            if (position == 6) {
                try {
                    Uri uri = Uri.parse("market://details?id=com.samplestudio.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper");
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(uri);
                    startActivity(launchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (position == 7) {
                try {
                    Uri uri = Uri.parse("market://details?id=com.samplestudio.flashlightonclap.flashlight.flash.light");
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(uri);
                    startActivity(launchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (position == 8) {
                try {
                    Uri uri = Uri.parse("market://details?id=com.samplestudio.lord.ganesh5d.live.wallpaper.animated.photo.editor");
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(uri);
                    startActivity(launchIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Exit closes every activity in the task. It calls finishAffinity on API 16 to 20, and
            // finishAndRemoveTask from API 21, which also removes the task from recents. Below API
            // 16 neither branch runs.
            if (position == 9) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    finishAffinity();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                }
            }

            // Every row except the header becomes the selected row and closes the drawer. Tapping
            // the header instead checks the previous selection again, so the highlight does not
            // move.
            if (position != 0) {
                selectedDrawerItem = position;
                closeDrawer(position);
            } else {
                drawerList.setItemChecked(selectedDrawerItem, true);
            }
        }
    }

    /**
     * Title and icon resource for one drawer row, fixed at construction.
     */
    private class NavItem {
        private String title;
        private int iconResId;

        public NavItem(String title, int iconResId) {
            this.title = title;
            this.iconResId = iconResId;

        }

        public String getTitle() {
            return title;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    /**
     * Adapter positions here exclude the header, so position 4 is the ads heading, not the More
     * Apps row.
     */
    private class NavAdapter extends BaseAdapter {
        ArrayList<NavItem> items;

        public NavAdapter(ArrayList<NavItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // The ads entry has its own layout, so the list recycles rows only into rows of the same kind.
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 4 ? 1 : 0;
        }

        /**
         * A row is inflated only when no recycled view is passed in. Position 4 uses its own
         * layout and keeps that layout's fixed content. Every other row has its title and icon set
         * again on each call, since a recycled row may still show another item's data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                if (position == 4) {
                    convertView = ((LayoutInflater) LaunchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nav_header_new, null);
                } else {
                    convertView = ((LayoutInflater) LaunchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nav_list_adapter, null);
                }
            }
            if (position != 4) {
                ImageView img = (ImageView) convertView.findViewById(R.id.img);
                TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
                nameTextView.setText(items.get(position).getTitle());
                img.setImageResource(items.get(position).getIconResId());
            }
            return convertView;
        }
    }
}
