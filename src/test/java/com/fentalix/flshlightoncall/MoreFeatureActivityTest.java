/*
 * Robolectric tests that drive MoreFeatureActivity through its widgets and then read the
 * preferences returned by Fixtures.prefs(). The first test flips the screen-on and night-only
 * switches and moves the battery seek bar, then opens a second instance to check that those values
 * are shown again. The second test turns on do-not-disturb and uses the pick helper to open and
 * fill the range dialog. It checks that a valid window is saved and displayed, that three rejected
 * windows leave the saved start unchanged, and that a window around the current hour stops
 * flashing. Preferences carry over between activities within one test, and both the reopen and the
 * rejection loop rely on that.
 */
package com.fentalix.flshlightoncall;

import static com.fentalix.flshlightoncall.Fixtures.idle;
import static com.fentalix.flshlightoncall.Fixtures.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TimePicker;

import com.fentalix.flshlightoncall.activity.MoreFeatureActivity;
import com.fentalix.flshlightoncall.timerangepickerdialog.RangeTimePickerDialog;

import app.util.FlashHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MoreFeatureActivityTest {

    /**
     * setup() runs the full create-to-resume sequence, so the returned activity has already read
     * its stored settings into the widgets.
     */
    private static MoreFeatureActivity open() {
        return Robolectric.buildActivity(MoreFeatureActivity.class).setup().get();
    }

    @Test
    public void screenBatteryAndNightOnlySettingsAreStoredAndShownAgain() {
        MoreFeatureActivity activity = open();
        // With nothing stored yet, the battery threshold label starts at 15%.
        assertEquals("15%", activity.textViewPercentOfBattery.getText().toString());
        activity.switchScreenOn.performClick();
        activity.switchNightOnly.performClick();
        // The progress is set in code, so the stored 40 below shows the value is saved on any
        // progress change, not only when a drag ends.
        activity.seekBar.setProgress(40);
        assertTrue(prefs().getBoolean("DISABLE_FLASH_WHEN_THE_SCREEN_ON", false));
        assertTrue(prefs().getBoolean("DISABLE_FLASH_JUST_FLASH_IN_THE_NIGHT", false));
        assertEquals(40, prefs().getInt("DISABLE_FLASH_WHEN_BATTERY_BELOW_PERCENT_NUMBER", 0));

        // The new instance reads the same preferences, so these checks cover restoring the values,
        // not the first activity's widgets.
        MoreFeatureActivity reopened = open();
        assertTrue(reopened.switchScreenOn.isChecked());
        assertTrue(reopened.switchNightOnly.isChecked());
        assertEquals(40, reopened.seekBar.getProgress());
        assertEquals("40%", reopened.textViewPercentOfBattery.getText().toString());
    }

    /**
     * Opens the range dialog by tapping the setting label and fills in both pickers, but never
     * presses OK; the caller decides which button to press.
     */
    private static RangeTimePickerDialog pick(MoreFeatureActivity activity, int startHour, int startMinute, int endHour, int endMinute) {
        activity.textViewTapToSetting.performClick();
        // The dialog is added by a fragment transaction that runs on the main looper; without
        // idling, the empty-tag lookup below would find nothing.
        idle();
        RangeTimePickerDialog dialog = (RangeTimePickerDialog) activity.getFragmentManager().findFragmentByTag("");
        set(dialog.startTimePicker, startHour, startMinute);
        set(dialog.endTimePicker, endHour, endMinute);
        return dialog;
    }

    private static void set(TimePicker picker, int hour, int minute) {
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    @Test
    public void doNotDisturbWindowIsPickedStoredAndBlocksFlashing() throws Exception {
        MoreFeatureActivity activity = open();
        // The time setting cannot be tapped until do-not-disturb is switched on.
        assertFalse(activity.textViewTapToSetting.isEnabled());
        activity.switchDnd.performClick();
        assertTrue(prefs().getBoolean("DND_MODE_DO_NOT_DISTURB_ON", false));
        assertTrue(activity.textViewTapToSetting.isEnabled());

        RangeTimePickerDialog dialog = pick(activity, 9, 30, 10, 0);
        assertTrue(dialog.getDialog().isShowing());
        // Tab 1 hides the start picker and shows the end picker; selecting tab 0 brings the start
        // picker back.
        dialog.tabLayout.getTabAt(1).select();
        assertEquals(View.GONE, dialog.startTimePicker.getVisibility());
        assertEquals(View.VISIBLE, dialog.endTimePicker.getVisibility());
        dialog.tabLayout.getTabAt(0).select();
        assertEquals(View.VISIBLE, dialog.startTimePicker.getVisibility());
        dialog.okButton.performClick();
        idle();
        // Times are stored as zero-padded hour:minute strings, so 9 and 30 become "09:30".
        assertEquals("09:30", prefs().getString("DND_MODE_START_TIME", ""));
        assertEquals("10:00", prefs().getString("DND_MODE_END_TIME", ""));
        assertEquals("09:30", activity.textViewStartTime.getText().toString());
        assertEquals("10:00", activity.textViewEndTime.getText().toString());
        // After a valid OK the dialog is removed, so no fragment remains under the empty tag.
        assertNull(activity.getFragmentManager().findFragmentByTag(""));

        // Each row is start hour, start minute, end hour, end minute: equal times, 22:00 to 02:00
        // across midnight, and 10:30 to 10:15 with the end before the start. All three must be
        // rejected.
        int[][] invalid = {{10, 0, 10, 0}, {22, 0, 2, 0}, {10, 30, 10, 15}};
        for (int[] range : invalid) {
            // Clearing old toasts ensures the latest toast comes from this round's OK press.
            ShadowToast.reset();
            dialog = pick(activity, range[0], range[1], range[2], range[3]);
            dialog.okButton.performClick();
            idle();
            assertEquals(RangeTimePickerDialog.getInvalidRangeMessage(dialog), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.getDialog().isShowing());
            // After a rejection the dialog stays open and must be cancelled by hand; the start
            // time saved earlier must still be 09:30.
            dialog.cancelButton.performClick();
            idle();
            assertNull(activity.getFragmentManager().findFragmentByTag(""));
            assertEquals("09:30", prefs().getString("DND_MODE_START_TIME", ""));
        }

        // Minutes 0 through 59 of the hour reported by Fixtures.now() cover that moment, so with
        // do-not-disturb on, shouldFlash must return false.
        int hour = Fixtures.now().get(Calendar.HOUR_OF_DAY);
        pick(activity, hour, 0, hour, 59).okButton.performClick();
        assertFalse(FlashHelper.shouldFlash(activity));
    }
}
