/*
 * Passes each click to MainActivity.openPrivacyPolicy with the stored activity. The clicked view
 * is not used.
 */
package app.flash.listener;

import android.view.View;

import com.fentalix.flshlightoncall.activity.MainActivity;

/**
 * Opens the privacy policy.
 */
public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PrivacyPolicyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.openPrivacyPolicy(activity);
    }
}
