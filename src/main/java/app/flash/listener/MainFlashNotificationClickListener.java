/*
 * Turns the main flash feature on from a click on a view other than the switch. It checks the
 * switch, stores MAIN_FLASH_NOTIFICATION_TURN_ON as true, starts the service state when
 * FlashHelper allows it, and shows the main content.
 */
package app.flash.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;

import com.fentalix.flshlightoncall.activity.MainActivity;
import app.util.FlashHelper;

public class MainFlashNotificationClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Switch toggle;

    public MainFlashNotificationClickListener(MainActivity activity, Switch toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // If the switch was off and has a checked-change listener, that listener also fires here,
        // before the writes below.
        toggle.setChecked(true);

        // save the main switch
        SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit();
        settings.putBoolean("MAIN_FLASH_NOTIFICATION_TURN_ON", true);
        settings.commit();

        // set service running
        if (FlashHelper.isServiceEnabled(activity)) {
            // Unlike the switch's own listener, this one changes the service state only when
            // isServiceEnabled returns true.
            MainActivity.setServiceState(activity, true);
        }

        // check and update main content
        MainActivity.setMainContentVisible(activity, true);
    }
}
