/*
 * Loads the launchable-app list off the UI thread and stores it in the adapter. It then posts
 * NotifyRunnable, which refreshes the list and fires the callback 100 ms later.
 */
package app.list;

import android.app.Activity;
import android.content.Context;

import app.callback.AppsLoadedCallback;

/**
 * Class implementing the background loading of installed applications.
 */
public class LoadAppsTask implements Runnable {

    public final AppListAdapter adapter;
    public final Context context;
    public final AppsLoadedCallback callback;

    public LoadAppsTask(AppListAdapter adapter, Context context, AppsLoadedCallback callback) {
        this.adapter = adapter;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The context must be an Activity, because the cast on the next line throws otherwise.
        adapter.packageNames = adapter.loadLaunchableApps();
        ((Activity) context).runOnUiThread(new NotifyRunnable(this));
    }
}
