/*
 * Builds a custom dialog with a two-tab header, a time picker for each end of the range, and
 * cancel and OK buttons. The colours are held as resource ids in fields. init sets the defaults
 * and the setters override them. None of these values take effect until onCreateDialog reads them
 * while it builds the views. onAttach stores the activity as the listener only when it implements
 * RangeSelectedListener. The dialog's show listener is handed this fragment, and it reaches the
 * views and settings through the static accessors at the bottom.
 */
package com.fentalix.flshlightoncall.timerangepickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import app.timerange.listeners.DialogShowListener;

import com.fentalix.flshlightoncall.R;

/**
 * Picks a start and an end time on two tabs. The range goes to the target fragment when one is
 * set, else to the activity that shows the dialog when it is a RangeSelectedListener.
 */
public class RangeTimePickerDialog extends DialogFragment {
    public static final String START_HOUR_KEY = "START_HOUR";
    public static final String START_MINUTE_KEY = "START_MINUTE";
    public static final String END_HOUR_KEY = "END_HOUR";
    public static final String END_MINUTE_KEY = "END_MINUTE";

    public interface RangeSelectedListener {
        void onRangeSelected(int startHour, int startMin, int endHour, int endMin);
    }

    /**
     * Set by onAttach only when the activity implements the interface; otherwise it stays null
     * unless something assigns the public field, so readers of getRangeSelectedListener must allow
     * for null.
     */
    public RangeSelectedListener rangeSelectedListener;
    public TimePicker startTimePicker, endTimePicker;
    public TabLayout tabLayout;
    public Button cancelButton, okButton;
    public boolean rangeValidation, is24HourView;
    public String invalidRangeMessage;
    /**
     * Apart from cornerRadius these are colour resource ids, not colour values: onCreateDialog and
     * tabIcon resolve them with ContextCompat.getColor. cornerRadius is used as a raw pixel
     * radius.
     */
    public int selectedTabColor, unselectedTabColor, primaryColor, primaryDarkColor, cornerRadius;

    /**
     * Sets the defaults; the setters called after it change them.
     */
    public void init() {
        // init overwrites every field the four setters change, so it must run before them or it
        // undoes their values.
        rangeValidation = true;
        invalidRangeMessage = "The end time must be after the start time";
        selectedTabColor = R.color.white;
        unselectedTabColor = R.color.tabUnselected;
        primaryColor = R.color.colorPrimary;
        primaryDarkColor = R.color.colorPrimaryDark;
        is24HourView = true;
        cornerRadius = 0;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setIs24HourView(boolean is24HourView) {
        this.is24HourView = is24HourView;
    }

    public void setPrimaryColor(int colorResId) {
        this.primaryColor = colorResId;
    }

    public void setPrimaryDarkColor(int colorResId) {
        this.primaryDarkColor = colorResId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The instanceof check leaves the field as it was for hosts that do not implement the
        // interface, instead of failing on the cast.
        if (activity instanceof RangeSelectedListener) {
            rangeSelectedListener = (RangeSelectedListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_range_time_picker, null);
        // The white fill and rounded corners belong to the content view itself; a cornerRadius of
        // 0 gives square corners.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(cornerRadius);
        view.setBackgroundDrawable(background);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(ContextCompat.getColor(activity, primaryColor));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, primaryDarkColor));
        // Both tabs use the same clock icon, tinted with the selected colour for start and the
        // unselected colour for end, matching TabLayout selecting the first tab it is given.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.start).setIcon(tabIcon(selectedTabColor)));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.end).setIcon(tabIcon(unselectedTabColor)));
        startTimePicker = (TimePicker) view.findViewById(R.id.timePickerStart);
        endTimePicker = (TimePicker) view.findViewById(R.id.timePickerEnd);
        // is24HourView is read only here, so changing it after the dialog is built does not reach
        // these pickers.
        startTimePicker.setIs24HourView(is24HourView);
        endTimePicker.setIs24HourView(is24HourView);
        cancelButton = (Button) view.findViewById(R.id.btnCancel);
        okButton = (Button) view.findViewById(R.id.btnOk);
        cancelButton.setTextColor(ContextCompat.getColor(activity, primaryColor));
        okButton.setTextColor(ContextCompat.getColor(activity, primaryColor));

        Dialog dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A transparent window background keeps the window's default background from filling in
        // behind the view's rounded corners.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The show listener gets this fragment, and through it the buttons, tabs and pickers that
        // exist only after the lines above have run.
        dialog.setOnShowListener(new DialogShowListener(this));
        return dialog;
    }

    public final Drawable tabIcon(int colorResId) {
        // mutate gives this drawable its own state, so tinting one tab's icon does not recolour
        // the other tab's icon loaded from the same resource.
        Drawable icon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_time).mutate();
        // SRC_IN keeps the icon's shape and replaces its colour with the resolved one.
        icon.setColorFilter(ContextCompat.getColor(getActivity(), colorResId), PorterDuff.Mode.SRC_IN);
        return icon;
    }

    /**
     * Static accessors used by the listeners in app.timerange.listeners.
     */
    public static TimePicker getStartTimePicker(RangeTimePickerDialog dialog) {
        // Each accessor returns one field of the given dialog; the view fields stay null until
        // onCreateDialog has run.
        return dialog.startTimePicker;
    }

    public static TimePicker getEndTimePicker(RangeTimePickerDialog dialog) {
        return dialog.endTimePicker;
    }

    public static boolean isRangeValidationEnabled(RangeTimePickerDialog dialog) {
        return dialog.rangeValidation;
    }

    public static RangeSelectedListener getRangeSelectedListener(RangeTimePickerDialog dialog) {
        return dialog.rangeSelectedListener;
    }

    public static String getInvalidRangeMessage(RangeTimePickerDialog dialog) {
        return dialog.invalidRangeMessage;
    }

    public static TabLayout getTabLayout(RangeTimePickerDialog dialog) {
        return dialog.tabLayout;
    }

    public static Button getCancelButton(RangeTimePickerDialog dialog) {
        return dialog.cancelButton;
    }

    public static Button getOkButton(RangeTimePickerDialog dialog) {
        return dialog.okButton;
    }

    public static int getSelectedTabColor(RangeTimePickerDialog dialog) {
        return dialog.selectedTabColor;
    }

    public static int getUnselectedTabColor(RangeTimePickerDialog dialog) {
        return dialog.unselectedTabColor;
    }
}
