/*
 * Reads the start and end times from the range dialog's two pickers when OK is clicked and checks
 * the range. A valid range is delivered and the dialog dismissed; an invalid one shows the
 * dialog's invalid-range message as a toast and leaves the dialog open. The range goes to the
 * target fragment as an activity result when one is set, otherwise to the dialog's range-selected
 * listener.
 */
package app.timerange.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fentalix.flshlightoncall.timerangepickerdialog.RangeTimePickerDialog;

public class ConfirmClickListener implements View.OnClickListener {
    public final DialogShowListener owner;

    public ConfirmClickListener(final DialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        int startHour;
        int startMin;
        int endHour;
        int endMin;
        // getHour and getMinute exist from API 23; older releases read the same values through
        // getCurrentHour and getCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startHour = RangeTimePickerDialog.getStartTimePicker(owner.dialog).getHour();
            startMin = RangeTimePickerDialog.getStartTimePicker(owner.dialog).getMinute();
            endHour = RangeTimePickerDialog.getEndTimePicker(owner.dialog).getHour();
            endMin = RangeTimePickerDialog.getEndTimePicker(owner.dialog).getMinute();
        } else {
            startHour = RangeTimePickerDialog.getStartTimePicker(owner.dialog).getCurrentHour();
            startMin = RangeTimePickerDialog.getStartTimePicker(owner.dialog).getCurrentMinute();
            endHour = RangeTimePickerDialog.getEndTimePicker(owner.dialog).getCurrentHour();
            endMin = RangeTimePickerDialog.getEndTimePicker(owner.dialog).getCurrentMinute();
        }

        // With validation off every range passes. With it on, the end must be strictly later on
        // the same day, so 09:30-10:00 passes while 22:00-06:00 and 09:30-09:30 are rejected.
        final boolean valid = !RangeTimePickerDialog.isRangeValidationEnabled(owner.dialog)
                || endHour > startHour
                || endHour == startHour && endMin > startMin;

        if (valid) {
            if (owner.dialog.getTargetFragment() != null) {
                // The four values travel as Intent extras under the dialog's key constants,
                // together with RESULT_OK and the fragment's target request code.
                Bundle bundle = new Bundle();
                bundle.putInt(RangeTimePickerDialog.START_HOUR_KEY, startHour);
                bundle.putInt(RangeTimePickerDialog.START_MINUTE_KEY, startMin);
                bundle.putInt(RangeTimePickerDialog.END_HOUR_KEY, endHour);
                bundle.putInt(RangeTimePickerDialog.END_MINUTE_KEY, endMin);
                owner.dialog.getTargetFragment().onActivityResult(owner.dialog.getTargetRequestCode(),
                        Activity.RESULT_OK, new Intent().putExtras(bundle));
            } else {
                RangeTimePickerDialog.getRangeSelectedListener(owner.dialog).onRangeSelected(startHour, startMin, endHour, endMin);
            }
            owner.dialog.dismiss();
        } else {
            Toast.makeText(owner.dialog.getActivity(), RangeTimePickerDialog.getInvalidRangeMessage(owner.dialog), Toast.LENGTH_SHORT).show();
        }
    }
}
