/*
 * Builds and shows a new range time picker on each click, set to a 24-hour view, rounded corners
 * and the app's primary colours. It is attached to the activity's fragment manager.
 */
package app.flash.listener;

import android.view.View;

import com.fentalix.flshlightoncall.R;
import com.fentalix.flshlightoncall.activity.MoreFeatureActivity;
import com.fentalix.flshlightoncall.timerangepickerdialog.RangeTimePickerDialog;

public class OpenTimeRangeClickListener implements View.OnClickListener {
    public final MoreFeatureActivity activity;

    public OpenTimeRangeClickListener(MoreFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RangeTimePickerDialog timePickerDialog = new RangeTimePickerDialog();
        // init runs before the setters below, so the styling is applied to the initialised dialog.
        timePickerDialog.init();
        timePickerDialog.setCornerRadius(20);
        timePickerDialog.setIs24HourView(true);
        // These are colour resource ids, not resolved colour values.
        timePickerDialog.setPrimaryColor(R.color.colorPrimary);
        timePickerDialog.setPrimaryDarkColor(R.color.colorPrimaryDark);
        // Shown with an empty tag, so the tag cannot be used to tell repeated dialogs apart.
        timePickerDialog.show(activity.getFragmentManager(), "");
    }
}
