/*
 * Attaches the tab, cancel and OK listeners to the range dialog's views each time the dialog is
 * shown. Each listener keeps this object and reaches the dialog through its public field.
 */
package app.timerange.listeners;

import android.content.DialogInterface;

import com.fentalix.flshlightoncall.timerangepickerdialog.RangeTimePickerDialog;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final RangeTimePickerDialog dialog;

    public DialogShowListener(final RangeTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {

        RangeTimePickerDialog.getTabLayout(this.dialog).setOnTabSelectedListener(new TabSelectionListener(this));
        RangeTimePickerDialog.getCancelButton(this.dialog).setOnClickListener(new CancelClickListener(this));
        RangeTimePickerDialog.getOkButton(this.dialog).setOnClickListener(new ConfirmClickListener(this));
    }

}
