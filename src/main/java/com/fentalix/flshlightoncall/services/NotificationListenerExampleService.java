/*
 * Notification listener that broadcasts APP_NOTIFICATION_START_ACTION for a posted notification
 * from a package checked in FlashSettings when FlashHelper.shouldFlash allows it and
 * NOTIFICATION_FOR_APPS_TURN_ON is on, and later APP_NOTIFICATION_END_ACTION on removal;
 * lastPostedTime links the two callbacks.
 */
package com.fentalix.flshlightoncall.services;

import common.settings.FlashSettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.util.FlashHelper;

@SuppressLint("NewApi")
public class NotificationListenerExampleService extends NotificationListenerService {

    /**
     * Elapsed-realtime milliseconds of the last start broadcast, or -1 when none is pending.
     */
    public long lastPostedTime = -1;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            Bundle extras = sbn.getNotification().extras;
            // A notification without "android.text" yields null here; toString then throws, the
            // catch below logs it, and no broadcast is sent.
            String text = extras.getCharSequence("android.text").toString();
            // Call notifications are left alone
            if (text.trim().toLowerCase().contains("call")) {
                return;
            }
            if (FlashSettings.isPackageChecked(getApplicationContext(), sbn.getPackageName())
                    && FlashHelper.shouldFlash(getApplicationContext())
                    && getApplicationContext().getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).getBoolean("NOTIFICATION_FOR_APPS_TURN_ON", false)) {
                getApplicationContext().sendBroadcast(new Intent("APP_NOTIFICATION_START_ACTION"));
                lastPostedTime = SystemClock.elapsedRealtime();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // && binds tighter than ||: the end broadcast goes out when a start was recorded at least
        // 1500 ms ago, or whenever the notification's text form contains "vis=PRIVATE". With a
        // start at 10,000 ms, a removal at 11,000 ms sends nothing, while one at 12,000 ms sends
        // the end.
        if (lastPostedTime > 0 && SystemClock.elapsedRealtime() - lastPostedTime >= 1500 || sbn.toString().contains("vis=PRIVATE")) {
            getApplicationContext().sendBroadcast(new Intent("APP_NOTIFICATION_END_ACTION"));
            lastPostedTime = -1;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

}
