package app.flash.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fentalix.flshlightoncall.R;
import com.fentalix.flshlightoncall.activity.MainActivity;
import app.util.FlashHelper;

/**
 * Enables and disables MainActivity's test button as app-notification flashes and incoming calls
 * start and stop. Each source has its own flag, and a source re-enables the button only if it
 * disabled it and the other source is not holding it. For example, a notification start followed
 * by ringing sets both flags. A later idle state then leaves the button off and clears
 * disabledByCall, and the notification end re-enables it. Any action that is not a notification
 * start or end is treated as a call-state change.
 */
public class CallStateReceiver extends BroadcastReceiver {
    /**
     * True while a ringing call that FlashHelper says should flash holds the button disabled.
     */
    public boolean disabledByCall = false;
    /**
     * True between the notification start and end actions.
     */
    public boolean disabledByNotification = false;
    public final MainActivity activity;

    public CallStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equalsIgnoreCase("APP_NOTIFICATION_START_ACTION")) {
            disabledByNotification = true;

            // Resets the label to start_test, so the button's next click sends a start action.
            activity.startTestText.setText(context.getResources().getString(R.string.start_test));
            activity.startTestText.setAlpha(0.5f);

            activity.startTestText.setClickable(false);
            activity.startTestText.setEnabled(false);
        } else if(action.equalsIgnoreCase("APP_NOTIFICATION_END_ACTION")) {
            // Ignores an end with no matching start, and leaves a call-based disable in place.
            if(disabledByNotification && !disabledByCall) {
                activity.startTestText.setAlpha(1f);
                activity.startTestText.setClickable(true);
                activity.startTestText.setEnabled(true);
            }
            disabledByNotification = false;
        } else {
            // get the call state
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reads the current state from TelephonyManager instead of the intent's extras.
            int callState = manager.getCallState();

            // change test button state
            switch(callState) {
                case TelephonyManager.CALL_STATE_RINGING: {
                    // A ringing call disables the button only when FlashHelper.shouldFlash agrees;
                    // otherwise disabledByCall stays unchanged.
                    if(FlashHelper.shouldFlash(context)) {
                        activity.startTestText.setText(context.getResources().getString(R.string.start_test));
                        activity.startTestText.setAlpha(0.5f);

                        activity.startTestText.setClickable(false);
                        activity.startTestText.setEnabled(false);

                        disabledByCall = true;
                    }
                }
                break;
                default: {
                    // Any non-ringing state, idle or offhook, restores the button if the call
                    // disabled it and no app notification still does.
                    if(disabledByCall && !disabledByNotification) {
                        activity.startTestText.setAlpha(1f);
                        activity.startTestText.setClickable(true);
                        activity.startTestText.setEnabled(true);
                    }
                    disabledByCall = false;
                }
            }
        }
    }
}
