/*
 * Saves the vibrate-mode switch as ENABLE_VIBRATE_MODE_TURN_ON in the shared "Preferences" file.
 * No other state changes, so only readers of that key see the change.
 */
package app.flash.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.fentalix.flshlightoncall.activity.MainActivity;

public class VibrateModeListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public VibrateModeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // save the status of vibrate mode
        SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit();
        settings.putBoolean("ENABLE_VIBRATE_MODE_TURN_ON", isChecked);
        settings.commit();
    }
}
