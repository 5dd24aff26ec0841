/*
 * Saves the screen-on switch as DISABLE_FLASH_WHEN_THE_SCREEN_ON with a synchronous commit. The
 * flag takes effect only where other code reads that preference.
 */
package app.flash.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.fentalix.flshlightoncall.activity.MoreFeatureActivity;

public class ScreenOnDisableListener implements CompoundButton.OnCheckedChangeListener {
    public final MoreFeatureActivity activity;

    public ScreenOnDisableListener(MoreFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // save state of disabled flash when screen on switch
        SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS)
                .edit();
        settings.putBoolean("DISABLE_FLASH_WHEN_THE_SCREEN_ON", isChecked);
        settings.commit();
    }
}
