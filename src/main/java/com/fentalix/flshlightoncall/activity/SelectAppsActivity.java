/*
 * Screen that lists apps in a RecyclerView through AppListAdapter, with a progress bar that
 * onComplete hides. On creation it checks whether this package is among the enabled notification
 * listeners and, if not, shows a dialog whose yes and no buttons go to PositiveClickListener and
 * SelectAppsFinishListener. Any activity result triggers the same check again and closes the
 * screen when access is still missing.
 */
package com.fentalix.flshlightoncall.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import app.callback.AppsLoadedCallback;
import app.list.AppListAdapter;
import app.flash.listener.PositiveClickListener;
import app.flash.listener.SelectAppsBackListener;
import app.flash.listener.SelectAppsFinishListener;

import com.fentalix.flshlightoncall.R;

public class SelectAppsActivity extends AppCompatActivity implements AppsLoadedCallback {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public LinearLayoutManager layoutManager;
    public AppListAdapter adapter;
    /**
     * Set only when notification access is missing at creation; otherwise it stays null.
     */
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_apps);
        toolbar = (Toolbar) findViewById(R.id.tbSelectApp);
        toolbar.setTitle(getResources().getString(R.string.select_apps));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_left));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SelectAppsBackListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rvApps);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter is created before the access check, so the list is set up whether or not the
        // dialog appears.
        adapter = new AppListAdapter(this, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (!isNotificationAccessEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SelectAppsActivity.this);
            builder.setTitle(R.string.notification_listener_service);
            builder.setMessage("If you want to open the flashlight for the notifications" +
                    " you need to enable the Notification Access. Enable it now?");
            builder.setPositiveButton("yes", new PositiveClickListener(SelectAppsActivity.this));
            builder.setNegativeButton("No", new SelectAppsFinishListener(SelectAppsActivity.this));
            dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onComplete() {
        // Guards against the callback arriving while progressBar is still unassigned.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the secure setting "enabled_notification_listeners", a colon-separated list of
     * flattened component names such as "com.x/.A:com.y/.B", unflattens each entry and returns
     * true as soon as one belongs to this package. A null or empty setting counts as not enabled,
     * and entries that fail to parse are skipped.
     */
    public final boolean isNotificationAccessEnabled() {

        String pkgName = getPackageName();

        final String flat = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");

        if (!TextUtils.isEmpty(flat)) {

            final String[] names = flat.split(":");

            for (int i = 0; i < names.length; i++) {

                final ComponentName cn = ComponentName.unflattenFromString(names[i]);

                if (cn != null) {

                    if (TextUtils.equals(pkgName, cn.getPackageName())) {

                        return true;

                    }

                }

            }

        }

        return false;

    }

    /**
     * The request and result codes are ignored: whatever returned, the screen closes unless
     * notification access is now enabled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isNotificationAccessEnabled()) {
            finish();
        }
    }
}
