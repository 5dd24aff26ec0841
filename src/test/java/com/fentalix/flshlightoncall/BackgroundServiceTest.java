/*
 * Robolectric tests of the flash service and what triggers it: a ringing call, the test button,
 * notifications from checked apps, and the keep-alive alarm and boot broadcast. Each test records
 * torch changes through Fixtures.torch and drives the service with real broadcasts. It then polls
 * until the flash loop has produced changes or has stopped. BackgroundServiceA.isReady is expected
 * to turn false only when the kind of run that began ends.
 */
package com.fentalix.flshlightoncall;

import static com.fentalix.flshlightoncall.Fixtures.app;
import static com.fentalix.flshlightoncall.Fixtures.await;
import static com.fentalix.flshlightoncall.Fixtures.broadcast;
import static com.fentalix.flshlightoncall.Fixtures.idle;
import static com.fentalix.flshlightoncall.Fixtures.mainActivity;
import static com.fentalix.flshlightoncall.Fixtures.prefs;
import static com.fentalix.flshlightoncall.Fixtures.torch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.fentalix.flshlightoncall.activity.MainActivity;
import com.fentalix.flshlightoncall.services.BackgroundServiceA;
import com.fentalix.flshlightoncall.services.BootCompleteReceiver;
import com.fentalix.flshlightoncall.services.NotificationListenerExampleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    private static BackgroundServiceA service() {
        // Only onCreate runs here; the foreground notification is checked separately through
        // startCommand in the keep-alive test.
        return Robolectric.buildService(BackgroundServiceA.class).create().get();
    }

    private static void callState(int state) {
        // Sets the state the TelephonyManager reports, then sends the phone-state broadcast, which
        // broadcast delivers at once by idling the main looper.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    }

    /** Waits until the flash loop has stopped changing the torch, and checks that it left it off. */
    private static void awaitTorchStopped(List<long[]> torch) throws InterruptedException {
        int changes;
        int tries = 0;
        // Samples the change count every 700 ms until two samples agree, giving up after eight
        // sleeps (about 5.6 s). The assert below then fails if changes kept coming. 700 ms is
        // longer than any single on or off step used here, up to 400 ms, so a running loop cannot
        // look idle between two samples.
        do {
            changes = torch.size();
            Thread.sleep(700);
        } while (changes != torch.size() && ++tries < 8);
        assertEquals(changes, torch.size());
        // The last change must be the torch going off (0), unless there were none; changes - 1 is
        // the last index because the size was just shown to equal changes.
        assertTrue(torch.isEmpty() || torch.get(changes - 1)[1] == 0);
    }

    @Test
    public void ringingCallBlinksAtTheStoredLengthsAndStopsWithTheRinging() throws Exception {
        List<long[]> torch = torch();
        // Unequal lengths, 400 ms on and 50 ms off, let the gaps between changes show which phase
        // is which.
        prefs().edit().putInt("SPEED_ON_LENGTH_NUMBER", 400).putInt("SPEED_OFF_LENGTH_NUMBER", 50).commit();
        BackgroundServiceA service = service();
        MainActivity activity = mainActivity();

        callState(TelephonyManager.CALL_STATE_RINGING);
        // The test button is disabled and set to half alpha as soon as the ringing broadcast is
        // handled, before any flashing is awaited.
        assertFalse(activity.startTestText.isEnabled());
        assertEquals(0.5f, activity.startTestText.getAlpha(), 0);
        await(() -> torch.size() >= 3);
        // Changes 0 to 1 span one on phase and 1 to 2 one off phase. For example, changes at 1000,
        // 1405 and 1458 give on 405 and off 53. The lower bounds sit 10 ms under the stored
        // lengths, and off < on shows the two lengths were not swapped.
        long on = torch.get(1)[0] - torch.get(0)[0];
        long off = torch.get(2)[0] - torch.get(1)[0];
        // The first change must be the torch turning on.
        assertEquals(1, torch.get(0)[1]);
        assertTrue("on for " + on, on >= 390);
        assertTrue("off for " + off, off >= 40 && off < on);

        callState(TelephonyManager.CALL_STATE_IDLE);
        // isReady is already false right after the idle broadcast, while the torch may still be
        // finishing its last step, hence the wait that follows.
        assertFalse(BackgroundServiceA.isReady(service));
        awaitTorchStopped(torch);
        assertTrue(activity.startTestText.isEnabled());
        assertEquals(1f, activity.startTestText.getAlpha(), 0);
    }

    @Test
    public void testButtonBlinksUntilItIsTappedAgain() throws Exception {
        List<long[]> torch = torch();
        BackgroundServiceA service = service();
        MainActivity activity = mainActivity();

        // One view both starts and stops the test, and its label flips between Start test and Stop
        // test.
        activity.startTestText.performClick();
        idle();
        assertEquals("Stop test", activity.startTestText.getText().toString());
        await(() -> torch.size() >= 3);

        activity.startTestText.performClick();
        idle();
        assertEquals("Start test", activity.startTestText.getText().toString());
        assertFalse(BackgroundServiceA.isReady(service));
        awaitTorchStopped(torch);
    }

    private static StatusBarNotification posted(String packageName, String text) {
        // Only the package and content text vary between calls, so the listener's filtering by
        // package and by text is what gets exercised.
        Notification notification = new Notification.Builder(app(), "any").setContentTitle("Title").setContentText(text).build();
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    /**
     * Counts broadcasts with the given action among all those the application has sent so far.
     */
    private static int sent(String action) {
        int count = 0;
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            count += action.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void checkedAppNotificationBlinksTheStoredCountAndEndsByItself() throws Exception {
        List<long[]> torch = torch();
        // Checks com.example.chat through the app-name-prefixed key that
        // FlashSettings.isPackageChecked reads and turns on the per-app switch. It also asks for
        // three 50 ms blinks so the run ends quickly.
        prefs().edit().putBoolean(app().getString(R.string.app_name) + "_com.example.chat", true)
                .putBoolean("NOTIFICATION_FOR_APPS_TURN_ON", true).putInt("SPEED_BLINK_TIMES", 3)
                .putInt("SPEED_ON_LENGTH_NUMBER", 50).putInt("SPEED_OFF_LENGTH_NUMBER", 50).commit();
        BackgroundServiceA service = service();
        NotificationListenerExampleService listener = Robolectric.buildService(NotificationListenerExampleService.class).create().get();

        // An unchecked package, and a checked package whose text is Missed call, must both be
        // dropped without a start broadcast.
        listener.onNotificationPosted(posted("com.example.other", "Hello"));
        listener.onNotificationPosted(posted("com.example.chat", "Missed call"));
        idle();
        assertEquals(0, sent("APP_NOTIFICATION_START_ACTION"));

        listener.onNotificationPosted(posted("com.example.chat", "Hello"));
        idle();
        assertEquals(1, sent("APP_NOTIFICATION_START_ACTION"));
        // started is true just after the start broadcast and turns false by itself once the blinks
        // are done, with no end broadcast from the test.
        assertTrue(service.started);
        await(() -> !service.started);
        awaitTorchStopped(torch);
        // Each on change adds 1 and each off change adds 0, so the sum is the number of times the
        // torch lit, here the stored count of three.
        int blinks = 0;
        for (long[] change : torch) {
            blinks += (int) change[1];
        }
        assertEquals(3, blinks);
        // The service sends exactly one end broadcast when its run finishes.
        assertEquals(1, sent("APP_NOTIFICATION_END_ACTION"));
    }

    @Test
    public void notificationsForAppsSwitchOffSendsNothing() {
        // The package is checked but NOTIFICATION_FOR_APPS_TURN_ON is left at its default, which
        // alone is enough to stop the start broadcast.
        prefs().edit().putBoolean(app().getString(R.string.app_name) + "_com.example.chat", true).commit();
        Robolectric.buildService(NotificationListenerExampleService.class).create().get()
                .onNotificationPosted(posted("com.example.chat", "Hello"));
        assertEquals(0, sent("APP_NOTIFICATION_START_ACTION"));
    }

    @Test
    public void eachReceiverIgnoresTheEndOfARunItDidNotStart() {
        // Starts each of the three kinds of run in turn and sends the other kinds' end signals
        // first; those must leave isReady unchanged until the matching end arrives.
        BackgroundServiceA service = service();
        MainActivity activity = mainActivity();
        broadcast("ENABLE_MANAGER_START_TEST_ACTION");
        // A notification end and a call going idle must not end a test run.
        broadcast("APP_NOTIFICATION_END_ACTION");
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(BackgroundServiceA.isReady(service));
        broadcast("ENABLE_MANAGER_END_TEST_ACTION");
        assertFalse(BackgroundServiceA.isReady(service));

        // Likewise a test end must not end a notification run.
        broadcast("APP_NOTIFICATION_START_ACTION");
        broadcast("ENABLE_MANAGER_END_TEST_ACTION");
        assertTrue(BackgroundServiceA.isReady(service));
        broadcast("APP_NOTIFICATION_END_ACTION");
        assertFalse(BackgroundServiceA.isReady(service));

        // A notification end during a ringing call leaves the button disabled; only the call going
        // idle enables it again.
        callState(TelephonyManager.CALL_STATE_RINGING);
        broadcast("APP_NOTIFICATION_END_ACTION");
        assertFalse(activity.startTestText.isEnabled());
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(activity.startTestText.isEnabled());
    }

    @Test
    public void keepAliveAlarmAndBootRestartTheServiceOnlyWhileTheMainSwitchIsOn() {
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1. The service must
        // then be in the foreground with id 28723, on a channel the NotificationManager already
        // knows.
        ServiceController<BackgroundServiceA> controller = Robolectric.buildService(BackgroundServiceA.class).create().startCommand(0, 1);
        assertEquals(28723, shadowOf(controller.get()).getLastForegroundNotificationId());
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));

        // Destroying the service must leave a repeating alarm every 5000 ms whose PendingIntent
        // targets BootCompleteReceiver.
        controller.destroy();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(5000, alarm.interval);
        assertEquals(BootCompleteReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Firing that alarm reaches the receiver, which starts the service again because the main
        // switch is at its default of on.
        shadowOf(alarms).fireAlarm(alarm);
        idle();
        assertEquals(BackgroundServiceA.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // With the main switch stored off, boot starts nothing; stored on, boot starts the service
        // again.
        prefs().edit().putBoolean("MAIN_FLASH_NOTIFICATION_TURN_ON", false).commit();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app()).getNextStartedService());
        prefs().edit().putBoolean("MAIN_FLASH_NOTIFICATION_TURN_ON", true).commit();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(BackgroundServiceA.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
