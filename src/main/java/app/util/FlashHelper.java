/*
 * Static helpers around the flash feature: one decides whether an incoming call may flash right
 * now, and the others open the mail and share choosers. shouldFlash combines six checks that must
 * all pass: the master flash setting, a per-ringer-mode setting, a screen-on setting, a battery
 * threshold, a user-set night window and a fixed daytime window. An unreadable battery level, or a
 * time check that throws, leaves that check passing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.Log;

import com.fentalix.flshlightoncall.R;

import common.settings.FlashSettings;

import java.util.Calendar;

public class FlashHelper {
    public static String appTitle = "Example Labs";
    public static boolean shouldFlash(Context context) {
        boolean result = FlashSettings.isFlashEnabled(context);
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean ringerAllowed = true;
        // Ringer modes outside these three leave ringerAllowed true.
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                ringerAllowed = FlashSettings.isSilentFlashEnabled(context);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                ringerAllowed = FlashSettings.isVibrateFlashEnabled(context);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                ringerAllowed = FlashSettings.isNormalFlashEnabled(context);
                break;
        }
        boolean screenBlocked = false;
        PowerManager pm = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        boolean isScreenOn;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            // If API is >= 20 use isInteractive() to determine screenOn
            isScreenOn = pm.isInteractive();
        } else {
            isScreenOn = pm.isScreenOn();
        }
        // Flashing is blocked when the screen is on and this setting returns true.
        if (isScreenOn && FlashSettings.isScreenFlashEnabled(context)) {
            screenBlocked = true;
        }

        float batteryPercentage = -1;
        try {
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver for the sticky battery broadcast just returns its last
            // intent. If that intent is null, the next line throws and the percentage stays at -1.
            Intent intent = context.registerReceiver(null, batteryFilter);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // For example, level 45 and scale 100 give 45.0, which fails a threshold of 50.
            batteryPercentage = level / (float) scale * 100;
        } catch (Exception ex) {
        }
        // A value of -1 means the level was not read. On API 21 and up, the capacity property
        // gives the level in percent.
        if (batteryPercentage < 0) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // If API is >= Lollipop, get battery value from code below
                BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                batteryPercentage = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        }
        boolean batteryCheck = false;
        // An unknown level, still negative here, passes instead of blocking the flash.
        if (batteryPercentage < 0 || batteryPercentage >= FlashSettings.getBatteryThreshold(context)) {
            batteryCheck = true;
        }

        boolean nightTime = true;
        // Inside the window nightTime becomes false and flashing is suppressed. With start 22:30
        // and end 23:15, the time 22:45 matches the start-hour case (45 >= 30, and the hour is not
        // the end hour) and suppresses; 23:20 fails the end-hour check and allows. A time string
        // without a colon throws, which is caught and leaves the flash allowed.
        if (FlashSettings.isNightTimeEnabled(context)) {
            try {
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                Log.d("FlashDebug", hour + "-" + minute);
                String startTime = FlashSettings.getNightStartTime(context);
                String[] startFields = startTime.split(":");
                int startHour = Integer.valueOf(startFields[0]);
                int startMinute = Integer.valueOf(startFields[1]);
                String endTime = FlashSettings.getNightEndTime(context);
                String[] endFields = endTime.split(":");
                int endHour = Integer.valueOf(endFields[0]);
                int endMinute = Integer.valueOf(endFields[1]);
                // Hours are compared first, and minutes only at the boundary hours, so both ends
                // of the window are inclusive.
                if (hour >= startHour && hour <= endHour) {
                    if (hour == startHour) {
                        if (minute >= startMinute && (hour != endHour || minute <= endMinute))
                            nightTime = false;
                    } else if (hour == endHour) {
                        if (minute <= endMinute)
                            nightTime = false;
                    } else if (startHour < hour && hour < endHour) {
                        nightTime = false;
                    }
                }
            } catch (Exception e) {

            }
        }

        boolean dayTime = true;
        // The daytime window is fixed at 06:00 to 18:00 inclusive, so 06:00 and 18:00 suppress and
        // 18:01 allows.
        if (FlashSettings.isDayTimeEnabled(context)) {
            try {
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                Log.d("FlashDebug", hour + "-" + minute);
                int startHour = 6;
                int startMinute = 0;
                int endHour = 18;
                int endMinute = 0;
                if (hour >= startHour && hour <= endHour) {
                    if (hour == startHour) {
                        if (minute >= startMinute)
                            dayTime = false;
                    } else if (hour == endHour) {
                        if (minute <= endMinute)
                            dayTime = false;
                    } else if (startHour < hour && hour < endHour) {
                        dayTime = false;
                    }
                }
            } catch (Exception e) {

            }
        }
        // All six flags must be true, so any single false one stops the flash.
        return result && ringerAllowed && !screenBlocked && batteryCheck && dayTime && nightTime;
    }

    public static boolean isServiceEnabled(Context context) {
        // Checks only the master setting; none of the shouldFlash checks apply.
        return FlashSettings.isFlashEnabled(context);
    }

    public static void sendFeedback(Context context) {
        String[] TO = {"feedback@support.example"};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        String appName = context.getResources().getString(R.string.app_name);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + appName + " App");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Content feedback:");
        // If no activity can take the chooser, the exception is swallowed and nothing happens.
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
        }
    }

    public static void shareApp(Context context) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String appName = context.getResources().getString(R.string.app_name);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // A fixed store URL is shared as the message body.
        String shareBodyText = "https://play.google.com/store/apps/details?id=com.example.flashnotification";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        // Unlike sendFeedback, this method does not catch ActivityNotFoundException.
        context.startActivity(Intent.createChooser(sharingIntent, "Share app via"));
    }
}
