/*
 * Runs the launch screen. It starts the ads SDK and creates the interstitial, the 61-second
 * CountDownTimer and the show count that other screens share through static fields, and when
 * online it requests five native ads into CachedAd slots. After 800 ms a background thread counts
 * progress from 1 to 100, sleeping progressDelay milliseconds per step and posting each value to
 * the main thread for the wave view and percentage text. Each posted step reinstalls an
 * interstitial listener, and the screen moves to StartActivity_main either after a shown
 * interstitial is closed or at 100% if none was shown. Back exits the process, as do home and
 * recent apps while progress is below 100.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.AppLoader;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.CachedAd;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.StartActivity_main;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.wave.WaveView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

public class SplashScreen extends AppCompatActivity {

    TextView titleText1, titleText2, titleText3;
    ImageView splashImage;
    TextView progressText;
    TextView progressNumber;

    DisplayMetrics displayMetrics;
    int screenWidth;
    private WaveView waveView;

    /**
     * Written only by the counting thread and read by posted runnables and the home and
     * recent-apps listener; it rises from 0 to 100 and never falls.
     */
    int progress = 0;

    AdRequest adRequest;

    /**
     * Static so other screens such as BgGrid_Vertical can reach it; they install their own
     * listener before showing it.
     */
    public static  InterstitialAd interstitialAd;

    /**
     * Started after each closed interstitial; its ticks and finish drive adTimerFinished.
     */
    public static CountDownTimer adTimer;

    /**
     * Counts interstitials that reached a listener's onAdClosed() callback. Zero means none yet, which the
     * show gate on other screens relies on.
     */
    public static int adShowCount = 0;

    /**
     * Starts false, is held false while the timer runs and turns true on finish; the show gate on
     * other screens reads it.
     */
    public static boolean adTimerFinished;

    Handler uiHandler = new Handler();
    /**
     * Cleared either when an interstitial is shown from onAdLoaded() or when the splash advances
     * at 100%; whichever clears it first wins, and the other then does nothing.
     */
    boolean interstitialPending = true;

    /**
     * Milliseconds slept per percent: 22 ms over 100 steps gives about 2.2 seconds of progress
     * after the 800 ms start delay.
     */
    int progressDelay;

    AppLoader loader;

    /**
     * Shared list of the five native ad slots, always in slot order 1 to 5, whichever load
     * finishes first.
     */
    public static ArrayList<CachedAd> nativeAdLoaders;

    CachedAd nativeAdLoader1;

    CachedAd nativeAdLoader2;

    CachedAd nativeAdLoader3;

    CachedAd nativeAdLoader4;

    CachedAd nativeAdLoader5;

    /**
     * Creates and adds all five slots before any load starts, so nativeAdLoaders has its full size
     * while ads are still loading. The loads are requested in the order 1, 2, 3, 5, 4, but each
     * writes only to its own fixed slot.
     */
    private void initAds(){

        nativeAdLoaders = new ArrayList<>();
        nativeAdLoader1 = new CachedAd();
        nativeAdLoaders.add(nativeAdLoader1);
        nativeAdLoader2 = new CachedAd();
        nativeAdLoaders.add(nativeAdLoader2);
        nativeAdLoader3 = new CachedAd();
        nativeAdLoaders.add(nativeAdLoader3);
        nativeAdLoader4 = new CachedAd();
        nativeAdLoaders.add(nativeAdLoader4);
        nativeAdLoader5 = new CachedAd();
        nativeAdLoaders.add(nativeAdLoader5);

        loadNativeAd1();
        loadNativeAd2();
        loadNativeAd3();
        loadNativeAd5();
        loadNativeAd4();

    }

    /**
     * Requests one native ad for slot 1; on success the ad is stored in the slot and the slot is
     * marked loaded. A failure to build or start the request is caught and printed, so initAds
     * goes on to the next slot.
     */
    private void loadNativeAd1(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAppInstallAd) {
                    nativeAdLoader1.setNativeAd(nativeAppInstallAd);
                    nativeAdLoader1.markLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            AdRequest request = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

            adLoader.loadAd(request);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Same steps as loadNativeAd1, filling slot 2.
     */
    private void loadNativeAd2() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAppInstallAd) {
                    nativeAdLoader2.setNativeAd(nativeAppInstallAd);
                    nativeAdLoader2.markLoaded();

                }
            });

            AdLoader adLoader = builder.build();

            AdRequest request = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
            adLoader.loadAd(request);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same steps as loadNativeAd1, filling slot 3.
     */
    private void loadNativeAd3() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAppInstallAd) {
                    nativeAdLoader3.setNativeAd(nativeAppInstallAd);
                    nativeAdLoader3.markLoaded();
                }
            });

            AdLoader adLoader = builder.build();

            AdRequest request = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

            adLoader.loadAd(request);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same steps as loadNativeAd1, filling slot 4.
     */
    private void loadNativeAd4() {

        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAppInstallAd) {
                    nativeAdLoader4.setNativeAd(nativeAppInstallAd);
                    nativeAdLoader4.markLoaded();
                }
            });

            AdLoader adLoader = builder.build();

            AdRequest request = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

            adLoader.loadAd(request);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same steps as loadNativeAd1, filling slot 5.
     */
    private void loadNativeAd5() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAppInstallAd) {
                    nativeAdLoader5.setNativeAd(nativeAppInstallAd);
                    nativeAdLoader5.markLoaded();
                }
            });

            AdLoader adLoader = builder.build();

            AdRequest request = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

            adLoader.loadAd(request);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        titleText1 = (TextView) findViewById(R.id.an1);
        titleText2 = (TextView) findViewById(R.id.an2);
        titleText3 = (TextView) findViewById(R.id.an3);
        waveView = (WaveView) findViewById(R.id.wave_view);
        waveView.setProgress(0);

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // This request serves the first interstitial load; later loads build a fresh one.
        adRequest=new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

        // Assigned to the static field, so other screens reach this interstitial after the splash
        // is gone.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Loading starts before the listener is attached; this first listener stays until the
        // first progress tick replaces it, about 800 ms or more later.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {

            }

            // Counts the show, restarts the timer that keeps the show gate on other screens closed
            // for 61 seconds, and requests the next interstitial.
            @Override
            public void onAdClosed() {
                adShowCount ++;
                adTimer.start();
                adRequest=new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                interstitialAd.loadAd(adRequest);
            }

            // While this listener is installed, a failed load is retried at once with a fresh
            // request.
            @Override
            public void onAdFailedToLoad(int i) {
                adRequest=new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                interstitialAd.loadAd(adRequest);
            }
        });

        // adTimerFinished turns true once 61 seconds have passed since the last ad was shown
        adTimer = new CountDownTimer(61000,50){

            @Override
            public void onTick(long l) {
                adTimerFinished = false;
            }

            @Override
            public void onFinish() {
                adTimerFinished = true;
            }
        };

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Native ads are requested only when a network is active; both branches use the same 22 ms
        // delay.
        if(activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

            initAds();
            progressDelay = 22;

        }else{

            progressDelay = 22;

        }

        // Looked up here, before the first posted runnable can use them at least 800 ms later.
        progressText = (TextView) findViewById(R.id.progress_text);
        progressNumber = (TextView) findViewById(R.id.progress_num);


        // The loader gets its listener and is registered at the end of onCreate, and onDestroy
        // unregisters it.
        loader = new AppLoader(this);

        // Counting starts 800 ms after onCreate, on a new thread so the sleeps do not block the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                new Thread(new Runnable() {

                    @Override

                    public void run(){

                        // Runs 100 times: progress goes 1, 2, ... 100, and the loop ends once it
                        // reaches 100.
                        while (progress < 100) {


                            progress += 1;
                            // Update the progress bar and display the

                            //current value in the text view

                            SplashScreen.this.runOnUiThread(new Runnable() {

                                @Override

                                public void run() {
                                    waveView.setProgress(progress);
                                }

                            });

                            // uiHandler was created on the main thread with the activity, so this
                            // runnable runs there too. It reads progress when it runs, not when it
                            // was posted, so several queued runnables can all see 100; the
                            // interstitialPending check below lets only the first of them
                            // navigate.
                            uiHandler.post(new Runnable() {

                                @Override

                                public void run() {

                                    progressNumber.setText(progress + "%  ");
                                    // Reinstalled on every tick. Its onAdLoaded() calls interstitialAd.show()
                                    // only while interstitialPending is set. Its onAdClosed() opens
                                    // StartActivity_main, counts the show, starts the 61-second
                                    // timer and requests the next interstitial.
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            // Showing clears the flag, which also stops the 100%
                                            // branch below from navigating while the ad is open;
                                            // navigation then waits for onAdClosed().
                                            if (interstitialPending) {
                                                interstitialAd.show();
                                                interstitialPending = false;
                                            }
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();

                                            // The splash finishes here rather than at 100%,
                                            // because interstitialPending was cleared when the ad
                                            // was shown.
                                            Intent mainIntent = new Intent(SplashScreen.this, StartActivity_main.class);
                                            SplashScreen.this.startActivity(mainIntent);
                                            SplashScreen.this.finish();
                                            adShowCount ++;
                                            adTimer.start();
                                            adRequest=new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                                            interstitialAd.loadAd(adRequest);

                                        }
                                    });
                                    // If no interstitial was shown by 100%, the splash moves on by
                                    // itself. Clearing the flag stops a late onAdLoaded() from showing one
                                    // afterwards.
                                    if (progress == 100){
                                        if (interstitialPending){
                                            interstitialPending = false;
                                            Intent mainIntent = new Intent(SplashScreen.this, StartActivity_main.class);
                                            SplashScreen.this.startActivity(mainIntent);
                                            SplashScreen.this.finish();
                                        }
                                    }

                                }

                            });

                            try {

                                // An interrupt is only printed, and the loop carries on with the
                                // next step.
                                Thread.sleep(progressDelay);

                            } catch (InterruptedException e) {

                                e.printStackTrace();

                            }

                        }

                    }

                }).start();

            }
        }, 800);
        // Each title and the splash image start an entrance animation from anim resources, and the
        // titles also get an asset font, a text colour and a shadow.
        final Animation animTitle1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sils);
        titleText1.startAnimation(animTitle1);
        Typeface custom_font1 = Typeface.createFromAsset(getAssets(), "fonts/fnn3.ttf");
        titleText1.setTypeface(custom_font1);
        titleText1.setTextColor(Color.parseColor("#9909c1"));
        titleText1.setShadowLayer(2, 1, 1, Color.parseColor("#ffffff"));


        final Animation animTitle2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sirs);
        titleText2.startAnimation(animTitle2);
        Typeface custom_font2 = Typeface.createFromAsset(getAssets(), "fonts/fnn2.ttf");
        titleText2.setTypeface(custom_font2);
        titleText2.setShadowLayer(2, 1, 1, Color.parseColor("#ffffff"));
        titleText2.setTextColor(Color.parseColor("#FF9800"));



        final Animation animTitle3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sirs);
        titleText3.startAnimation(animTitle3);
        Typeface custom_font3 = Typeface.createFromAsset(getAssets(), "fonts/fnn5.ttf");
        titleText3.setTypeface(custom_font3);
        titleText3.setShadowLayer(2, 1, 1, Color.parseColor("#ffffff"));
        titleText3.setTextColor(Color.parseColor("#ffffff"));

        splashImage = (ImageView) findViewById(R.id.splash_image);
        final Animation animSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        splashImage.startAnimation(animSlide);

        // quit the app if the home key or recent apps is pressed before the progress has completed
        loader.setListener(new AppLoader.AppLoaderListener() {
            @Override
            public void onHomeKey() {
                // Once progress reaches 100 the home key does nothing here and the app keeps
                // running.
                if (progress < 100){
                    System.exit(0);
                }
            }

            @Override
            public void onRecentApps() {
                // Recent apps is handled the same way as the home key.
                if (progress < 100){
                    System.exit(0);
                }
            }
        });

        loader.register();

    }

    @Override
    protected void onDestroy() {
        // Pairs with loader.register() at the end of onCreate.
        loader.unregister();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the splash, then System.exit(0) ends the whole process,
        // so back during the splash quits the app instead of moving on.
        super.onBackPressed();
        System.exit(0);
    }
}
