/*
 * Passes each click to MainActivity.rateThisApp with the stored activity. The clicked view is not
 * used.
 */
package app.flash.listener;

import android.view.View;

import com.fentalix.flshlightoncall.activity.MainActivity;

/**
 * Opens the app-rating flow.
 */
public class RateUsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateUsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.rateThisApp(activity);
    }
}
