package app.flash.listener;

import android.view.View;

import com.fentalix.flshlightoncall.activity.MainActivity;

/**
 * Despite its name, this click opens the more-features screen.
 */
public class RefreshClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMoreFeatures();
    }
}
