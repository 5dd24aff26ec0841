/*
 * Dialog click listener that finishes the stored MainActivity on any button index it receives. The
 * activity is fixed at construction in a final field.
 */
package app.flash.listener;

import android.content.DialogInterface;

import com.fentalix.flshlightoncall.activity.MainActivity;

/**
 * "Yes" of the exit dialog; closes the main screen.
 */
public class ExitYesListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitYesListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
