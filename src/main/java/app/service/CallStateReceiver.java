/*
 * Turns broadcasts into start and stop requests for the service's background flash loop. Four
 * action strings, compared case-insensitively, start or end a test run and a notification run. Any
 * other action is treated as a phone-state change and is read from TelephonyManager. Each run has
 * its own flag here or on the service, but all runs share the single ready flag, so ending any one
 * of them clears it and stops the loop.
 */
package app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.util.FlashHelper;

import common.log.LogHelper;
import common.settings.FlashSettings;

import com.fentalix.flshlightoncall.services.BackgroundServiceA;

public class CallStateReceiver extends BroadcastReceiver {
    public final BackgroundServiceA service;
    /**
     * Set only when a ringing call actually started the loop, so a later non-ringing state clears
     * ready only after such a start.
     */
    public boolean callActive = false;
    public boolean testMode = false;

    public CallStateReceiver(BackgroundServiceA backgroundServiceA) {
        this.service = backgroundServiceA;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("ExampleIntentService", "Action " + action);
        if(action.equalsIgnoreCase("ENABLE_MANAGER_START_TEST_ACTION")) {
            testMode = true;
            BackgroundServiceA.setReady(this.service, true);
            BackgroundServiceA.startBackgroundThreadFrom(this.service);
        } else if (action.equalsIgnoreCase("ENABLE_MANAGER_END_TEST_ACTION")) {
            if(testMode) {
                testMode = false;
                BackgroundServiceA.setReady(this.service, false);
            }
        } else if(action.equalsIgnoreCase("APP_NOTIFICATION_START_ACTION")) {
            this.service.started = true;
            BackgroundServiceA.setReady(this.service, true);
            // Resets the half-cycle count that FlashLoop compares against twice the repeat count.
            this.service.counter.set(0);
            BackgroundServiceA.startBackgroundThreadFrom(this.service);
        } else if(action.equalsIgnoreCase("APP_NOTIFICATION_END_ACTION")) {
            // FlashLoop clears started before it broadcasts the end action, so if that broadcast
            // arrives here it finds started false and does nothing.
            if(this.service.started) {
                this.service.started = false;
                BackgroundServiceA.setReady(this.service, false);
                this.service.counter.set(0);
            }
        } else {
            if (((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                //Incoming call
                if(FlashHelper.shouldFlash(context) && FlashSettings.isCallFlashEnabled(this.service.getApplicationContext())) {
                    callActive = true;
                    BackgroundServiceA.setReady(this.service, true);
                    BackgroundServiceA.startBackgroundThreadFrom(this.service);
                }
            } else {
                Log.d("ExampleIntentService", LogHelper.newMessage("Telephony Call State : ").append(((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getCallState()).toString());
                // Other call state
                if(callActive) {
                    this.callActive = false;
                    BackgroundServiceA.setReady(this.service, false);
                }
            }
        }
    }
}
