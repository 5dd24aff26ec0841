/*
 * Forces the picker's minute to zero on every time change, then performs a click on the stored
 * view.
 */
package app.timerange.listeners;

import android.view.View;
import android.widget.TimePicker;

import com.fentalix.flshlightoncall.timerangepickerdialog.RangeTimePickerDialog;

public class HourSnapListener implements TimePicker.OnTimeChangedListener {

    public final View view;

    public HourSnapListener(final RangeTimePickerDialog rangeTimePickerDialog, final View view) {
        this.view = view;
    }

    @Override
    public void onTimeChanged(final TimePicker timePicker, final int hourOfDay, final int minute) {
        // keep whole hours only, then click the view without its click sound
        timePicker.setCurrentMinute(0);

        // Sound is turned back on right after the click, so later taps by the user still make
        // their usual sound.
        view.setSoundEffectsEnabled(false);
        view.performClick();
        view.setSoundEffectsEnabled(true);
    }

}
