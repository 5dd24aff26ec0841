/*
 * Handles the apps-notification switch. It stores the switch state under
 * NOTIFICATION_FOR_APPS_TURN_ON in the shared "Preferences" file and passes the state to
 * MainActivity. When the switch is turned on, it also opens the app selection screen for a result.
 */
package app.flash.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.fentalix.flshlightoncall.activity.MainActivity;
import com.fentalix.flshlightoncall.activity.SelectAppsActivity;

public class AppNotificationListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public AppNotificationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // save the instance of notification for apps switch
        SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit();
        settings.putBoolean("NOTIFICATION_FOR_APPS_TURN_ON", isChecked);
        // commit writes synchronously, so the value is stored before MainActivity is updated and
        // before the selection screen opens.
        settings.commit();

        MainActivity.setNotificationsForAppsEnabled(activity, isChecked);

        // if on, open select apps
        if (isChecked) {
            final Intent intent = new Intent(activity, SelectAppsActivity.class);

            if (activity instanceof Activity) {
                // The outcome returns to MainActivity's onActivityResult with request code 23982,
                // so that handler must check the same number.
                activity.startActivityForResult(intent, 23982);
            }
        }
    }
}
