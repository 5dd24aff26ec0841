/*
 * Receiver that compares an intent's action with the SMS-received, call and
 * notification-listener-settings actions and does nothing in any case. Because it switches on a
 * String, a null action throws NullPointerException.
 */
package com.fentalix.flshlightoncall.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

public class BackgroundBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The known actions are matched but nothing is done for them.
        switch (intent.getAction()) {
            case Telephony.Sms.Intents.SMS_RECEIVED_ACTION:
                break;
            case "android.intent.action.CALL":
                break;
            case "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS":
                break;
        }
    }
}
