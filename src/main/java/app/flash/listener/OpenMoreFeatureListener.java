/*
 * Passes the click to MainActivity.openMoreFeatures. The view argument is ignored, so any view can
 * use this listener.
 */
package app.flash.listener;

import android.view.View;

import com.fentalix.flshlightoncall.activity.MainActivity;

/**
 * Opens the more-features screen from the main screen.
 */
public class OpenMoreFeatureListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenMoreFeatureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMoreFeatures();
    }
}
