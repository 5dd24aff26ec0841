package app.flash.listener;

import android.view.View;

import com.fentalix.flshlightoncall.activity.MainActivity;

/**
 * Despite its name, this click opens the privacy policy.
 */
public class ResetClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ResetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.openPrivacyPolicy(activity);
    }
}
