/*
 * Robolectric tests of the main screen. They cover the main switch and the service it starts and
 * stops, the runtime permission request, and the per-app notification switch with its return from
 * SelectAppsActivity. They also cover the speed seek bars, the ringer-mode switches, resetting
 * settings, drawer and link intents, and the exit dialog. Most tests build the activity through
 * Fixtures.mainActivity, which grants the two permissions first; two build it directly without
 * granting them. Results are read back from the shared preferences file, the views and
 * Robolectric's records of started services and activities.
 */
package com.fentalix.flshlightoncall;

import static com.fentalix.flshlightoncall.Fixtures.app;
import static com.fentalix.flshlightoncall.Fixtures.idle;
import static com.fentalix.flshlightoncall.Fixtures.mainActivity;
import static com.fentalix.flshlightoncall.Fixtures.mainSwitch;
import static com.fentalix.flshlightoncall.Fixtures.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import com.fentalix.flshlightoncall.activity.MainActivity;
import com.fentalix.flshlightoncall.activity.SelectAppsActivity;
import com.fentalix.flshlightoncall.services.BackgroundServiceA;

import app.util.FlashHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainSwitchStoresItStartsOrStopsTheServiceAndSwapsTheContent() {
        MainActivity activity = mainActivity();
        // With permissions granted and the main switch at its default of on, opening the screen
        // already starts the service.
        assertEquals(BackgroundServiceA.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Switch toggle = mainSwitch(activity);

        // Turning the switch off stores false, stops the service, and hides the main content
        // behind the enable layout.
        toggle.performClick();
        assertFalse(prefs().getBoolean("MAIN_FLASH_NOTIFICATION_TURN_ON", true));
        assertEquals(BackgroundServiceA.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, activity.mainContent.getVisibility());
        assertEquals(View.VISIBLE, activity.enableLayout.getVisibility());

        // The tvEnable view in that layout turns everything back on: it checks the switch, stores
        // true, starts the service and swaps the layouts back.
        activity.findViewById(R.id.tvEnable).performClick();
        assertTrue(toggle.isChecked());
        assertTrue(prefs().getBoolean("MAIN_FLASH_NOTIFICATION_TURN_ON", false));
        assertEquals(BackgroundServiceA.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.mainContent.getVisibility());
        assertEquals(View.GONE, activity.enableLayout.getVisibility());
    }

    @Test
    public void permissionsAreAskedForFirstAndTheServiceStartsOnceGranted() {
        // Without granted permissions the activity asks once, with request code 123, for two
        // permissions and starts nothing yet.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        assertNull(shadowOf(app()).getNextStartedService());

        // One denied result (-1) starts nothing and makes no new request, so the last request is
        // still the same object.
        activity.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{0, -1});
        assertNull(shadowOf(app()).getNextStartedService());
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        // Both granted (0) starts the service. With the main switch stored off, a further granted
        // result still makes no new request.
        activity.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{0, 0});
        assertEquals(BackgroundServiceA.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        prefs().edit().putBoolean("MAIN_FLASH_NOTIFICATION_TURN_ON", false).commit();
        activity.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{0, 0});
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void notificationsForAppsSwitchOpensSelectAppsAndFollowsTheAccessOnReturn() {
        MainActivity activity = mainActivity();
        // The per-app layout starts disabled because its switch is off by default.
        assertFalse(activity.notificationsForAppsLayout.isEnabled());

        // Tapping the switch stores true, enables the layout at full alpha, and opens
        // SelectAppsActivity for a result with request code 23982.
        activity.notificationsForAppsSwitch.performClick();
        assertTrue(prefs().getBoolean("NOTIFICATION_FOR_APPS_TURN_ON", false));
        assertTrue(activity.notificationsForAppsLayout.isEnabled());
        assertEquals(1f, activity.notificationsForAppsLayout.getAlpha(), 0);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectAppsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(23982, opened.requestCode);

        // The enabled-listener setting is a colon-separated list of component names. The app's own
        // listener comes second, so a check of only the first entry would not find it.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                "other/.Listener:" + activity.getPackageName() + "/.services.NotificationListenerExampleService");
        // On return the switch follows the access and stays checked while the app's listener is
        // listed.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(activity.notificationsForAppsSwitch.isChecked());

        // Once only the other listener is listed, the returning result unchecks the switch, stores
        // false and disables the layout.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners", "other/.Listener");
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertFalse(activity.notificationsForAppsSwitch.isChecked());
        assertFalse(prefs().getBoolean("NOTIFICATION_FOR_APPS_TURN_ON", true));
        assertFalse(activity.notificationsForAppsLayout.isEnabled());
    }

    @Test
    public void speedBarsStoreFiftyMillisecondStepsAndCounts() {
        MainActivity activity = mainActivity();
        // The default of 150 ms shows at progress 2, and the default count reads 10 times.
        assertEquals("150ms", activity.onLengthText.getText().toString());
        assertEquals(2, activity.onLengthSeekBar.getProgress());
        assertEquals("10 times", activity.blinkTimesText.getText().toString());

        // Length = (progress + 1) × 50 ms, so progress 3 gives 200 and 19 gives 1000. Count =
        // progress + 1, so 0 gives 1, shown in the singular as 1 time, and 4 gives 5.
        drag(activity.onLengthSeekBar, 3);
        drag(activity.offLengthSeekBar, 19);
        drag(activity.blinkTimesSeekBar, 0);
        assertEquals(200, prefs().getInt("SPEED_ON_LENGTH_NUMBER", 0));
        assertEquals("200ms", activity.onLengthText.getText().toString());
        assertEquals(1000, prefs().getInt("SPEED_OFF_LENGTH_NUMBER", 0));
        assertEquals(1, prefs().getInt("SPEED_BLINK_TIMES", 0));
        assertEquals("1 time", activity.blinkTimesText.getText().toString());
        drag(activity.blinkTimesSeekBar, 4);
        assertEquals("5 times", activity.blinkTimesText.getText().toString());

        // A setProgress from code reports fromUser false, and the stored length stays at 200.
        activity.onLengthSeekBar.setProgress(10);
        assertEquals(200, prefs().getInt("SPEED_ON_LENGTH_NUMBER", 0));
    }

    /**
     * Calls the listener directly with fromUser true, as a real drag would; setProgress alone
     * reports false.
     */
    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void ringerModeSwitchesDecideWhetherACallFlashes() {
        MainActivity activity = mainActivity();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        Switch[] switches = {activity.normalModeSwitch, activity.vibrateModeSwitch, activity.silentModeSwitch};
        String[] keys = {"ENABLE_NORMAL_MODE_TURN_ON", "ENABLE_VIBRATE_MODE_TURN_ON", "ENABLE_SILENT_MODE_TURN_ON"};
        int[] modes = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};
        // For each ringer mode in turn, a call flashes while that mode's switch is on and stops
        // once the switch is tapped off. Switches turned off earlier do not matter because the
        // ringer mode has already moved on.
        for (int i = 0; i < 3; i++) {
            audio.setRingerMode(modes[i]);
            assertTrue(FlashHelper.shouldFlash(activity));
            switches[i].performClick();
            assertFalse(prefs().getBoolean(keys[i], true));
            assertFalse(FlashHelper.shouldFlash(activity));
        }
        // The incoming-call switch is only checked for the value it stores.
        activity.incomingCallSwitch.performClick();
        assertFalse(prefs().getBoolean("INCOMING_CALL_NOTIFICATION_TURN_ON", true));
    }

    @Test
    public void resetAllSettingsRestoresTheDefaultsOnYes() {
        MainActivity activity = mainActivity();
        // Changes several settings through the views and writes two keys straight into the file,
        // so the reset has to cover both paths.
        activity.silentModeSwitch.performClick();
        activity.incomingCallSwitch.performClick();
        drag(activity.onLengthSeekBar, 7);
        prefs().edit().putString("DND_MODE_START_TIME", "09:30").putBoolean("DISABLE_FLASH_WHEN_THE_SCREEN_ON", true).commit();

        // Reset opens an AlertDialog, and its positive button writes the defaults and refreshes
        // the views.
        activity.findViewById(R.id.linResetAllSettings).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // After reset the switches are on again, on length is back to progress 2 and 150 ms, the
        // DND start is 00:00 and the screen-on block is off, matching the FlashSettings defaults.
        assertTrue(activity.silentModeSwitch.isChecked());
        assertTrue(activity.incomingCallSwitch.isChecked());
        assertEquals(2, activity.onLengthSeekBar.getProgress());
        assertEquals("150ms", activity.onLengthText.getText().toString());
        assertEquals(150, prefs().getInt("SPEED_ON_LENGTH_NUMBER", 0));
        assertEquals("00:00", prefs().getString("DND_MODE_START_TIME", ""));
        assertFalse(prefs().getBoolean("DISABLE_FLASH_WHEN_THE_SCREEN_ON", true));
    }

    @Test
    public void drawerItemsAndLinksStartTheirIntentsAndCloseTheDrawer() {
        MainActivity activity = mainActivity();
        shadowOf(app()).clearStartedServices();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        android.view.Menu menu = ((android.support.design.widget.NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Each drawer item is paired with the action or data its started intent must carry.
        int[] items = {R.id.nav_rate_this_app, R.id.nav_mail_us, R.id.nav_privacy_policy, R.id.nav_more_this_app, R.id.nav_share_this_app};
        String[] expected = {"market://details?id=" + activity.getPackageName(), Intent.ACTION_SEND,
                "https://docs.example/privacy-policy", "market://search?q=pub:Example Labs", Intent.ACTION_SEND};
        for (int i = 0; i < items.length; i++) {
            // The drawer is opened without animation. The looper is advanced a second and
            // computeScroll is called so the closing slide completes before isDrawerOpen is
            // checked.
            drawer.openDrawer(Gravity.START, false);
            activity.onNavigationItemSelected(menu.findItem(items[i]));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            drawer.computeScroll();
            idle();
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            Intent started = shadowOf(activity).getNextStartedActivity();
            // A share chooser is unwrapped to the intent it carries before matching.
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                started = started.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            // Passes when either the action or the data string matches: share items are matched on
            // ACTION_SEND and the link items on their data.
            assertTrue(expected[i], expected[i].equals(started.getAction()) || expected[i].equals(String.valueOf(started.getData())));
        }

        activity.findViewById(R.id.linPrivacyPolicy).performClick();
        assertEquals("https://docs.example/privacy-policy", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.linRateUs).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // checkActivities(true) makes a start fail when no activity handles the intent, so the
        // rate link falls back to a toast.
        shadowOf(app()).checkActivities(true);
        activity.findViewById(R.id.linRateUs).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeExitingAndOnlyYesFinishes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Back opens an exit dialog instead of finishing; its negative button closes the dialog
        // and leaves the activity running.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // After destroy, notificationReceiver must no longer be among the registered receivers.
        controller.destroy();
        for (ShadowApplication.Wrapper registered : shadowOf(app()).getRegisteredReceivers()) {
            assertNotSame(activity.notificationReceiver, registered.broadcastReceiver);
        }
    }
}
