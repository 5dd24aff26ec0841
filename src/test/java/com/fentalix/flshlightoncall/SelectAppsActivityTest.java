/*
 * Robolectric tests for SelectAppsActivity. The first test marks the app's notification listener
 * as enabled in secure settings. It then installs a fake package in the shadow package manager
 * with a label, an icon and a launcher activity. It waits for the list and the row's label to
 * load, checks that a stale label update is ignored, and ticks the row's box to store a
 * preference. The second test leaves notification access unset, so the activity first asks for it.
 * Declining finishes the activity. Accepting opens the listener settings screen, and coming back
 * with a cancelled result also finishes it.
 */
package com.fentalix.flshlightoncall;

import static com.fentalix.flshlightoncall.Fixtures.app;
import static com.fentalix.flshlightoncall.Fixtures.await;
import static com.fentalix.flshlightoncall.Fixtures.idle;
import static com.fentalix.flshlightoncall.Fixtures.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.flshlightoncall.activity.SelectAppsActivity;

import app.list.AppLabelLoader;
import app.list.LabelUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectAppsActivityTest {

    @Test
    public void listsLaunchableAppsWithIconAndLabelAndTickingOneStoresIt() throws Exception {
        // Listing the app's own listener component here counts as notification access being
        // granted, so the prompt covered by the second test does not appear.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                app().getPackageName() + "/.services.NotificationListenerExampleService");
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        // A non-localized label is returned as the app's label as it stands, so the row is
        // expected to read "Chat".
        chat.applicationInfo.nonLocalizedLabel = new SpannableString("Chat");
        shadowOf(app().getPackageManager()).installPackage(chat);
        ColorDrawable icon = new ColorDrawable(Color.GREEN);
        // This exact drawable instance is registered so that assertSame can prove the row shows
        // the package manager's icon.
        shadowOf(app().getPackageManager()).setApplicationIcon(chat.packageName, icon);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = chat.packageName;
        launcher.activityInfo.name = "Main";
        launcher.activityInfo.applicationInfo = chat.applicationInfo;
        // Linking the package to a MAIN/LAUNCHER query puts it among the launchable apps the list
        // is built from.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);

        final SelectAppsActivity activity = Robolectric.buildActivity(SelectAppsActivity.class).setup().get();
        // The list loads asynchronously; the progress bar being hidden marks the load as finished.
        await(() -> activity.progressBar.getVisibility() == View.GONE);
        final int position = activity.adapter.packageNames.indexOf(chat.packageName);
        assertTrue(position >= 0);
        // The row for this position exists only after the RecyclerView has laid out and bound it,
        // so the test waits for its holder.
        await(() -> activity.recyclerView.findViewHolderForAdapterPosition(position) != null);
        final View row = activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        // The label arrives after the row is bound, so it needs its own wait.
        await(() -> "Chat".equals(((TextView) row.findViewById(R.id.tvAppName)).getText().toString()));
        assertSame(icon, ((ImageView) row.findViewById(R.id.ivIconApp)).getDrawable());
        // a label loaded for the package this row showed before it was rebound stays off it
        new LabelUpdater((AppLabelLoader) AppLabelLoader.class.getConstructors()[0].newInstance(activity.adapter, "com.example.gone",
                activity.recyclerView.findViewHolderForAdapterPosition(position)), "Gone").run();
        // The updater runs on the test thread with "com.example.gone" and this row's holder passed
        // to AppLabelLoader's first public constructor; the row must still read Chat.
        assertEquals("Chat", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());

        CheckBox check = row.findViewById(R.id.cbCheck);
        // No preference exists yet for this package, so its box starts unticked.
        assertFalse(check.isChecked());
        check.performClick();
        // The stored key is the app_name string, an underscore and the package name.
        assertTrue(prefs().getBoolean(app().getString(R.string.app_name) + "_com.example.chat", false));
    }

    @Test
    public void withoutNotificationAccessItAsksFirst() {
        // Nothing in this test marks notification access as granted, so starting the activity
        // shows the access dialog.
        SelectAppsActivity declined = Robolectric.buildActivity(SelectAppsActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(declined.isFinishing());

        SelectAppsActivity accepted = Robolectric.buildActivity(SelectAppsActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(accepted.isFinishing());
        // Accepting starts the notification listener settings screen and waits for its result.
        ShadowActivity.IntentForResult settings = shadowOf(accepted).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        // Coming back with a cancelled result finishes the activity, even though the user accepted
        // the dialog.
        shadowOf(accepted).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(accepted.isFinishing());
    }
}
