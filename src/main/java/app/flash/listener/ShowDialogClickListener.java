/*
 * Each click builds a new reset dialog, stores it on MainActivity, and shows the dialog read back
 * from there. The activity therefore holds the dialog currently on screen.
 */
package app.flash.listener;

import android.view.View;

import com.fentalix.flshlightoncall.activity.MainActivity;

public class ShowDialogClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShowDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // apply the new dialog to activity
        MainActivity.setDialog(activity, MainActivity.buildResetDialog(activity));

        // display dialog
        MainActivity.getDialog(activity).show();
    }
}
