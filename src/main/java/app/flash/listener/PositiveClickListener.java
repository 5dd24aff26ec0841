package app.flash.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentalix.flshlightoncall.activity.SelectAppsActivity;

/**
 * "yes" of the notification access dialog; opens the listener settings, and the screen checks
 * the access again when they return.
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    public final SelectAppsActivity activity;

    public PositiveClickListener(SelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // startActivityForResult brings the return back to this activity's onActivityResult, where
        // the access is checked again.
        activity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 0);
    }
}
