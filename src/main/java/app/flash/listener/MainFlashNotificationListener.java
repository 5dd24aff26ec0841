/*
 * Reacts to the main switch by storing MAIN_FLASH_NOTIFICATION_TURN_ON, setting MainActivity's
 * service state to match, and showing or hiding the main content.
 */
package app.flash.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.fentalix.flshlightoncall.activity.MainActivity;

public class MainFlashNotificationListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final Switch toggle;

    public MainFlashNotificationListener(MainActivity activity, Switch toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // save the main switch
        SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit();
        settings.putBoolean("MAIN_FLASH_NOTIFICATION_TURN_ON", isChecked);
        settings.commit();

        MainActivity.setServiceState(activity, isChecked);

        // check and update main content
        MainActivity.setMainContentVisible(activity, toggle.isChecked());
    }
}
