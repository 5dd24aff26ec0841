package com.fentalix.flshlightoncall.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import app.util.FlashHelper;

/**
 * Starts BackgroundServiceA after boot and when the keep-alive alarm fires, as long as the main
 * switch is on.
 */
public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The main switch is read on every broadcast, so with it off neither boot nor the alarm
        // restarts the service.
        if (FlashHelper.isServiceEnabled(context)) {
            // From API 26 a receiver may start the service only as a foreground service.
            ContextCompat.startForegroundService(context, new Intent(context, BackgroundServiceA.class));
        }
    }
}
