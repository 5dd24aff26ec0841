/*
 * Backs a RecyclerView of launchable apps with two parallel lists, package names and icons, where
 * index i of each describes the same row. Construction starts a background LoadAppsTask that fills
 * both lists and then refreshes the adapter on the UI thread, and until then getItemCount reports
 * zero. Each bind restores the checkbox from FlashSettings, attaches a CheckboxClickListener, tags
 * the row with its package and starts an AppLabelLoader thread for the label.
 */
package app.list;

import app.callback.AppsLoadedCallback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.flshlightoncall.R;

import common.settings.FlashSettings;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {
    /**
     * Assigned from the loader thread once loadLaunchableApps returns, and null before that.
     */
    public List<String> packageNames;
    /**
     * Filled in the same order as the list loadLaunchableApps returns, so position i in both lists
     * refers to the same app.
     */
    public List<Drawable> icons;
    public Context context;
    public LayoutInflater inflater;


    public AppListAdapter(Context context, AppsLoadedCallback callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        new Thread(new LoadAppsTask(this, context, callback)).start();
    }

    /**
     * Runs on the LoadAppsTask thread. It resolves every activity that answers MAIN with the
     * launcher category, keeps one entry per package and replaces the icons field as it goes, so
     * the returned list must be stored in packageNames for the two lists to line up.
     */
    public List<String> loadLaunchableApps() {
        List<String> packageNames = new ArrayList<>();
        this.icons = new ArrayList<>();
        Drawable icon;
        String name;
        String launcherCategory = Intent.CATEGORY_LAUNCHER;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(launcherCategory);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> installedApps =
                context.getPackageManager().queryIntentActivities(mainIntent, 0);

        for (ResolveInfo app : installedApps) {
            icon = null;
            name = app.activityInfo.applicationInfo.packageName;
            try {
                icon = context.getPackageManager().getApplicationIcon(name);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Apps without an icon or with an icon wider than 300 px are left out, and an app with
            // several launcher activities is added once
            if (icon != null && icon.getIntrinsicWidth() <= 300 && !packageNames.contains(name)) {
                icons.add(icon);
                packageNames.add(app.activityInfo.applicationInfo.packageName);
            }
        }
        return packageNames;
    }

    @Override
    public int getItemCount() {
        if (packageNames != null) {
            return packageNames.size();
        } else {
            return 0;
        }
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name;
        public CheckBox checkBox;

        public AppViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ivIconApp);
            name = (TextView) view.findViewById(R.id.tvAppName);
            checkBox = (CheckBox) view.findViewById(R.id.cbCheck);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        final String packageName = this.packageNames.get(position);
        holder.checkBox.setChecked(FlashSettings.isPackageChecked(context, packageName));
        holder.checkBox.setOnClickListener(new CheckboxClickListener(this, packageName, holder));
        // The tag lets LabelUpdater tell whether this holder still shows packageName when the
        // label arrives.
        holder.itemView.setTag(packageName);
        // Each bind starts its own thread, so fast scrolling starts many, and results for rows
        // that have since been rebound are dropped by the tag check.
        new Thread(new AppLabelLoader(this, packageName, holder)).start();
        if (holder.icon != null) {
            holder.icon.setImageDrawable(this.icons.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(inflater.inflate(R.layout.list_apps_item, parent, false));
    }
}
