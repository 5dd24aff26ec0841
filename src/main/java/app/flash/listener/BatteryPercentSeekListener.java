/*
 * Copies the battery-percent seek bar into its label and into
 * DISABLE_FLASH_WHEN_BATTERY_BELOW_PERCENT_NUMBER on every progress callback. fromUser is not
 * checked, so setting the progress from code also writes the preference.
 */
package app.flash.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.fentalix.flshlightoncall.activity.MoreFeatureActivity;

public class BatteryPercentSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MoreFeatureActivity activity;

    public BatteryPercentSeekListener(MoreFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The raw progress is shown unchanged, for example 15 becomes "15%", and the same number
        // is stored below.
        activity.textViewPercentOfBattery.setText(String.valueOf(progress) + "%");

        // update value for feature
        SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS)
                .edit();
        settings.putInt("DISABLE_FLASH_WHEN_BATTERY_BELOW_PERCENT_NUMBER", progress);
        // Commits once per callback, so a drag writes once for each reported step.
        settings.commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
