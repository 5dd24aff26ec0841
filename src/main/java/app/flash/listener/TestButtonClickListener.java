/*
 * Uses the test button's own label as its state. A click sends a start-test or end-test broadcast
 * through the application context and swaps the label to match.
 */
package app.flash.listener;

import android.content.Intent;
import android.view.View;

import com.fentalix.flshlightoncall.R;
import com.fentalix.flshlightoncall.activity.MainActivity;

public class TestButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public TestButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The comparison ignores case, and any label other than start_test counts as "stop". For
        // example, after CallStateReceiver resets the label to start_test, the next click sends a
        // start.
        String currentText = activity.startTestText.getText().toString();

        // check current action to take
        if (currentText.equalsIgnoreCase(activity.getApplicationContext().getResources().getString(R.string.start_test))) {
            // send start test action
            activity.getApplicationContext().sendBroadcast(new Intent("ENABLE_MANAGER_START_TEST_ACTION"));

            // apply stop test text
            activity.startTestText.setText(activity.getApplicationContext().getResources().getString(R.string.stop_test));
        } else {
            // send end test action
            activity.getApplicationContext().sendBroadcast(new Intent("ENABLE_MANAGER_END_TEST_ACTION"));

            // apply start test text
            activity.startTestText.setText(activity.getApplicationContext().getResources().getString(R.string.start_test));
        }
    }
}
