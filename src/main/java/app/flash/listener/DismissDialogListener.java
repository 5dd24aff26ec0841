/*
 * Dismisses the dialog whose button was clicked. The activity passed to the constructor is not
 * kept.
 */
package app.flash.listener;

import android.content.DialogInterface;

import com.fentalix.flshlightoncall.activity.MainActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
