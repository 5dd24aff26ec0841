/*
 * On a dialog button click, finishes SelectAppsActivity without acting on the dialog itself. The
 * button index is ignored.
 */
package app.flash.listener;

import android.content.DialogInterface;

import com.fentalix.flshlightoncall.activity.SelectAppsActivity;

public class SelectAppsFinishListener implements DialogInterface.OnClickListener {
    public final SelectAppsActivity activity;

    public SelectAppsFinishListener(SelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
