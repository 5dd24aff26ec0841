/*
 * Saves the do-not-disturb switch as DND_MODE_DO_NOT_DISTURB_ON and then asks MoreFeatureActivity
 * to apply the DND setting.
 */
package app.flash.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.fentalix.flshlightoncall.activity.MoreFeatureActivity;
import common.settings.FlashSettings;

public class DndModeListener implements CompoundButton.OnCheckedChangeListener {
    public final MoreFeatureActivity activity;

    public DndModeListener(MoreFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // save state of dnd mode switch
        SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS)
                .edit();
        settings.putBoolean("DND_MODE_DO_NOT_DISTURB_ON", isChecked);
        settings.commit();

        // Passes the night-time flag from FlashSettings, not isChecked. The synchronous commit
        // above runs first, so any preference read inside the call sees the new DND value.
        MoreFeatureActivity.applyDndEnabled(activity, FlashSettings.isNightTimeEnabled(activity));
    }
}
