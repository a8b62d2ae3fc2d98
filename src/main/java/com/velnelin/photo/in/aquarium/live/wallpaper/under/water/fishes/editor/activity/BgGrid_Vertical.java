/*
 * Shows the photo frames from AppConfig.frames as a two-column grid and opens MainActivity with
 * the chosen frame index. onCreate picks one of three setups. With a network and native ads in
 * StartActivity_main.loadedAds, it uses a FrameAdapter over items and frameIndexes with a random
 * ad in each ad slot. With no loaded ads but popupAdReady set, it uses the same layout filled with
 * popupAd. Otherwise it uses a plain DefaultFrameAdapter. Taps come back through onFrameClick from
 * FrameAdapter or onFrameOpen from DefaultFrameAdapter, and back presses and FrameAdapter taps may
 * first show the interstitial kept in SplashScreen statics, gated by its timer flag and show
 * count.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.AppConfig;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.StartActivity_main;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BgGrid_Vertical extends AppCompatActivity implements FrameAdapter.FrameClickListener, DefaultFrameAdapter.DefaultFrameItemListener{

    /**
     * Set in onCreate to the number of ads in StartActivity_main.loadedAds; addItemsRandom picks
     * ad indexes from 0 to adCount - 1.
     */
    public static int adCount;
    /**
     * Spacing of ad rows: ads go at positions 0, 7, 14 and so on, so each ad is followed by up to
     * six frames.
     */
    public static int adInterval=7;
    FrameAdapter adapter;
    /**
     * Both lists are always inserted into at the same index, so position p in items and in
     * frameIndexes describes the same row.
     */
    private List<Object> items=new ArrayList<>();
    private List<Object> frameIndexes=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_grid);
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_frames);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Photo Frames");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitleTextColor(Color.WHITE);

        android.util.DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo() returns null when there is no default network; that case and a
        // network that is not connecting both lead to the ad-free grid in the last branch.
        if(activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

            adCount = StartActivity_main.loadedAds.size();
            // Only a count above zero reaches addItemsRandom, because random.nextInt(adCount)
            // needs a positive bound.
            if (adCount > 0){

                // An exception while filling the lists is only printed, and the adapter below is
                // built over whatever rows were added before it.
                try {

                    addItemsRandom(AppConfig.frames);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The adapter stores these same list objects and reads a frame row's index from
                // frameIndexes at the row's own position.
                adapter=new FrameAdapter(BgGrid_Vertical.this, items, frameIndexes, AppConfig.frames);
                // With two columns and adInterval 7, the six frames between two full-width ads
                // fill exactly three rows of two.
                GridLayoutManager gridLayoutManager= new GridLayoutManager(getApplicationContext(), 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // frames take one column, native ads the full row
                        switch(adapter.getItemViewType(position)){

                            case 0: return 1;
                            case 1: return 2;
                            default: return -1;

                        }

                    }
                });

                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(adapter);


            }else{
                // Without loaded native ads, the single popupAd is used if StartActivity_main
                // reports it ready.
                if (StartActivity_main.popupAdReady){

                    try {

                        addItemsSequential(AppConfig.frames);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    adapter=new FrameAdapter(BgGrid_Vertical.this, items, frameIndexes, AppConfig.frames);
                    GridLayoutManager gridLayoutManager= new GridLayoutManager(getApplicationContext(), 2);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            switch(adapter.getItemViewType(position)){

                                case 0: return 1;
                                case 1: return 2;
                                default: return -1;

                            }

                        }
                    });

                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(adapter);


                }else{
                    // No ad to place: DefaultFrameAdapter lists the frames alone and reports taps
                    // through onFrameOpen.
                    GridLayoutManager gridLayoutManager= new GridLayoutManager(getApplicationContext(), 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(new DefaultFrameAdapter(BgGrid_Vertical.this, AppConfig.frames));
                }

            }

        }else{
            // Offline, the same ad-free grid is used as when no ad is ready.
            GridLayoutManager gridLayoutManager= new GridLayoutManager(getApplicationContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(new DefaultFrameAdapter(BgGrid_Vertical.this, AppConfig.frames));
        }
    }

    private RecyclerView recyclerView;

    /**
     * Builds the two aligned lists. First each frame gets an Integer row whose frameIndexes entry
     * equals its position, then ad rows are inserted, each pushing the rows after it down by one.
     * Example with 12 frames: an ad goes in at 0 (frames move to 1..12), then at 7 (frame 6 moves
     * to 8), giving 14 rows. The loop bound items.size() grows with each insert, which is what
     * lets the later slots be reached.
     */
    private void addItemsRandom(int[] frames) {
        for (int i = 0; i < frames.length; i++) {
            items.add(i);
            // This appends, since the list holds exactly i entries at this point.
            frameIndexes.add(i, i);
        }
        Random random = new Random();
        // insert a randomly chosen native ad at every adInterval-th position
        for (int i = 0; i < items.size(); i++) {
            if (i % adInterval == 0) {
                // Any loaded ad may be picked for any slot, so one ad can appear in several rows.
                items.add(i, StartActivity_main.loadedAds.get(random.nextInt(adCount)));
                // Keeps frameIndexes aligned with items. The adapter binds ad rows from items, so
                // this 0 is never used as a frame index.
                frameIndexes.add(i,0);
            }
        }
    }

    /**
     * Same layout as addItemsRandom, but every ad slot holds the same StartActivity_main.popupAd
     * object.
     */
    private void addItemsSequential(int[] frames){
        for (int i = 0; i < frames.length; i++) {
            items.add(i);
            frameIndexes.add(i, i);
        }
        // insert the single native ad at every adInterval-th position
        for (int i = 0; i < items.size(); i++) {
            if (i % adInterval == 0) {
                // Every slot holds the same object, and FrameAdapter treats it as an ad row only
                // if it is a UnifiedNativeAd.
                items.add(i, StartActivity_main.popupAd);
                frameIndexes.add(i,0);
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it passes the same interstitial
        // gate; overridePendingTransition(0, 0) drops the exit animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back shows the shared interstitial when the gate below allows it. In that case the screen
     * closes from the listener's onAdClosed() callback, not here.
     */
    @Override
    public void onBackPressed() {
        if (SplashScreen.interstitialAd != null){
            // The interstitial is shared through SplashScreen statics, so this listener replaces
            // the one set by the previous screen. Its onAdClosed() callback closes this screen, counts the
            // show, restarts the 61-second timer and requests the next interstitial.
            SplashScreen.interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                    SplashScreen.adShowCount++;
                    if (SplashScreen.adTimer!=null){
                        SplashScreen.adTimer.start();
                    }
                    AdRequest request=new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                    SplashScreen.interstitialAd.loadAd(request);
                }
            });
        }else{
            // With no interstitial object the screen simply closes here.
            finish();
        }

        // The gate is open before any show while the timer has not finished, because
        // adTimerFinished starts false. After a show it stays closed until the 61-second timer's
        // onFinish sets the flag. Example: the first back press, with adShowCount 0, may show an
        // ad, but a press 30 seconds after that show, with adShowCount 1 and the timer still
        // running, just finishes.
        if ((!SplashScreen.adTimerFinished & SplashScreen.adShowCount == 0)||(SplashScreen.adTimerFinished & SplashScreen.adShowCount > 0)){
            if (SplashScreen.interstitialAd != null){
                // When interstitialAd.isLoaded() is true, show() is called and finishing is left to the
                // listener above.
                if (SplashScreen.interstitialAd.isLoaded()) {
                    SplashScreen.interstitialAd.show();
                } else {
                    // The gate is open but the ad is still loading, so the screen closes without
                    // one.
                    finish();
                }
            }
        }else{
            // With the gate closed the screen closes without an ad.
            finish();
        }
    }

    @Override
    public void onFrameClick(final int frameIndex){
        if (SplashScreen.interstitialAd != null){

            // When this path is taken, the editor opens from the interstitial's onAdClosed() callback. The
            // callback also counts the show, restarts the timer and requests the next
            // interstitial.
            SplashScreen.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Intent intent = new Intent(BgGrid_Vertical.this, MainActivity.class);
                    intent.putExtra("frames_position", frameIndex);
                    startActivity(intent);
                    SplashScreen.adShowCount++;
                    SplashScreen.adTimer.start();
                    AdRequest request=new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                    SplashScreen.interstitialAd.loadAd(request);
                }
            });
        }else{

            // Without an interstitial the editor opens here, which is why the checks below open it
            // only when interstitialAd is not null.
            Intent intent = new Intent(BgGrid_Vertical.this, MainActivity.class);
            intent.putExtra("frames_position", frameIndex);
            startActivity(intent);

        }


        if ((!SplashScreen.adTimerFinished & SplashScreen.adShowCount == 0)||(SplashScreen.adTimerFinished & SplashScreen.adShowCount > 0)){
            if (SplashScreen.interstitialAd != null) {
                if (SplashScreen.interstitialAd.isLoaded()) {
                    SplashScreen.interstitialAd.show();
                }else{
                    Intent intent = new Intent(BgGrid_Vertical.this, MainActivity.class);
                    intent.putExtra("frames_position", frameIndex);
                    startActivity(intent);
                }
            }
        }else if (SplashScreen.interstitialAd != null){
            Intent intent = new Intent(BgGrid_Vertical.this, MainActivity.class);
            intent.putExtra("frames_position", frameIndex);
            startActivity(intent);
        }

    }

    /**
     * Callback from DefaultFrameAdapter on the grids built without ads; it opens the editor
     * directly with no interstitial gate.
     */
    @Override
    public void onFrameOpen(int frameIndex){

        Intent intent = new Intent(BgGrid_Vertical.this, MainActivity.class);
        intent.putExtra("frames_position", frameIndex);
        startActivity(intent);
    }
}
