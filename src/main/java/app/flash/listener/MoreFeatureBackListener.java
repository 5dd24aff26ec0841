/*
 * Routes a click on the back view to the activity's onBackPressed, so it acts like the system back
 * key.
 */
package app.flash.listener;

import android.view.View;

import com.fentalix.flshlightoncall.activity.MoreFeatureActivity;

public class MoreFeatureBackListener implements View.OnClickListener {
    public final MoreFeatureActivity activity;

    public MoreFeatureBackListener(MoreFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
