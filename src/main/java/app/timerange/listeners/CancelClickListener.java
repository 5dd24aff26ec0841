/*
 * Closes the range time picker dialog held by the owning show listener when its cancel button is
 * clicked.
 */
package app.timerange.listeners;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final DialogShowListener owner;

    public CancelClickListener(DialogShowListener owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        this.owner.dialog.dismiss();
    }
}
