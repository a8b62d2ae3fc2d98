/*
 * Runs a fullscreen start screen that asks for external-storage permissions, preloads native ads
 * and offers a popup button that opens a native ad panel once a popup ad has loaded. Tapping the
 * start area plays a bounce animation, and when it ends the activity either asks again for
 * permissions or moves to LaunchActivity, sometimes after showing the interstitial held in
 * SplashScreen's static fields. A grid of promoted apps is filled from a JSON text file on
 * external storage, or from a built-in list of six entries when that file gives nothing. After
 * AppListLoader reports completion, the grid is rebuilt from that file. Back opens
 * ExitAddsActivity for a result, and this activity finishes only if that result is RESULT_OK.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity.LaunchActivity;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity.SplashScreen;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds.ExitAddsActivity;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds.MyGridView;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds.AppAdItem;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds.AppListLoader;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds.AppGridAdapter;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds.AppListLoadListener;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.wave.WaveLoadingView;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity_main extends Activity
{
    /**
     * Set to true once loadPopupAd receives an ad. The popup button reads it to decide whether to
     * inflate an ad view or show the container empty.
     */
    public static boolean popupAdReady=false;
    /**
     * Holds the ad most recently loaded by loadPopupAd. Each new load replaces it, and
     * populateAdView renders whatever it holds when the button is tapped.
     */
    public static UnifiedNativeAd popupAd=null;
    /**
     * Static, so it outlives this activity and is shared with other classes. Every onCreate calls
     * loadContentAds, which appends up to five more ads, so the list grows with each creation of
     * the activity.
     */
    public static List<UnifiedNativeAd> loadedAds = new ArrayList<>();
    private AdLoader contentAdLoader;
    private LinearLayout popupButton;
    FrameLayout popupAdPlaceholder;
    RelativeLayout popupContainer;
    ImageView popupImageView;
    Animation popupAnimation;
    private TextView adHint;
    /**
     * Guards the popup button so that a second tap while the panel is open does nothing. Both
     * close paths reset it to false.
     */
    private boolean popupShowing=false;
    /**
     * Static flags set by the loader listener and read through isFirstBatchReady and
     * isSecondBatchReady. Nothing in this class clears them, so once set they stay true for the
     * life of the process.
     */
    static boolean firstBatchReady=false;
    static boolean secondBatchReady=false;
    RelativeLayout startContainer;
    TextView  titleText;
    Animation bounceAnimation;
    DisplayMetrics displayMetrics;
    MyGridView appGrid;
    ArrayList<AppAdItem> appItems;
    public static String allAppsUrl="https://ads.storage.example/textscripts/ExampleStudioAllApps.txt";
    public static String selectedAppsUrl="https://ads.storage.example/textscripts/ExampleStudioSelectedApps.txt";
    AppListLoadListener loadListener;
    String savedAppsJson;
    AppListLoader appListLoader;
    private Dialog permissionDialog;
    /**
     * Selects the dialog wording. Only mode 0 is set here, and it replaces the layout's text with
     * an "Allow ... to Access Permissions" message.
     */
    private int permissionDialogMode;
    /**
     * JSON field names that parseAppList reads from each entry of the "main_ads" array.
     */
    String appNameKey="app_name";
    String appPlayStoreLinkKey="app_play_store_link";
    String appIconLinkKey="app_icon_link";
    String versionNumberKey="version_number";
    String localIconPathKey="local_path_for_app_icon";
    /**
     * Built once when the activity is constructed, under the root of external storage. Reading it
     * needs storage permission, which is why each call to readAppsFile in loadAppList sits behind
     * a permission check.
     */
    String appsFilePath= Environment.getExternalStorageDirectory() + "/.ExampleStudio/MainPageAds.txt";

    /**
     * Requests native ads for the content unit. Each ad is appended to loadedAds as it arrives.
     * The listener may run several times for one request, once per ad returned.
     */
    private void loadContentAds() {
        contentAdLoader = new AdLoader.Builder(StartActivity_main.this, getString(R.string.admob_content_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        loadedAds.add(unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        contentAdLoader.isLoading();
                    }
                })
                .build();
        // Asks for up to five ads in a single request. The SDK may deliver fewer.
        contentAdLoader.loadAds(new AdRequest.Builder().build(),
                5);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is handled. Repeats and all other keys return false
        // without reaching the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // An open popup panel takes priority over leaving the screen. The popup branch returns
            // without calling the superclass, so the default back handling used in the other
            // branch is skipped and the exit screen does not open.
            if (popupContainer != null && popupContainer.getVisibility() == View.VISIBLE) {
                // Asks for a replacement ad before the panel is cleared. The popup button stays
                // hidden until the new ad arrives and loadPopupAd shows it again.
                loadPopupAd();
                popupAdPlaceholder.removeAllViews();
                popupContainer.setVisibility(View.GONE);
                popupShowing = false;
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
    private void showPermissionDialog()
    {
        // shouldShowRequestPermissionRationale returns true when a permission was denied earlier
        // but can still be requested. It returns false when the user has never been asked or has
        // chosen not to be asked again.
        boolean showRationale1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean showRationale2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // If either permission can still be requested, the custom dialog is shown. Otherwise only
        // the system settings page can grant the permission, so the else branch opens it.
        if(showRationale1==true || showRationale2==true)            {
            permissionDialog=new Dialog(StartActivity_main.this);
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.setContentView(R.layout.permissions_dialog);
            TextView notNow=(TextView)permissionDialog.findViewById(R.id.notnow);
            TextView dialogText=(TextView)permissionDialog.findViewById(R.id.dialogtext);
            if(permissionDialogMode==0)dialogText.setText("Allow "+getResources().getString(R.string.app_name)+" to Access Permissions");
            TextView continueText=(TextView)permissionDialog.findViewById(R.id.continue1);
            notNow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionDialog.dismiss(); 				}
            });
            continueText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses request code 0, the same code as onCreate. onRequestPermissionsResult
                    // only forwards to the superclass, so the outcome is not acted on here. The
                    // next bounce re-checks the permissions instead.
                    ActivityCompat.requestPermissions(StartActivity_main.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 0);
                    permissionDialog.dismiss();
                }
            });
            permissionDialog.show();
        }
        else
        {
            // Rationale is no longer shown, so send the user to the app's settings page
            Intent i=new Intent();
            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + this.getPackageName()));
            // NEW_TASK opens settings in its own task. NO_HISTORY and EXCLUDE_FROM_RECENTS keep
            // that settings screen off the back stack and out of the recents list.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            this.startActivity(i);
            Toast.makeText(this, "Click on Permissions and Allow Permissions", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No handling of the result here. The grant state is read again with checkSelfPermission
        // when the bounce ends and when the app list loads.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Registers each asset view with the ad view, fills them from the ad and hides any view whose
     * asset is null. setNativeAd comes after all asset views are set so the ad is bound to the
     * complete layout.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        MediaView mediaView = (MediaView)adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // The MediaView adds its own child views. When one is an ImageView, adjustViewBounds lets
        // it resize to keep the image's aspect ratio.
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

        // The close button lives inside the inflated ad layout. Like the back key, it clears the
        // panel, marks the popup as closed and requests a new ad.
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupAdPlaceholder.removeAllViews();
                popupContainer.setVisibility(View.GONE);
                popupShowing=false;
                loadPopupAd();
            }
        });

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Body, call-to-action, price, store and rating use INVISIBLE when missing, so they keep
        // their space in the layout. The icon uses GONE and collapses instead.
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

        // When the icon exists, its drawable is set before the view is made visible.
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
        VideoController vc = nativeAd.getVideoController();
        // Callbacks are attached only when the ad has video. The end callback just calls the
        // superclass.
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
     * Must run after setContentView, because it looks up views in the start layout. It ends with
     * the first popup ad request.
     */
    private void setupPopup()
    {
        // Initialises the Mobile Ads SDK with the app id from resources before the popup ad is
        // requested below.
        MobileAds.initialize(StartActivity_main.this,getString(R.string.admob_app_id));
        popupButton = (LinearLayout) findViewById(R.id.popupButton);
        popupAdPlaceholder = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        popupContainer = (RelativeLayout) findViewById(R.id.layoutContainer);
        popupAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_scale);
        popupImageView = (ImageView) findViewById(R.id.popUpImageView);
        adHint= (TextView)findViewById(R.id.ad_hint);
        // An empty click listener makes the container consume taps, so they do not reach the views
        // behind the open panel.
        popupContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Starts invisible. It becomes visible only when the popup button is tapped.
        popupContainer.setVisibility(View.INVISIBLE);
        popupButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the pulse, then hides and disables the button until loadPopupAd receives
                // another ad, and then shows the container.
                if (!popupShowing)
                {
                    popupAnimation.cancel();
                    popupAnimation.reset();
                    popupButton.clearAnimation();
                    popupButton.setVisibility(View.GONE);
                    popupButton.setEnabled(false);
                    popupContainer.setVisibility(View.VISIBLE);
                    popupShowing=true;
                    if (popupContainer.getVisibility() != View.VISIBLE) return;
                    // Without a loaded ad, the container is shown with an empty placeholder.
                    // Otherwise a fresh layout is inflated, filled and swapped in.
                    if (popupAdReady) {
                        View popupLayout = StartActivity_main.this.getLayoutInflater().inflate(R.layout.ad_unified_popup, null);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) popupLayout.findViewById(R.id.ad);
                        populateAdView(popupAd, adView);
                        popupAdPlaceholder.removeAllViews();
                        popupAdPlaceholder.addView(popupLayout);
                    }
                }
            }
        });
        // Makes the pulse loop until the button is tapped. loadPopupAd starts the pulse only when
        // the ad has an icon bitmap.
        popupAnimation.setRepeatCount(Animation.INFINITE);
        loadPopupAd();
    }
    /**
     * Returns null when the ad has no icon or the icon has no drawable. Otherwise the drawable is
     * cast to BitmapDrawable and its bitmap is returned.
     */
    private Bitmap getAdBitmap(UnifiedNativeAd nativeAd)
    {
        NativeAd.Image icon = nativeAd.getIcon();
        if(icon==null)return null;
        Drawable drawable = icon.getDrawable();
// create a bitmap from the Drawable
        if(drawable==null)return null;
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        return bitmap;
    }
    /**
     * Each call builds a new loader and requests a single ad, tagged with the test device id from
     * resources. A failure leaves the button and popupAd as they were.
     */
    private void loadPopupAd()
    {
        AdLoader.Builder builder=new AdLoader.Builder(getApplicationContext(),getString(R.string.admob_content_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                popupAdReady=true;
                Bitmap bitmap=getAdBitmap(ad);
                // An icon bitmap is shown with the pulse animation and the hint. Without one, the
                // built-in ad drawable is shown instead, the pulse is stopped and the hint is
                // hidden.
                if(bitmap!=null)
                {
                    popupImageView.setImageBitmap(bitmap);
                    adHint.setVisibility(View.VISIBLE);
                    popupButton.startAnimation(popupAnimation);
                }
                else
                {
                    popupImageView.setImageResource(R.drawable.ad);
                    popupButton.clearAnimation();
                    adHint.setVisibility(View.GONE);
                    // The cast requires R.drawable.ad to be a frame animation. Its frames are
                    // started because the drawable does not animate on its own.
                    AnimationDrawable anim= (AnimationDrawable) popupImageView.getDrawable();
                    anim.start();
                }
                popupAd=ad;
                // The only place the popup button is shown and re-enabled after a tap hides it.
                popupButton.setVisibility(View.VISIBLE);
                popupButton.setEnabled(true);
            }
        });
        AdLoader adLoader=builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before anything else, so failures later in onCreate are
        // captured.
        Fabric.with(this, new Crashlytics());
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The title feature must be requested before setContentView. Calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_layout);
        // Requests both storage permissions at startup with request code 0. The bounce handler
        // later checks whether they were granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        loadContentAds();
        setupPopup();
        WaveLoadingView mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.RECTANGLE);
        mWaveLoadingView.setBottomTitleSize(18);
        // Progress 80, amplitude ratio 60 and a 2000 ms animation define how the wave view is
        // drawn.
        mWaveLoadingView.setProgressValue(80);
        mWaveLoadingView.setAmplitudeRatio(60);
        mWaveLoadingView.setTopTitleStrokeWidth(3);
        mWaveLoadingView.setAnimDuration(2000);
        mWaveLoadingView.startAnimation();

        titleText=(TextView)findViewById(R.id.t1);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fnn3.ttf"));
        // A white shadow with radius 2, offset 2 px right and 2 px down.
        titleText.setShadowLayer(2, 2, 2, Color.parseColor("#ffffff"));
        startContainer = (RelativeLayout) findViewById(R.id.start);
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        // Navigation is deferred to the end of the bounce, so the tap feedback plays before the
        // screen changes.
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Runtime permissions exist only from API 23. Both permissions must be granted,
                // otherwise the dialog path runs and the screen stays.
                if (Build.VERSION.SDK_INT >= 23 &&
                        (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
                {permissionDialogMode=0;  showPermissionDialog();}
                else
                {
                    // When an interstitial exists, closing it leads to LaunchActivity. The same
                    // callback increments the show count, restarts the shared timer and loads the
                    // next interstitial into the same static instance.
                    if(SplashScreen.interstitialAd!=null)
                    {
                        SplashScreen.interstitialAd.setAdListener(new AdListener()
                        {
                            @Override
                            public void onAdClosed()
                            {
                                super.onAdClosed();
                                startActivity(new Intent(getApplicationContext(), LaunchActivity.class));
                                finish();
                                SplashScreen.adShowCount++;
                                SplashScreen.adTimer.start();
                                AdRequest adRequest = new AdRequest.Builder().addTestDevice(StartActivity_main.this.getString(R.string.test_device)).build();
                                SplashScreen.interstitialAd.loadAd(adRequest);
                            }
                        });
                    }
                    else {startActivity(new Intent(getApplicationContext(), LaunchActivity.class)); finish();}
                    // The interstitial is shown while adTimer runs and none has been shown yet,
                    // or once the timer has finished and one has been shown. If the
                    // interstitial is null here, LaunchActivity was already started above.
                    if((SplashScreen.adTimerFinished==false && SplashScreen.adShowCount==0) || (SplashScreen.adTimerFinished==true && SplashScreen.adShowCount>0))
                    {
                        // Worked cases for the condition above. With the timer running and a count
                        // of 0, the ad is shown if it is loaded. With the timer running and a
                        // count of 1, the else branch launches directly. With the timer finished
                        // and a count of 2, the ad is shown again.
                        if(SplashScreen.interstitialAd!=null)
                        {
                            // If the interstitial has not loaded yet, the user is not kept waiting
                            // and goes straight to LaunchActivity.
                            if(SplashScreen.interstitialAd.isLoaded())SplashScreen.interstitialAd.show();
                            else {startActivity(new Intent(getApplicationContext(), LaunchActivity.class)); finish();}
                        }
                    }
                    else if(SplashScreen.interstitialAd!=null) {startActivity(new Intent(getApplicationContext(), LaunchActivity.class)); finish();}
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Each tap restarts the bounce, so every tap that completes the animation runs the
        // navigation check again.
        startContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startContainer.startAnimation(bounceAnimation);
            }
        });

        // The grid must be found before loadAppList, which sets its adapter and layout.
        appGrid =findViewById(R.id.gridView);
        loadAppList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first start, so the list is loaded twice then. It runs
        // again on every return to the screen, which picks up permissions granted in the meantime.
        loadAppList();
    }

    /**
     * Shows the saved or built-in list at once. When the network is up and permission allows, it
     * also starts AppListLoader, and the grid is rebuilt from the file when the loader reports
     * completion.
     */
    public void loadAppList() {
        appItems = new ArrayList<>();
        if(isNetworkAvailable(getApplicationContext())==true) {
            // The loader may call back from a worker thread, so completion is moved to the UI
            // thread. The Handler created there runs the delayed read on the main looper.
            loadListener = new AppListLoadListener() {
                @Override
                public void onLoadCompleted() {
                    System.out.println("AAAA  completed main thread");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Handler handler = new Handler();
                            // After a 500 ms delay the file is re-read. An empty result leaves the
                            // grid showing the list it already had.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    String json = readAppsFile();
                                    System.out.println("AAAA  length=" + json.length());
                                    if (json.length() > 0) {
                                        System.out.println("AAAA  length>0");
                                        // Reassigning appItems matters for clicks, because the
                                        // click listener indexes appItems at click time and so
                                        // must match this new adapter.
                                        appItems = parseAppList(json);
                                        AppGridAdapter adapter = new AppGridAdapter(getApplicationContext(), appItems, 1);
                                        adapter.notifyDataSetChanged();
                                        appGrid.setAdapter(adapter);
                                        updateGridLayout();
                                    }
                                }
                            }, 500);
                        }
                    });
                }

                @Override
                public void onFirstBatchReady() {
                    firstBatchReady = true;
                }

                @Override
                public void onSecondBatchReady() {
                    secondBatchReady = true;
                }
            };
            // Either permission alone is enough to start the loader, since the check uses OR.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                appListLoader = new AppListLoader(getApplicationContext(), loadListener);
                appListLoader.start();
            }
        }
       // The same OR check guards the read. savedAppsJson is a field, so if the check fails it
       // keeps the value from an earlier call.
       if(ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED) savedAppsJson = readAppsFile();
        // A null or empty saved string falls back to six hard-coded entries with names and store
        // links only.
        if (savedAppsJson != null && savedAppsJson.length() > 0) {
            appItems = parseAppList(savedAppsJson);
        } else {
            // Built-in fallback list when no saved list is available
            for (int i = 0; i < 6; i++) {
                AppAdItem item = new AppAdItem();
                if (i == 0)
                {
                    // The https store link is used only if setting the market link throws.
                    try {
                        item.setPlayStoreLink("market://details?id=com.examplestudio.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper");
                    } catch (Exception e) {
                        e.printStackTrace();
                        item.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.examplestudio.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper");
                    }
                    item.setAppName("Name Photo on birthday cake");
                } else if (i == 1)
                {
                    try {
                        item.setPlayStoreLink("market://details?id=com.examplestudio.photo.in.aquarium.live.wallpaper.under.water.fishes.editor");
                    } catch (Exception e) {
                        e.printStackTrace();
                        item.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.examplestudio.photo.in.aquarium.live.wallpaper.under.water.fishes.editor");
                    }
                    item.setAppName("Photo in Aquarium LWP");
                } else if (i == 2)
                {
                    try {
                        item.setPlayStoreLink("market://details?id=com.examplestudio.photovideomakerwithmusic.photo.video.maker.music.slideshow.editor.maker");
                    } catch (Exception e) {
                        e.printStackTrace();
                        item.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.examplestudio.photovideomakerwithmusic.photo.video.maker.music.slideshow.editor.maker");
                    }
                    item.setAppName("Photo Video Maker");
                } else if (i == 3)
                {
                    try {
                        item.setPlayStoreLink("market://details?id=com.examplestudio.mobilelocation.live.mobile.location.tracker");
                    } catch (Exception e) {
                        e.printStackTrace();
                        item.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.examplestudio.mobilelocation.live.mobile.location.tracker");
                    }
                    item.setAppName("Mobile Location");
                } else if (i == 4)
                {
                    try {
                        item.setPlayStoreLink("market://details?id=com.examplestudio.nameart.name.art.photo.editor.write.name.on.pics");
                    } catch (Exception e) {
                        e.printStackTrace();
                        item.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.examplestudio.nameart.name.art.photo.editor.write.name.on.pics");
                    }
                    item.setAppName("Name Art Editor");
                } else if (i == 5)
                {
                    try {
                        item.setPlayStoreLink("market://details?id=com.examplestudio.photoart.pic.art.photo.editor.create.art.on.photos");
                    } catch (Exception e) {
                        e.printStackTrace();
                        item.setPlayStoreLink("https://play.google.com/store/apps/details?id=com.examplestudio.photoart.pic.art.photo.editor.create.art.on.photos");
                    }
                    item.setAppName("Photo Art Editor");
                }
                appItems.add(item);
            }
        }
        AppGridAdapter adapter = new AppGridAdapter(getApplicationContext(), appItems, 1);
        adapter.notifyDataSetChanged();
        appGrid.setAdapter(adapter);
        updateGridLayout();
        // Opens the tapped item's link with ACTION_VIEW. Any exception, such as no activity able
        // to handle the link, is printed and ignored.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    Uri uri = Uri.parse(appItems.get(position).getPlayStoreLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
       // Request code 10 is matched in onActivityResult. The default back behaviour is not called,
       // so this activity stays until the exit screen returns RESULT_OK.
       startActivityForResult(new Intent(getApplicationContext(),ExitAddsActivity.class),10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==10)
        {
            // Only RESULT_OK from the exit screen closes this activity.
            if(resultCode==RESULT_OK)this.finish();
        }
    }

    private void updateGridLayout()
    {
        // Lists of six or fewer items use the expanded grid. Larger lists get a fixed height of
        // screen height / 2.25, for example 1920 px / 2.25 = 853.33, which truncates to 853.
        if(appItems.size()<=6) {appGrid.setExpanded(true);
        System.out.println("AAAA  size<6=" + appItems.size());}
        else
        {
            System.out.println("AAAA  size>6");
            appGrid.setExpanded(false);DisplayMetrics metrics=new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float height=metrics.heightPixels/2.25f;
            int h=(int)height;
            // Replaces the grid's layout params with LinearLayout params, which assumes the grid's
            // parent is a LinearLayout.
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h);
            appGrid.setLayoutParams(lp);
        }
    }

    private boolean isNetworkAvailable(Context ctx)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, or when one exists but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Joins all lines without separators and returns "" when the file is missing. If reading fails
     * partway, the partial text is cleared, so the caller sees "" rather than truncated JSON.
     */
    public String readAppsFile()
    {
        BufferedReader reader=null;
        File appsFile=new File(appsFilePath);
        StringBuilder str=new StringBuilder();
        if(appsFile.exists()){
        try{
            reader=new BufferedReader(new FileReader(appsFile));
            String line;
            while((line=reader.readLine())!=null) {
                str.append(line);
            }
        }catch(IOException e){
            e.printStackTrace();
            if(str.length()>0) str.delete(0,str.length());
        }finally{
            // The reader is closed in finally whether or not reading succeeded. A failure on close
            // is only printed.
            if(reader!=null){
                try{
                    reader.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        } }
        return str.toString();
    }

    /**
     * Expects an object holding a "main_ads" array. A missing name, icon link, store link or
     * integer version throws JSONException, which ends the loop and returns the entries parsed
     * before it. A missing "main_ads" returns an empty list.
     */
    private ArrayList<AppAdItem> parseAppList(String json){
        ArrayList<AppAdItem> list=new ArrayList<>();
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject == JSONObject.NULL) {}
            else {
                JSONArray array=jsonObject.getJSONArray("main_ads");
                if(array==null || array.length()<=0) return list;
                for(int i=0;i<array.length();i++)
                {
                    JSONObject appJson=array.getJSONObject(i);
                    if(appJson==JSONObject.NULL) continue;
                    AppAdItem item=new AppAdItem();
                    item.setAppName(appJson.getString(appNameKey));
                    item.setAppIconLink(appJson.getString(appIconLinkKey));
                    // The local icon path is optional. Its own try block means a missing key skips
                    // only that field and keeps the entry.
                    try
                    {
                        String path=appJson.getString(localIconPathKey);
                        if(path!=null)item.setLocalIconPath(path);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    item.setPlayStoreLink(appJson.getString(appPlayStoreLinkKey));
                    item.setVersionNumber(appJson.getInt(versionNumberKey));
                    list.add(item);
                }
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        return list;
    }
   /**
    * Reports whether the loader listener has signalled its second batch. The flag is static, so
    * any class can query it without an instance.
    */
   public static boolean isSecondBatchReady()
   {
       return secondBatchReady;
   }
    public static boolean isFirstBatchReady()
    {
        return firstBatchReady;
    }
}
