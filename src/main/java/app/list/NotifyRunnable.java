package app.list;

import android.os.Handler;

/**
 * Refreshes the adapter on the UI thread once {@link LoadAppsTask} has loaded the apps.
 */
public class NotifyRunnable implements Runnable {

    public final LoadAppsTask loadTask;


    public NotifyRunnable(LoadAppsTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        // Runs on the UI thread, posted there by LoadAppsTask, as RecyclerView requires.
        loadTask.adapter.notifyDataSetChanged();

        // The callback runs 100 ms after the data set has been refreshed.
        new Handler().postDelayed(new RefreshRunnable(this), 100);
    }
}
