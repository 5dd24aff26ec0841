/*
 * Static accessors over one shared preferences file. Each accessor reads a single key and falls
 * back to a hard-coded default when the key is absent. Each call looks the file up by name, and
 * nothing is cached in this class.
 */
package common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.flshlightoncall.R;

/**
 * Reads the flash settings from the "Preferences" file. The defaults are those that
 * MainActivity.restoreDefaultSettings writes.
 */
public class FlashSettings {

    private static SharedPreferences preferences(Context context) {
        // MODE_MULTI_PROCESS makes the platform reload the file when another process has changed
        // it. The tests open the file with the same name and mode.
        return context.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS);
    }

    public static boolean isFlashEnabled(Context context) {
        return preferences(context).getBoolean("MAIN_FLASH_NOTIFICATION_TURN_ON", true);
    }

    public static boolean isCallFlashEnabled(Context context) {
        return preferences(context).getBoolean("INCOMING_CALL_NOTIFICATION_TURN_ON", true);
    }

    public static boolean isNormalFlashEnabled(Context context) {
        return preferences(context).getBoolean("ENABLE_NORMAL_MODE_TURN_ON", true);
    }

    public static boolean isVibrateFlashEnabled(Context context) {
        return preferences(context).getBoolean("ENABLE_VIBRATE_MODE_TURN_ON", true);
    }

    public static boolean isSilentFlashEnabled(Context context) {
        return preferences(context).getBoolean("ENABLE_SILENT_MODE_TURN_ON", true);
    }

    /**
     * True turns on the block while the screen is on. FlashHelperTest shows the block applying
     * only while the device is interactive, and this setting defaults to off.
     */
    public static boolean isScreenFlashEnabled(Context context) {
        return preferences(context).getBoolean("DISABLE_FLASH_WHEN_THE_SCREEN_ON", false);
    }

    /**
     * Reads the night-only switch, off by default; when it is on, FlashHelperTest expects the
     * flash to be blocked from 06:00 to 18:00.
     */
    public static boolean isDayTimeEnabled(Context context) {
        return preferences(context).getBoolean("DISABLE_FLASH_JUST_FLASH_IN_THE_NIGHT", false);
    }

    /**
     * Reads the do-not-disturb switch; the window bounds come from the two time strings below.
     */
    public static boolean isNightTimeEnabled(Context context) {
        return preferences(context).getBoolean("DND_MODE_DO_NOT_DISTURB_ON", false);
    }

    /**
     * Only the stored text is returned, and the caller does the parsing. The tests also store
     * unpadded values such as 9:5.
     */
    public static String getNightStartTime(Context context) {
        return preferences(context).getString("DND_MODE_START_TIME", "00:00");
    }

    public static String getNightEndTime(Context context) {
        return preferences(context).getString("DND_MODE_END_TIME", "00:00");
    }

    /**
     * Percentage threshold, default 15. FlashHelperTest shows a level of 14 blocking and 15
     * passing with this default.
     */
    public static int getBatteryThreshold(Context context) {
        return preferences(context).getInt("DISABLE_FLASH_WHEN_BATTERY_BELOW_PERCENT_NUMBER", 15);
    }

    /**
     * Milliseconds. MainActivityTest shows the seek bars storing these in 50 ms steps, so the
     * default of 150 sits at progress 2.
     */
    public static int getOnDuration(Context context) {
        return preferences(context).getInt("SPEED_ON_LENGTH_NUMBER", 150);
    }

    public static int getOffDuration(Context context) {
        return preferences(context).getInt("SPEED_OFF_LENGTH_NUMBER", 150);
    }

    /**
     * Number of blinks in a notification run; BackgroundServiceTest counts exactly this many
     * torch-on changes.
     */
    public static int getRepeatCount(Context context) {
        return preferences(context).getInt("SPEED_BLINK_TIMES", 10);
    }

    /**
     * Reads the key that CheckboxClickListener writes: app_name, an underscore and the trimmed
     * package name.
     */
    public static boolean isPackageChecked(Context context, String packageName) {
        // The key joins the app name, an underscore and the trimmed package name, so "
        // com.example.chat " and "com.example.chat" share one key. An unknown package reads false,
        // and packageName must not be null because it is trimmed.
        String appName = context.getResources().getString(R.string.app_name);
        return preferences(context).getBoolean(appName + "_" + packageName.trim(), false);
    }
}
