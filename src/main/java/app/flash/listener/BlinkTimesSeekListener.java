/*
 * Converts the blink-count seek bar to a blink count. It shows the count with a singular or plural
 * label and saves it as SPEED_BLINK_TIMES.
 */
package app.flash.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.fentalix.flshlightoncall.activity.MainActivity;

public class BlinkTimesSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public BlinkTimesSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled, so calling setProgress from code does not change the label
        // or the stored value.
        if (fromUser) {
            // Progress is zero-based: 0 gives 1 blink, and 4 gives "5 times".
            int blinkTimes = progress + 1;
            activity.blinkTimesText.setText(String.valueOf(blinkTimes) + (progress == 0 ? " time" : " times"));

            // save blink times
            SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit();
            settings.putInt("SPEED_BLINK_TIMES", blinkTimes);
            settings.commit();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
