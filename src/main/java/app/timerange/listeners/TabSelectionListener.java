/*
 * Switches the range dialog between its start and end pickers as tabs change, and tints tab icons
 * with the dialog's selected or unselected colour resources.
 */
package app.timerange.listeners;

import android.graphics.PorterDuff;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fentalix.flshlightoncall.timerangepickerdialog.RangeTimePickerDialog;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final DialogShowListener owner;

    public TabSelectionListener(DialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // SRC_IN replaces the icon's colour while keeping its shape; the colour id is resolved
        // against the dialog's activity.
        tab.getIcon().setColorFilter(ContextCompat.getColor(owner.dialog.getActivity(), RangeTimePickerDialog.getSelectedTabColor(owner.dialog)), PorterDuff.Mode.SRC_IN);
        // Tab 0 shows only the start picker and any other position shows only the end picker. The
        // hidden picker is set to GONE, so it takes no space.
        if (tab.getPosition() == 0) {
            RangeTimePickerDialog.getStartTimePicker(owner.dialog).setVisibility(View.VISIBLE);
            RangeTimePickerDialog.getEndTimePicker(owner.dialog).setVisibility(View.GONE);
        } else {
            RangeTimePickerDialog.getStartTimePicker(owner.dialog).setVisibility(View.GONE);
            RangeTimePickerDialog.getEndTimePicker(owner.dialog).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.getIcon().setColorFilter(ContextCompat.getColor(owner.dialog.getActivity(), RangeTimePickerDialog.getUnselectedTabColor(owner.dialog)), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
