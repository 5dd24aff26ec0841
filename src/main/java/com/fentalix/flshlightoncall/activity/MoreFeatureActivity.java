/*
 * Settings screen for extra flash conditions: flash off while the screen is on, flash only at
 * night, a battery percentage threshold, and a do-not-disturb time window. onCreate runs
 * initViews, initSettings and bindListeners in that order, so every switch, label and the seek bar
 * is filled from the "Preferences" shared preferences or FlashSettings before any change listener
 * exists. Each listener object is built with the activity itself, and applyDndEnabled lets code
 * holding only that reference grey out or restore the DND row. onRangeSelected is called through
 * RangeTimePickerDialog.RangeSelectedListener and writes the DND_MODE_START_TIME and
 * DND_MODE_END_TIME keys that initViews reads back.
 */
package com.fentalix.flshlightoncall.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Locale;

import app.flash.listener.BatteryPercentSeekListener;
import app.flash.listener.DndModeListener;
import app.flash.listener.MoreFeatureBackListener;
import app.flash.listener.NightOnlyFlashListener;
import app.flash.listener.OpenTimeRangeClickListener;
import app.flash.listener.ScreenOnDisableListener;

import com.fentalix.flshlightoncall.R;
import com.fentalix.flshlightoncall.timerangepickerdialog.RangeTimePickerDialog;

import common.settings.FlashSettings;

public class MoreFeatureActivity extends AppCompatActivity implements RangeTimePickerDialog.RangeSelectedListener {
    /**
     * Public view fields, all null until initViews has run from onCreate.
     */
    public Toolbar toolbar;
    public Switch switchScreenOn, switchNightOnly;
    public TextView textViewPercentOfBattery;
    public SeekBar seekBar;
    public TextView textViewStartTime, textViewEndTime, textViewTapToSetting;
    public Switch switchDnd;
    public LinearLayout linDND;

    /**
     * Looks up views and seeds the screen-on switch, the DND times and the DND row; it must follow
     * setContentView and precede initSettings and bindListeners.
     */
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        switchScreenOn = (Switch) findViewById(R.id.whenTheScreenOnSwitch);
        textViewPercentOfBattery = (TextView) findViewById(R.id.whenBatteryBelowTextView);
        seekBar = (SeekBar) findViewById(R.id.whenBatteryBelowSeekBar);
        switchNightOnly = (Switch) findViewById(R.id.justFlashInTheNightSwitch);
        switchScreenOn.setChecked(getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).getBoolean("DISABLE_FLASH_WHEN_THE_SCREEN_ON", false));
        switchDnd = (Switch) findViewById(R.id.doNotDisturbSwitch);
        textViewStartTime = (TextView) findViewById(R.id.dndStartTimeTextView);
        // With no stored value both times show "00:00", so a fresh install displays 00:00 to
        // 00:00.
        textViewStartTime.setText(getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).getString("DND_MODE_START_TIME", "00:00"));
        textViewEndTime = (TextView) findViewById(R.id.dndEndTimeTextView);
        textViewEndTime.setText(getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).getString("DND_MODE_END_TIME", "00:00"));
        linDND = (LinearLayout) findViewById(R.id.linDND);
        // Assigned before setDndEnabled below, which touches this view and linDND.
        textViewTapToSetting = (TextView) findViewById(R.id.tapToSettingsDNDTextView);
        // The DND row state and the switch both follow FlashSettings.isNightTimeEnabled. No change
        // listener is attached yet, so setChecked here triggers no handler.
        setDndEnabled(FlashSettings.isNightTimeEnabled(this));
        switchDnd.setChecked(FlashSettings.isNightTimeEnabled(MoreFeatureActivity.this));
    }

    /**
     * Uses toolbar, switchNightOnly, textViewPercentOfBattery and seekBar, so initViews must run
     * first.
     */
    public void initSettings() {
        toolbar.setTitle(getResources().getString(R.string.more_feature));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_left));
        setSupportActionBar(toolbar);
        switchNightOnly.setChecked(getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).getBoolean("DISABLE_FLASH_JUST_FLASH_IN_THE_NIGHT", false));
        // A stored threshold of 20 shows as "20%" and puts the bar at 20.
        textViewPercentOfBattery.setText(String.valueOf(FlashSettings.getBatteryThreshold(MoreFeatureActivity.this)) + "%");
        seekBar.setProgress(FlashSettings.getBatteryThreshold(MoreFeatureActivity.this));
        seekBar.setMax(100);
    }

    /**
     * Static forwarder to setDndEnabled for callers that hold the activity.
     */
    public static void applyDndEnabled(MoreFeatureActivity activity, boolean enabled) {
        activity.setDndEnabled(enabled);
    }

    /**
     * Enabled gives the DND row full opacity and lets it and the tap-to-setting text take clicks;
     * disabled drops the row to half opacity and makes both ignore clicks.
     */
    public final void setDndEnabled(boolean enabled) {
        if (enabled) {
            linDND.setAlpha(1);
            linDND.setClickable(true);
            linDND.setEnabled(true);
            textViewTapToSetting.setClickable(true);
            textViewTapToSetting.setEnabled(true);
        } else {
            linDND.setAlpha(0.5f);
            linDND.setClickable(false);
            linDND.setEnabled(false);
            textViewTapToSetting.setClickable(false);
            textViewTapToSetting.setEnabled(false);
        }
    }

    /**
     * Called last, so the setChecked and setProgress calls made while seeding reach none of these
     * listeners.
     */
    public void bindListeners() {
        toolbar.setNavigationOnClickListener(new MoreFeatureBackListener(this));
        switchScreenOn.setOnCheckedChangeListener(new ScreenOnDisableListener(MoreFeatureActivity.this));
        switchNightOnly.setOnCheckedChangeListener(new NightOnlyFlashListener(MoreFeatureActivity.this));
        seekBar.setOnSeekBarChangeListener(new BatteryPercentSeekListener(MoreFeatureActivity.this));

        switchDnd.setOnCheckedChangeListener(new DndModeListener(MoreFeatureActivity.this));

        textViewTapToSetting.setOnClickListener(new OpenTimeRangeClickListener(MoreFeatureActivity.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_feature);
        initViews();
        initSettings();
        bindListeners();
    }

    /**
     * Stores the do-not-disturb window picked in RangeTimePickerDialog as "HH:mm", the form that
     * FlashHelper.shouldFlash splits, and shows it.
     */
    @Override
    public void onRangeSelected(int startHour, int startMin, int endHour, int endMin) {
        // %02d pads to two digits, so 7 and 5 become "07:05"; Locale.US keeps ASCII digits
        // whatever the device locale.
        String start = String.format(Locale.US, "%02d:%02d", startHour, startMin);
        String end = String.format(Locale.US, "%02d:%02d", endHour, endMin);
        // commit() writes synchronously, so the new times are stored before the labels change.
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit()
                .putString("DND_MODE_START_TIME", start).putString("DND_MODE_END_TIME", end).commit();
        textViewStartTime.setText(start);
        textViewEndTime.setText(end);
    }
}
