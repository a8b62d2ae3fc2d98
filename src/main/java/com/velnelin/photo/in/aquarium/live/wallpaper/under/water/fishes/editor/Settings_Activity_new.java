/*
 * Settings screen that fills its checkboxes, radio group and seek bars from the default
 * SharedPreferences and writes each change back. The four named seek bars (fish speed, fish size,
 * bubble count, bubble size) save on every progress change through onProgressChanged. The eight
 * numbered bars are saved only in onPause and restored in onResume. onCreate also copies the
 * stored fish speed, fish size and bubble count into AppConfig's static fields. The ad banner area
 * is shown only while a network connection exists.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Settings_Activity_new extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Preference keys for the eight numbered seek bars, written in onPause and read in onResume.
     */
    private String seekBarKey1 = "seekbar1";
    private String seekBarKey2 = "seekbar2";
    private String seekBarKey3 = "seekbar3";
    private String seekBarKey4 = "seekbar4";
    private String seekBarKey5 = "seekbar5";
    private String seekBarKey6 = "seekbar6";
    private String seekBarKey7 = "seekbar7";
    private String seekBarKey8 = "seekbar8";
    View fishCheckView, bubbleCheckView;
    RadioGroup bubbleGroup;
    RadioButton bubbleRadio1, bubbleRadio2, bubbleRadio3;
    TextView bubbleSubtext;
    SeekBar fishSpeedSeekBar, fishSizeSeekBar, bubbleCountSeekBar, bubbleSizeSeekBar;
    private TextView fishSpeedText, fishSizeText, bubbleCountText, bubbleSizeText;
    TextView valueText1, valueText2, valueText3, valueText4, valueText5, valueText6, valueText7, valueText8;
    CheckBox fishCheckBox, bubbleCheckBox, doubleTapCheckBox;
    private SeekBar seekBar1, seekBar2, seekBar3, seekBar4, seekBar5, seekBar6, seekBar7, seekBar8;
    /**
     * Mirror the three checkboxes and are written to "touchfish", "touchbubble" and "double_tap"
     * on each toggle.
     */
    private boolean touchFish, touchBubble, doubleTap;
    /**
     * Stored as the string "0", "1" or "2", one per bubble radio button.
     */
    private String bubbleSelection;
    /**
     * Bubble size step from 0 to 3: 0 random, 1 small, 2 medium, 3 big.
     */
    private int bubbleSize;
    View doubleTapView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout_new);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is shared by every write on this screen. Each write ends with apply, so
        // values are saved asynchronously without blocking the UI thread.
        editor = prefs.edit();
        AdView mAdView = findViewById(R.id.adView);
        RelativeLayout layout = findViewById(R.id.ad_lay);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("85CCB9DCE65219132FABA0604FE97BA0").build();
        // The ad request is made before the network check, so it is sent even when the banner is
        // then hidden.
        mAdView.loadAd(adRequest);
        // The banner area is only shown while a network connection exists
        if (isNetworkAvailable()) {
            layout.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }

        bubbleGroup = (RadioGroup) findViewById(R.id.radio_group_bubble);
        bubbleRadio1 = (RadioButton) bubbleGroup.findViewById(R.id.radio_bubble1);
        bubbleRadio2 = (RadioButton) bubbleGroup.findViewById(R.id.radio_bubble2);
        bubbleRadio3 = (RadioButton) bubbleGroup.findViewById(R.id.radio_bubble3);
        bubbleSubtext = (TextView) findViewById(R.id.subtext_bubble);
        // A stored value other than "0", "1" or "2" matches no case, leaving every radio unchecked
        // and the subtext as the layout set it.
        bubbleSelection = prefs.getString("bubble_selection", "0");
        switch (bubbleSelection) {
            case "0":
                bubbleRadio1.setChecked(true);
                bubbleSubtext.setText("Current Bubble : Bubble1");
                break;
            case "1":
                bubbleRadio2.setChecked(true);
                bubbleSubtext.setText("Current Bubble : Bubble2");
                break;
            case "2":
                bubbleRadio3.setChecked(true);
                bubbleSubtext.setText("Current Bubble : Bubble3");
                break;
        }
        bubbleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked state of all three buttons is read instead of checkedId. If none is
                // checked, bubbleSelection keeps its previous value and that value is written
                // again.
                boolean Bubble1 = bubbleRadio1.isChecked();
                boolean Bubble2 = bubbleRadio2.isChecked();
                boolean Bubble3 = bubbleRadio3.isChecked();
                if (Bubble1) {
                    bubbleRadio1.setChecked(true);
                    bubbleSubtext.setText("Current Bubble : Bubble1");
                    bubbleSelection = "0";
                } else if (Bubble2) {
                    bubbleSelection = "1";
                    bubbleRadio2.setChecked(true);
                    bubbleSubtext.setText("Current Bubble : Bubble2");

                } else if (Bubble3) {
                    bubbleSelection = "2";
                    bubbleRadio3.setChecked(true);
                    bubbleSubtext.setText("Current Bubble : Bubble3");
                }
                editor.putString("bubble_selection", bubbleSelection).apply();
            }
        });
        seekBar1 = (SeekBar) findViewById(R.id.seekbar_1);
        seekBar2 = (SeekBar) findViewById(R.id.seekbar_2);
        seekBar3 = (SeekBar) findViewById(R.id.seekbar_3);
        seekBar4 = (SeekBar) findViewById(R.id.seekbar_4);
        seekBar5 = (SeekBar) findViewById(R.id.seekbar_5);
        seekBar6 = (SeekBar) findViewById(R.id.seekbar_6);
        seekBar7 = (SeekBar) findViewById(R.id.seekbar_7);
        seekBar8 = (SeekBar) findViewById(R.id.seekbar_8);
        // When nothing is stored yet, touching fish and bubbles is on and double tap is off.
        touchFish = prefs.getBoolean("touchfish", true);
        touchBubble = prefs.getBoolean("touchbubble", true);
        doubleTap = prefs.getBoolean("double_tap", false);
        doubleTapCheckBox = (CheckBox) findViewById(R.id.double_tap_check);
        doubleTapCheckBox.setChecked(doubleTap);
        bubbleCheckBox = (CheckBox) findViewById(R.id.bubble_check);
        bubbleCheckBox.setChecked(touchBubble);
        fishCheckBox = (CheckBox) findViewById(R.id.fish_checkbox);
        fishCheckBox.setChecked(touchFish);
        fishSpeedSeekBar = (SeekBar) findViewById(R.id.fishspeed_seekbar);
        fishSizeSeekBar = (SeekBar) findViewById(R.id.fishsize_seekbar);
        bubbleCountSeekBar = (SeekBar) findViewById(R.id.bubblecount_seekbar);
        bubbleSizeSeekBar = (SeekBar) findViewById(R.id.bubblesize_seekbar);
        doubleTapView = findViewById(R.id.double_tap);
        doubleTapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox's current state, not the boolean field, decides the new value, so
                // the row click and the checkbox cannot drift apart.
                if (doubleTapCheckBox.isChecked()) {
                    doubleTap = false;
                    doubleTapCheckBox.setChecked(false);
                } else {
                    doubleTap = true;
                    doubleTapCheckBox.setChecked(true);
                }
                editor.putBoolean("double_tap", doubleTap).apply();
            }
        });
        bubbleCheckView = findViewById(R.id.view_check_bubble);
        bubbleCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bubbleCheckBox.isChecked()) {
                    touchBubble = false;
                    bubbleCheckBox.setChecked(false);
                } else {
                    touchBubble = true;
                    bubbleCheckBox.setChecked(true);
                }
                editor.putBoolean("touchbubble", touchBubble).apply();
            }
        });
        fishCheckView = findViewById(R.id.view_check_fish);
        fishCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fishCheckBox.isChecked()) {
                    touchFish = false;
                    fishCheckBox.setChecked(false);
                } else {
                    touchFish = true;
                    fishCheckBox.setChecked(true);
                }
                editor.putBoolean("touchfish", touchFish).apply();
            }
        });
        bubbleSizeSeekBar.setOnSeekBarChangeListener(this);
        bubbleCountSeekBar.setOnSeekBarChangeListener(this);
        fishSizeSeekBar.setOnSeekBarChangeListener(this);
        fishSpeedSeekBar.setOnSeekBarChangeListener(this);
        seekBar1.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar4.setOnSeekBarChangeListener(this);
        seekBar5.setOnSeekBarChangeListener(this);
        seekBar6.setOnSeekBarChangeListener(this);
        seekBar7.setOnSeekBarChangeListener(this);
        seekBar8.setOnSeekBarChangeListener(this);
        // Labels must be looked up before the first setProgress below. onProgressChanged writes
        // to them and would fail on a null label.
        bubbleCountText = (TextView) findViewById(R.id.bubblecount_text);
        bubbleSizeText = (TextView) findViewById(R.id.bubblesize_text);
        fishSizeText = (TextView) findViewById(R.id.fishsize_text);
        fishSpeedText = (TextView) findViewById(R.id.fishspeed_text);
        valueText1 = (TextView) findViewById(R.id.tv_1);
        valueText2 = (TextView) findViewById(R.id.tv_2);
        valueText3 = (TextView) findViewById(R.id.tv_3);
        valueText4 = (TextView) findViewById(R.id.tv_4);
        valueText5 = (TextView) findViewById(R.id.tv_5);
        valueText6 = (TextView) findViewById(R.id.tv_6);
        valueText7 = (TextView) findViewById(R.id.tv_7);
        valueText8 = (TextView) findViewById(R.id.tv_8);

        // The defaults 60, 10 and 50 match AppConfig's initial values. setProgress calls
        // onProgressChanged when the value changes, and that writes the same number back to
        // preferences. A stored value beyond the bar's range is clamped by the bar, so the clamped
        // value is saved while AppConfig keeps the unclamped one.
        AppConfig.fishSpeed = prefs.getInt("fishspeed", 60);
        fishSpeedSeekBar.setProgress(AppConfig.fishSpeed);
        AppConfig.fishSize = prefs.getInt("fishsize", 10);
        fishSizeSeekBar.setProgress(AppConfig.fishSize);
        AppConfig.bubbleNumber = prefs.getInt("bubblenumber", 50);
        bubbleCountSeekBar.setProgress(AppConfig.bubbleNumber);
        bubbleSize = prefs.getInt("bubblesize", 0);
        bubbleSizeSeekBar.setProgress(bubbleSize);
        // Any value outside 0 to 3 leaves the label as the layout set it.
        if (bubbleSize == 0)
            bubbleSizeText.setText(getString(R.string.bubble_size_random));
        else if (bubbleSize == 1)
            bubbleSizeText.setText(getString(R.string.bubble_size_small));
        else if (bubbleSize == 2)
            bubbleSizeText.setText(getString(R.string.bubble_size_medium));
        else if (bubbleSize == 3)
            bubbleSizeText.setText(getString(R.string.bubble_size_big));
        // These labels are set again because setProgress does not call onProgressChanged when the
        // value equals the bar's current progress. For example, a stored fish size equal to the
        // layout's initial progress would otherwise leave the label untouched.
        bubbleCountText.setText(String.valueOf(bubbleCountSeekBar.getProgress()));
        fishSizeText.setText(String.valueOf(fishSizeSeekBar.getProgress()));
        fishSpeedText.setText(String.valueOf(fishSpeedSeekBar.getProgress()));

        // At this point the numbered labels show the layout's progress. onResume runs next,
        // restores the stored values, and onProgressChanged updates each label whose value
        // changed.
        valueText1.setText(String.valueOf(seekBar1.getProgress()));
        valueText2.setText(String.valueOf(seekBar2.getProgress()));
        valueText3.setText(String.valueOf(seekBar3.getProgress()));
        valueText4.setText(String.valueOf(seekBar4.getProgress()));
        valueText5.setText(String.valueOf(seekBar5.getProgress()));
        valueText6.setText(String.valueOf(seekBar6.getProgress()));
        valueText7.setText(String.valueOf(seekBar7.getProgress()));
        valueText8.setText(String.valueOf(seekBar8.getProgress()));

    }

    /**
     * Returns false when there is no active network and true when the active one is connected or
     * still connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * All eight numbered bars are written together and committed with a single apply. Leaving the
     * screen is therefore the only moment their values are stored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        int sliderval = seekBar1.getProgress();
        editor.putInt(seekBarKey1, sliderval);
        sliderval = seekBar2.getProgress();
        editor.putInt(seekBarKey2, sliderval);
        sliderval = seekBar3.getProgress();
        editor.putInt(seekBarKey3, sliderval);
        sliderval = seekBar4.getProgress();
        editor.putInt(seekBarKey4, sliderval);
        sliderval = seekBar5.getProgress();
        editor.putInt(seekBarKey5, sliderval);
        sliderval = seekBar6.getProgress();
        editor.putInt(seekBarKey6, sliderval);
        sliderval = seekBar7.getProgress();
        editor.putInt(seekBarKey7, sliderval);
        sliderval = seekBar8.getProgress();
        editor.putInt(seekBarKey8, sliderval);
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int progress = prefs.getInt(seekBarKey1, 2);
        seekBar1.setProgress(progress);
        progress = prefs.getInt(seekBarKey2, 2);
        seekBar2.setProgress(progress);
        progress = prefs.getInt(seekBarKey3, 2);
        seekBar3.setProgress(progress);
        progress = prefs.getInt(seekBarKey4, 2);
        seekBar4.setProgress(progress);
        progress = prefs.getInt(seekBarKey5, 2);
        seekBar5.setProgress(progress);
        progress = prefs.getInt(seekBarKey6, 2);
        seekBar6.setProgress(progress);
        progress = prefs.getInt(seekBarKey7, 2);
        seekBar7.setProgress(progress);
        progress = prefs.getInt(seekBarKey8, 2);
        seekBar8.setProgress(progress);
    }

    /**
     * Dispatches on the view id. Numbered bars only update their label, while named bars update
     * their label and persist the value at once. fromUser is ignored, so programmatic setProgress
     * calls in onCreate also save. AppConfig's fields are not updated here, only the preferences.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar_1:
                valueText1.setText(String.valueOf(progress));
                break;
            case R.id.seekbar_2:
                valueText2.setText(String.valueOf(progress));
                break;
            case R.id.seekbar_3:
                valueText3.setText(String.valueOf(progress));
                break;
            case R.id.seekbar_4:
                valueText4.setText(String.valueOf(progress));
                break;
            case R.id.seekbar_5:
                valueText5.setText(String.valueOf(progress));
                break;
            case R.id.seekbar_6:
                valueText6.setText(String.valueOf(progress));
                break;
            case R.id.seekbar_7:
                valueText7.setText(String.valueOf(progress));
                break;
            case R.id.seekbar_8:
                valueText8.setText(String.valueOf(progress));
                break;
            case R.id.bubblecount_seekbar:
                bubbleCountText.setText(String.valueOf(progress));
                editor.putInt("bubblenumber", progress).apply();
                break;
            case R.id.bubblesize_seekbar:
                // A value outside 0 to 3 keeps the old label text but is still stored as
                // bubbleSize.
                if (progress == 0)
                    bubbleSizeText.setText(getString(R.string.bubble_size_random));
                else if (progress == 1)
                    bubbleSizeText.setText(getString(R.string.bubble_size_small));
                else if (progress == 2)
                    bubbleSizeText.setText(getString(R.string.bubble_size_medium));
                else if (progress == 3)
                    bubbleSizeText.setText(getString(R.string.bubble_size_big));
                bubbleSize = progress;
                editor.putInt("bubblesize", bubbleSize).apply();
                break;
            case R.id.fishsize_seekbar:
                fishSizeText.setText(String.valueOf(progress));
                editor.putInt("fishsize", progress).apply();
                break;
            case R.id.fishspeed_seekbar:
                fishSpeedText.setText(String.valueOf(progress));
                editor.putInt("fishspeed", progress).apply();
                break;

        }
    }

    /**
     * Empty because only value changes matter here, but the SeekBar listener interface requires
     * this method.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Empty for the same reason as onStartTrackingTouch.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
