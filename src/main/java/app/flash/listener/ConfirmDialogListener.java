/*
 * On a dialog click, restores MainActivity's default settings and then sends its app-notification
 * broadcasts, so the broadcasts follow the restore.
 */
package app.flash.listener;

import android.content.DialogInterface;

import com.fentalix.flshlightoncall.activity.MainActivity;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ConfirmDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.restoreDefaultSettings();
        MainActivity.sendAppNotificationBroadcasts(activity);
    }
}
