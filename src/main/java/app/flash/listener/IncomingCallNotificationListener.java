/*
 * Saves the incoming-call switch state as INCOMING_CALL_NOTIFICATION_TURN_ON in the shared
 * "Preferences" file with a synchronous commit. Nothing else reacts here, so other code must read
 * the preference to apply it.
 */
package app.flash.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.fentalix.flshlightoncall.activity.MainActivity;

public class IncomingCallNotificationListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public IncomingCallNotificationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // save the instance of notification for incoming call switch
        SharedPreferences.Editor settings = activity.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit();
        settings.putBoolean("INCOMING_CALL_NOTIFICATION_TURN_ON", isChecked);
        settings.commit();
    }
}
