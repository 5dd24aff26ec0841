/*
 * Starts SelectAppsActivity with a plain startActivity. Unlike the apps-notification switch, it
 * requests no result back in MainActivity.
 */
package app.flash.listener;

import android.content.Intent;
import android.view.View;

import com.fentalix.flshlightoncall.activity.MainActivity;
import com.fentalix.flshlightoncall.activity.SelectAppsActivity;

public class OpenSelectAppsListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenSelectAppsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SelectAppsActivity.class));
    }
}
