/*
 * Tests FlashHelper.shouldFlash against each blocking rule in turn: screen on, battery level, a
 * do-not-disturb window and the night-only switch. With default settings shouldFlash returns true,
 * and each test starts there. Times come from Fixtures.now, so the minute does not change while a
 * test compares against it.
 */
package com.fentalix.flshlightoncall;

import static com.fentalix.flshlightoncall.Fixtures.app;
import static com.fentalix.flshlightoncall.Fixtures.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;

import app.util.FlashHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FlashHelperTest {

    private static boolean flashes() {
        return FlashHelper.shouldFlash(app());
    }

    @Test
    public void screenOnBlocksOnlyWithItsSetting() {
        // The screen-on setting blocks only while the device is interactive.
        assertTrue(flashes());
        prefs().edit().putBoolean("DISABLE_FLASH_WHEN_THE_SCREEN_ON", true).commit();
        assertFalse(flashes());
        // Once the screen is off, the same setting lets the flash through again.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        assertTrue(flashes());
    }

    @Test
    public void batteryBelowTheThresholdBlocksAndAnUnknownLevelDoesNot() {
        assertTrue(flashes());
        // Capacity 14 is below the default threshold of 15, so the flash is blocked.
        shadowOf((BatteryManager) app().getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 14);
        assertFalse(flashes());
        // Level 30 on scale 200 is 15 percent, which is not below 15. The flash is allowed
        // although the capacity property still says 14, so the sticky broadcast's level is the one
        // that counts.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
        assertTrue(flashes());
        // Raising the threshold to 16 puts 15 percent below it and blocks again.
        prefs().edit().putInt("DISABLE_FLASH_WHEN_BATTERY_BELOW_PERCENT_NUMBER", 16).commit();
        assertFalse(flashes());
    }

    private static boolean flashesWithWindow(int startHour, int startMinute, int endHour, int endMinute) {
        // Times are written unpadded, for example 9:5, and the tests rely on shouldFlash reading
        // them that way.
        prefs().edit().putBoolean("DND_MODE_DO_NOT_DISTURB_ON", true)
                .putString("DND_MODE_START_TIME", startHour + ":" + startMinute)
                .putString("DND_MODE_END_TIME", endHour + ":" + endMinute).commit();
        return flashes();
    }

    @Test
    public void doNotDisturbWindowBlocksFromItsStartToItsEndInclusive() throws Exception {
        Calendar now = Fixtures.now();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Both ends are inclusive. For example, at 14:20 the windows 14:20 to 15:0 and 13:0 to
        // 14:20 block, while 14:21 to 15:0, 13:0 to 14:19 and 15:0 to 16:0 do not.
        assertFalse(flashesWithWindow(hour, minute, hour + 1, 0));
        assertFalse(flashesWithWindow(hour - 1, 0, hour, minute));
        if (minute < 59) {
            assertTrue(flashesWithWindow(hour, minute + 1, hour + 1, 0));
        }
        if (minute > 0) {
            assertTrue(flashesWithWindow(hour - 1, 0, hour, minute - 1));
        }
        assertTrue(flashesWithWindow(hour + 1, 0, hour + 2, 0));
        // a window that crosses midnight never blocks, even around the current time
        assertTrue(hour == 0 ? flashesWithWindow(23, 0, 0, 59) : flashesWithWindow(hour, 0, 0, 0));
    }

    @Test
    public void nightOnlyBlocksFromSixToEighteenInclusive() throws Exception {
        Calendar now = Fixtures.now();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Day runs from 06:00 to 18:00 inclusive, meaning hours 6 through 17 plus exactly 18:00.
        boolean day = hour >= 6 && hour < 18 || hour == 18 && now.get(Calendar.MINUTE) == 0;
        assertTrue(flashes());
        prefs().edit().putBoolean("DISABLE_FLASH_JUST_FLASH_IN_THE_NIGHT", true).commit();
        // With night-only on, the flash is allowed only outside that span.
        assertEquals(!day, flashes());
    }
}
