/*
 * Dialog button handler that does nothing beyond what the dialog itself does on a click. The
 * constructor argument is discarded.
 */
package app.flash.listener;

import android.content.DialogInterface;

import com.fentalix.flshlightoncall.activity.MainActivity;

public class EmptyDialogListener implements DialogInterface.OnClickListener {
    public EmptyDialogListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
