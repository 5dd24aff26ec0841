/*
 * Converts the off-length seek bar into milliseconds, shows the value with an "ms" suffix, and
 * saves it as SPEED_OFF_LENGTH_NUMBER. Only changes made by the user are handled.
 */
package app.flash.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.fentalix.flshlightoncall.activity.MainActivity;

public class SpeedOffLengthSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;

    public SpeedOffLengthSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Steps are 50 ms with a 50 ms floor: progress 0 gives 50 ms, and progress 3 gives 200
            // ms.
            int lengthNumber = progress * 50 + 50;
            activity.offLengthText.setText(String.valueOf(lengthNumber) + "ms");

            // save the off length
            SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit();
            settings.putInt("SPEED_OFF_LENGTH_NUMBER", lengthNumber);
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
