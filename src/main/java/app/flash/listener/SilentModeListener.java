/*
 * Saves the silent-mode switch as ENABLE_SILENT_MODE_TURN_ON in the shared "Preferences" file. No
 * other state changes, so only readers of that key see the change.
 */
package app.flash.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.fentalix.flshlightoncall.activity.MainActivity;

public class SilentModeListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public SilentModeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // save the status of silent mode
        SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit();
        settings.putBoolean("ENABLE_SILENT_MODE_TURN_ON", isChecked);
        settings.commit();
    }
}
