/*
 * Saves a row's checkbox state to shared preferences when the user taps it.
 */
package app.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.fentalix.flshlightoncall.R;

/**
 * Handles changes to checkbox state.
 */
public class CheckboxClickListener implements View.OnClickListener {

    public final AppListAdapter adapter;
    public final String packageName;
    public final AppListAdapter.AppViewHolder holder;

    public CheckboxClickListener(AppListAdapter adapter, String packageName, AppListAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Context context = adapter.context;
        // CompoundButton toggles itself before it calls the click listener, so this value is
        // already the new state.
        boolean enabled = holder.checkBox.isChecked();

        SharedPreferences store = context.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = store.edit();
        String appName = context.getResources().getString(R.string.app_name);
        // The key joins the app_name string and the trimmed package, for example app_name + "_" +
        // "com.a.b", and commit writes it synchronously on the UI thread.
        edit.putBoolean(appName + "_" + packageName.trim(), enabled);
        edit.commit();
    }
}
