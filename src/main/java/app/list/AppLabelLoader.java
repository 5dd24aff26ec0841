/*
 * Resolves one package's display label on a worker thread and posts it to the UI thread, so
 * binding a row never waits on the package manager. The posted LabelUpdater compares the row's tag
 * with packageName and drops a label meant for a recycled row.
 */
package app.list;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Loads the labels of the installed applications in a dedicated thread.
 */
public class AppLabelLoader implements Runnable {

    public final AppListAdapter adapter;
    public final String packageName;
    public final AppListAdapter.AppViewHolder holder;

    public AppLabelLoader(AppListAdapter adapter, String packageName, AppListAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.holder = holder;
    }

    @Override
    public void run() {
        final PackageManager pm = adapter.context.getPackageManager();
        String appName;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(this.packageName, 0);
            appName = ai != null ? pm.getApplicationLabel(ai).toString() : "";
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appName = "";
        }
        // Only an Activity context can post the result; with any other context the label is
        // computed and then discarded.
        if (adapter.context instanceof Activity) {
            ((Activity) adapter.context).runOnUiThread(new LabelUpdater(this, appName));
        }
    }

}
