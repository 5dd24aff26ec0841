/*
 * Long-running service that holds a partial wake lock from onCreate to onDestroy, creates a
 * FlashController and registers CallStateReceiver for phone-state changes plus four custom
 * actions, including the app-notification start and end broadcasts sent by
 * NotificationListenerExampleService. On API 26 and above onStartCommand puts the service in the
 * foreground with a notification that opens MainActivity. onDestroy releases the lock, unregisters
 * the receiver and sets a repeating alarm that broadcasts to BootCompleteReceiver. The ready flag,
 * the controller and startBackgroundThread are reached through static accessors, and the FlashLoop
 * thread receives this instance.
 */
package com.fentalix.flshlightoncall.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.flash.FlashController;
import app.service.CallStateReceiver;
import app.service.FlashLoop;

import com.fentalix.flshlightoncall.R;
import com.fentalix.flshlightoncall.activity.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundServiceA extends Service {
    public final AtomicInteger counter;
    /**
     * Starts false in the constructor and is set false again at the start of onCreate's setup.
     */
    public boolean ready;
    public FlashController manager;
    public PowerManager.WakeLock wakeLock;
    public BroadcastReceiver receiver;
    public boolean started;

    public BackgroundServiceA() {
        Log.d("ExampleIntentService", "Background Service Cons");
        started = false;
        counter = new AtomicInteger(0);
        ready = false;
    }

    public static boolean isReady(BackgroundServiceA backgroundServiceA) {
        return backgroundServiceA.ready;
    }

    /**
     * Returns the value just assigned, so setReady(s, true) yields true.
     */
    public static boolean setReady(BackgroundServiceA backgroundServiceA, boolean ready) {
        return backgroundServiceA.ready = ready;
    }

    public static FlashController getManager(BackgroundServiceA backgroundServiceA) {
        return backgroundServiceA.manager;
    }

    public static void startBackgroundThreadFrom(BackgroundServiceA backgroundServiceA) {
        backgroundServiceA.startBackgroundThread();
    }

    /**
     * Each call starts a further thread running a FlashLoop built with this service.
     */
    public final void startBackgroundThread() {
        Log.d("ExampleIntentService", "onStartThreadToHandleEverything");
        (new Thread(new FlashLoop(this))).start();
    }

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("ExampleIntentService", "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ExampleIntentService", "onCreate");
        PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off; acquired without a
        // timeout, it stays held until onDestroy releases it.
        wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExampleApp:Wakelock");
        wakeLock.acquire();
        Log.d("ExampleIntentService", "Wakelock acquired");
        // Creates the controller and registers the receiver; an exception stops the service
        // rather than retrying on the main thread.
        try {
            // ready is reset before the attempt.
            ready = false;
            manager = new FlashController(getApplicationContext());
            IntentFilter filter = new IntentFilter();
            filter.addAction("ENABLE_MANAGER_START_TEST_ACTION");
            filter.addAction("ENABLE_MANAGER_END_TEST_ACTION");
            filter.addAction("APP_NOTIFICATION_START_ACTION");
            filter.addAction("APP_NOTIFICATION_END_ACTION");
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            receiver = new CallStateReceiver(this);
            registerReceiver(receiver, filter);
        } catch (Exception ex) {
            Log.e("ExampleIntentService", "onCreate failed", ex);
            // Clearing receiver makes onDestroy skip unregistering a receiver that may never have
            // been registered.
            receiver = null;
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        Log.d("ExampleIntentService", "onDestroy");
        wakeLock.release();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        // Schedules BootCompleteReceiver every 5 seconds to bring the service back
        Intent broadcastIntent = new Intent(this, BootCompleteReceiver.class);
        // Request code 0 and the same explicit intent yield a matching PendingIntent each time, so
        // a later setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, broadcastIntent, 0);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires even while the device sleeps: first 5,000 ms from now, then every 5,000
        // ms.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (5 * 1000), 5 * 1000, pIntent);
        super.onDestroy();
        Log.d("ExampleIntentService", "Wakelock released");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ExampleIntentService", "onStartCommand");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // >=API 26
            {
                Intent openIntent = new Intent(getApplicationContext(), MainActivity.class);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "FlashNotificationServiceChannel");
                builder.setContentTitle(getApplicationContext().getResources().getString(R.string.flash_notification_is_running));
                builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                builder.setContentText(getApplicationContext().getResources().getString(R.string.tap_to_open));
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.flash);
                // startForeground needs a nonzero notification id; the notification carries the
                // running title and tap-to-open text.
                startForeground(28723, builder.build());
            }
        } catch (Exception e) {
        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method does not read.
        return Service.START_STICKY;
    }
}
