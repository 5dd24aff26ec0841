/*
 * Converts the on-length seek bar into milliseconds, shows the value with an "ms" suffix, and
 * saves it as SPEED_ON_LENGTH_NUMBER. Only changes made by the user are handled.
 */
package app.flash.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.fentalix.flshlightoncall.activity.MainActivity;

public class SpeedOnLengthSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public SpeedOnLengthSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Steps are 50 ms with a 50 ms floor: progress 0 gives 50 ms, and progress 5 gives 300
            // ms.
            int lengthNumber = progress * 50 + 50;
            activity.onLengthText.setText(String.valueOf(lengthNumber) + "ms");

            // save the on length
            SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit();
            settings.putInt("SPEED_ON_LENGTH_NUMBER", lengthNumber);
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
