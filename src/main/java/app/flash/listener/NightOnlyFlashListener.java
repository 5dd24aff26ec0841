/*
 * Saves the night-only switch as DISABLE_FLASH_JUST_FLASH_IN_THE_NIGHT with a synchronous commit.
 * Nothing is applied here, so the code that decides on flashing must read it.
 */
package app.flash.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.fentalix.flshlightoncall.activity.MoreFeatureActivity;

public class NightOnlyFlashListener implements CompoundButton.OnCheckedChangeListener {
    public final MoreFeatureActivity activity;

    public NightOnlyFlashListener(MoreFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // update value for feature
        SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS)
                .edit();
        settings.putBoolean("DISABLE_FLASH_JUST_FLASH_IN_THE_NIGHT", isChecked);
        settings.commit();
    }
}
