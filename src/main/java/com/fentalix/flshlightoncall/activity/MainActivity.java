/*
 * Runs the main settings screen for the flash alerts: it binds the switches, seek bars and rows,
 * fills them from FlashSettings and the "Preferences" store, and hands each widget a listener
 * object built with this activity. onCreate must bind views before anything reads the fields, and
 * a CallStateReceiver listens for phone-state and app-notification actions for the activity's
 * lifetime. The activity asks for camera and phone-state permissions and starts BackgroundServiceA
 * once both are held and FlashHelper reports the service enabled. The action-bar switch built in
 * onCreateOptionsMenu decides whether the settings panel or the enable prompt is shown, and static
 * forwarders let other classes call the instance methods.
 */
package com.fentalix.flshlightoncall.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.flash.listener.AppNotificationListener;
import app.flash.listener.BlinkTimesSeekListener;
import app.flash.listener.CallStateReceiver;
import app.flash.listener.ConfirmDialogListener;
import app.flash.listener.DismissDialogListener;
import app.flash.listener.EmptyDialogListener;
import app.flash.listener.ExitYesListener;
import app.flash.listener.IncomingCallNotificationListener;
import app.flash.listener.MainFlashNotificationClickListener;
import app.flash.listener.MainFlashNotificationListener;
import app.flash.listener.NavDrawerToggle;
import app.flash.listener.NormalModeListener;
import app.flash.listener.OpenMoreFeatureListener;
import app.flash.listener.OpenSelectAppsListener;
import app.flash.listener.PrivacyPolicyClickListener;
import app.flash.listener.RateUsClickListener;
import app.flash.listener.ShowDialogClickListener;
import app.flash.listener.SilentModeListener;
import app.flash.listener.SpeedOffLengthSeekListener;
import app.flash.listener.SpeedOnLengthSeekListener;
import app.flash.listener.TestButtonClickListener;
import app.flash.listener.VibrateModeListener;
import app.util.FlashHelper;

import com.fentalix.flshlightoncall.R;
import com.fentalix.flshlightoncall.services.BackgroundServiceA;
import com.fentalix.flshlightoncall.services.BootCompleteReceiver;
import com.fentalix.flshlightoncall.timerangepickerdialog.RangeTimePickerDialog;

import common.settings.FlashSettings;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements RangeTimePickerDialog.RangeSelectedListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Written by the static setDialog and read by getDialog; this class never shows it itself.
     */
    public AlertDialog dialog;
    public Switch normalModeSwitch, vibrateModeSwitch, silentModeSwitch;
    public TextView startTestText, onLengthText, blinkTimesText, offLengthText;
    /**
     * Kept so onDestroy can unregister the very instance that onCreate registered.
     */
    public BroadcastReceiver notificationReceiver;
    public ScrollView mainContent;
    /**
     * Both this and alarmPIntent are assigned inside onCreate's try block and stay null if an
     * earlier statement there throws; setServiceState(false) uses both.
     */
    public AlarmManager alarmManager;
    public PendingIntent alarmPIntent;
    public SeekBar onLengthSeekBar, blinkTimesSeekBar, offLengthSeekBar;
    public Switch notificationsForAppsSwitch, incomingCallSwitch;
    /**
     * enableLayout is looked up in onCreate rather than bindViews, like mainContent;
     * setMainContentVisible keeps exactly one of those two visible.
     */
    public LinearLayout notificationsForAppsLayout, enableLayout, moreFeatureLayout;

    public Toolbar toolbar;

    /**
     * Enabling only starts BackgroundServiceA. Disabling first sends both app-notification
     * broadcasts, then cancels the alarm registered for alarmPIntent, then stops the service.
     */
    public final void setServiceState(boolean enabled) {
        if (enabled) {
            startService(new Intent(this, BackgroundServiceA.class));
            return;
        }
        sendAppNotificationBroadcasts();
        alarmManager.cancel(alarmPIntent);
        stopService(new Intent(getApplicationContext(), BackgroundServiceA.class));
    }


    /**
     * Writes each default to the multi-process "Preferences" store with its own synchronous
     * commit, then refreshes the widgets on this screen by reading the values back through
     * FlashSettings.
     */
    public void restoreDefaultSettings() {
        // reset all
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("DISABLE_FLASH_WHEN_THE_SCREEN_ON", false).commit();
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("DISABLE_FLASH_JUST_FLASH_IN_THE_NIGHT", false).commit();
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putInt("DISABLE_FLASH_WHEN_BATTERY_BELOW_PERCENT_NUMBER", 15).commit();
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("DND_MODE_DO_NOT_DISTURB_ON", false).commit();
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putString("DND_MODE_START_TIME", "00:00").commit();
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putString("DND_MODE_END_TIME", "00:00").commit();
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("NOTIFICATION_FOR_APPS_TURN_ON", false).commit();
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("INCOMING_CALL_NOTIFICATION_TURN_ON", true).commit();

        // The switch is set from FlashSettings.isCallFlashEnabled, not from the value written just
        // above.
        incomingCallSwitch.setChecked(FlashSettings.isCallFlashEnabled(this));
        // Unchecks the app-notification switch and dims its row. If the switch was on, the change
        // also reaches AppNotificationListener.
        setNotificationsForApps(false);
        // SPEED
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putInt("SPEED_ON_LENGTH_NUMBER", 150).commit();
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putInt("SPEED_OFF_LENGTH_NUMBER", 150).commit();
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putInt("SPEED_BLINK_TIMES", 10).commit();

        // Progress is (duration - 50) / 50, so the 150 ms default gives (150 - 50) / 50 = 2. The
        // label shows the raw duration, "150ms".
        onLengthSeekBar.setProgress((FlashSettings.getOnDuration(this) - 50) / 50);
        onLengthText.setText(String.valueOf(FlashSettings.getOnDuration(this)) + "ms");
        offLengthSeekBar.setProgress((FlashSettings.getOffDuration(this) - 50) / 50);
        offLengthText.setText(String.valueOf(FlashSettings.getOffDuration(this)) + "ms");
        // Progress is the count minus one, so the default 10 gives 9 and the label reads "10
        // times"; a count of 1 would read "1 time".
        blinkTimesSeekBar.setProgress(FlashSettings.getRepeatCount(this) - 1);
        blinkTimesText.setText(FlashSettings.getRepeatCount(this) + ((FlashSettings.getRepeatCount(this) == 1) ? " time" : " times"));

        // ringer modes
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("ENABLE_NORMAL_MODE_TURN_ON", true).commit();
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("ENABLE_VIBRATE_MODE_TURN_ON", true).commit();
        getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).edit().putBoolean("ENABLE_SILENT_MODE_TURN_ON", true).commit();

        // Setting these switches runs the mode listeners attached in onCreate for any switch whose
        // state changes.
        normalModeSwitch.setChecked(FlashSettings.isNormalFlashEnabled(this));
        vibrateModeSwitch.setChecked(FlashSettings.isVibrateFlashEnabled(this));
        silentModeSwitch.setChecked(FlashSettings.isSilentFlashEnabled(this));

    }

    /**
     * Runs for every returned result, whatever the request or result code, so the app-notification
     * switch and row are resynced after any launched screen returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // whether this package holds notification listener access
        final String packageName = getPackageName();
        // The setting is a colon-separated list of flattened component names. With
        // "other.app/.Listener:<this package>/.Service", the second entry matches and the loop
        // stops. A null or empty setting, or no matching entry, leaves isEnabled false.
        final String flatSetting = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");

        boolean isEnabled = false;

        if (!TextUtils.isEmpty(flatSetting)) {
            final String[] names = flatSetting.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that do not parse into a ComponentName come back null and are skipped.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(packageName, cn.getPackageName())) {
                        isEnabled = true;
                        break;
                    }
                }
            }
        }

        setNotificationsForApps(isEnabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run right after setContentView, because every line below uses the fields it
        // assigns.
        this.bindViews();

        // The app-notification row starts from its stored flag, which is false when absent, and
        // not from the actual listener access that onActivityResult checks.
        setNotificationsForApps(getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS).getBoolean("NOTIFICATION_FOR_APPS_TURN_ON", false));
        incomingCallSwitch.setChecked(FlashSettings.isCallFlashEnabled(this));
        // Max 19 gives 20 steps of 50 ms, covering 50 to 1000 ms. The integer division drops any
        // remainder, so a stored 175 would show as progress 2.
        onLengthSeekBar.setMax(19);
        onLengthSeekBar.setProgress((FlashSettings.getOnDuration(this) - 50) / 50);
        onLengthText.setText(String.valueOf(FlashSettings.getOnDuration(this)) + "ms");
        offLengthSeekBar.setMax(19);
        offLengthSeekBar.setProgress((FlashSettings.getOffDuration(this) - 50) / 50);
        offLengthText.setText(String.valueOf(FlashSettings.getOffDuration(this)) + "ms");
        // Max 39 with progress = count - 1 covers 1 to 40 blinks.
        blinkTimesSeekBar.setMax(39);
        blinkTimesSeekBar.setProgress(FlashSettings.getRepeatCount(this) - 1);
        blinkTimesText.setText(FlashSettings.getRepeatCount(this) + ((FlashSettings.getRepeatCount(this) == 1) ? " time" : " times"));
        // Listeners are attached after the initial values are set, so the setProgress and
        // setChecked calls above do not reach them.
        moreFeatureLayout.setOnClickListener(new OpenMoreFeatureListener(this));
        notificationsForAppsLayout.setOnClickListener(new OpenSelectAppsListener(this));
        incomingCallSwitch.setOnCheckedChangeListener(new IncomingCallNotificationListener(this));
        notificationsForAppsSwitch.setOnCheckedChangeListener(new AppNotificationListener(this));
        onLengthSeekBar.setOnSeekBarChangeListener(new SpeedOnLengthSeekListener(this));
        offLengthSeekBar.setOnSeekBarChangeListener(new SpeedOffLengthSeekListener(this));
        blinkTimesSeekBar.setOnSeekBarChangeListener(new BlinkTimesSeekListener(this));
        startTestText.setOnClickListener(new TestButtonClickListener(this));
        // Phone-state changes and the two custom actions sent by sendAppNotificationBroadcasts all
        // reach the same CallStateReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction("APP_NOTIFICATION_START_ACTION");
        intentFilter.addAction("APP_NOTIFICATION_END_ACTION");
        this.notificationReceiver = new CallStateReceiver(this);
        this.normalModeSwitch.setOnCheckedChangeListener(new NormalModeListener(this));
        this.vibrateModeSwitch.setOnCheckedChangeListener(new VibrateModeListener(this));
        this.silentModeSwitch.setOnCheckedChangeListener(new SilentModeListener(this));
        // Registered on the application context; onDestroy unregisters it.
        getApplicationContext().registerReceiver(this.notificationReceiver, intentFilter);

        // Any exception from here on is printed and ignored. The remaining steps of the block are
        // then skipped, and fields such as enableLayout, mainContent, alarmManager, alarmPIntent
        // and toolbar may stay null.
        try {
            mainContent = findViewById(R.id.svMainContent);
            enableLayout = findViewById(R.id.linEnable);
            // These rows are optional: each one is wired only when the layout contains it.
            if (findViewById(R.id.linResetAllSettings) != null) {
                findViewById(R.id.linResetAllSettings).setOnClickListener(new ShowDialogClickListener(this));
            }
            if (findViewById(R.id.linRateUs) != null) {
                findViewById(R.id.linRateUs).setOnClickListener(new RateUsClickListener(this));
            }
            if (findViewById(R.id.linPrivacyPolicy) != null) {
                findViewById(R.id.linPrivacyPolicy).setOnClickListener(new PrivacyPolicyClickListener(this));
            }
            this.alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // From API 23 both permissions are checked at runtime. If either is missing, both are
            // requested with code 123 and the service start waits for onRequestPermissionsResult.
            // Below API 23 they are granted at install, so only the FlashHelper flag decides.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d("SFLASH", "Main Activity If");
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.READ_PHONE_STATE"}, 123);
                } else if (FlashHelper.isServiceEnabled(getApplicationContext())) {
                    setServiceState(true);
                }
            } else if (FlashHelper.isServiceEnabled(this)) {
                Log.d("SFLASH", "Main Activity Else");
                setServiceState(true);
            }
            // This is a broadcast PendingIntent for BootCompleteReceiver with request code 0 and
            // no flags, and setServiceState(false) cancels alarms that match it. It is created
            // after a possible setServiceState(true), which does not use it.
            this.alarmPIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, BootCompleteReceiver.class), 0);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // The toggle links the toolbar's navigation button to the drawer; syncState sets the
            // icon to the drawer's current state.
            ActionBarDrawerToggle toggle = new NavDrawerToggle(this, this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            // Drawer menu taps are routed to onNavigationItemSelected on this activity.
            navigationView.setNavigationItemSelectedListener(this);
        } catch (Exception e){e.printStackTrace();}
    }

    /**
     * Runs the action for a known item id, then closes the drawer on every tap, known or not.
     * Returning false keeps the tapped item from being shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        DrawerLayout drawer;
        switch (menuItem.getItemId()) {
            case R.id.nav_rate_this_app:
                rateThisApp();
                break;
            case R.id.nav_mail_us:
                FlashHelper.sendFeedback(this);
                break;
            case R.id.nav_privacy_policy:
                openPrivacyPolicy();
                break;
            case R.id.nav_more_this_app:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens a store search for the publisher name in FlashHelper.appTitle. If no app
                // handles the market scheme, the exception is caught and a toast is shown.
                intent.setData(Uri.parse("market://search?q=pub:" + FlashHelper.appTitle));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.nav_share_this_app:
                FlashHelper.shareApp(this);
                break;
        }
        drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return false;
    }

    /**
     * These static helpers forward to the matching members of the given activity; setDialog stores
     * the dialog in the field and returns it unchanged.
     */
    public static AlertDialog setDialog(MainActivity activity, AlertDialog dialog) {
        activity.dialog = dialog;
        return dialog;
    }

    public static void sendAppNotificationBroadcasts(MainActivity activity) {
        activity.sendAppNotificationBroadcasts();
    }

    public static void setNotificationsForAppsEnabled(MainActivity activity, boolean enabled) {
        activity.setNotificationsForAppsEnabled(enabled);
    }

    public static AlertDialog getDialog(MainActivity activity) {
        return activity.dialog;
    }

    public static void setServiceState(MainActivity activity, boolean enabled) {
        activity.setServiceState(enabled);
    }

    public static AlertDialog buildResetDialog(MainActivity activity) {
        return activity.buildResetDialog();
    }

    public static void setMainContentVisible(MainActivity activity, boolean visible) {
        activity.setMainContentVisible(visible);
    }

    public static void rateThisApp(MainActivity activity) {
        activity.rateThisApp();
    }

    public static void openPrivacyPolicy(MainActivity activity) {
        activity.openPrivacyPolicy();
    }

    /**
     * Keeps the switch and the row's enabled state in step, so the row is clickable only while the
     * switch is checked.
     */
    public void setNotificationsForApps(boolean enabled) {
        notificationsForAppsSwitch.setChecked(enabled);
        setNotificationsForAppsEnabled(enabled);
    }

    /**
     * Looks up the settings widgets and sets the three ringer-mode switches from FlashSettings. It
     * runs before onCreate attaches their listeners, so these initial setChecked calls trigger no
     * mode listener.
     */
    public void bindViews() {
        this.moreFeatureLayout = findViewById(R.id.linMoreFeature);
        this.incomingCallSwitch = findViewById(R.id.incomingCallSwitch);
        this.notificationsForAppsLayout = findViewById(R.id.linNotificationsForApps);
        this.notificationsForAppsSwitch = findViewById(R.id.notificationForAppsSwitch);
        this.onLengthText = findViewById(R.id.onLengthTextView);
        this.onLengthSeekBar = findViewById(R.id.onLengthSeekBar);
        this.offLengthText = findViewById(R.id.offLengthTextView);
        this.offLengthSeekBar = findViewById(R.id.offLengthSeekBar);
        this.blinkTimesText = findViewById(R.id.blinkTimesTextVie);
        this.blinkTimesSeekBar = findViewById(R.id.blinkTimesSeekBar);
        this.startTestText = findViewById(R.id.startTestTextView);
        this.normalModeSwitch = findViewById(R.id.enableNormalModeSwitch);
        this.vibrateModeSwitch = findViewById(R.id.enableVibrateModeSwitch);
        this.silentModeSwitch = findViewById(R.id.enableSilentModeSwitch);
        this.normalModeSwitch.setChecked(FlashSettings.isNormalFlashEnabled(this));
        this.vibrateModeSwitch.setChecked(FlashSettings.isVibrateFlashEnabled(this));
        this.silentModeSwitch.setChecked(FlashSettings.isSilentFlashEnabled(this));
    }

    /**
     * When enabled, the row has full opacity and is clickable. When disabled, it has half opacity
     * and is not clickable, so OpenSelectAppsListener gets no taps.
     */
    public final void setNotificationsForAppsEnabled(boolean enabled) {
        this.notificationsForAppsLayout.setAlpha(enabled ? 1.0f : 0.5f);
        this.notificationsForAppsLayout.setClickable(enabled);
        this.notificationsForAppsLayout.setEnabled(enabled);
    }

    /**
     * Builds the reset confirmation without showing it, so callers must show the returned dialog.
     * Yes goes to ConfirmDialogListener and No to EmptyDialogListener.
     */
    public final AlertDialog buildResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.reset_all_settings);
        builder.setMessage(R.string.do_you_want_to_reset_all_your_settings);
        builder.setPositiveButton(R.string.yes, new ConfirmDialogListener(this));
        builder.setNegativeButton(R.string.no, new EmptyDialogListener(this));
        return builder.create();
    }


    /**
     * true shows the settings panel and hides the enable prompt; false does the reverse, so
     * exactly one of the two is visible.
     */
    public final void setMainContentVisible(boolean visible) {
        if (visible) {
            this.enableLayout.setVisibility(View.GONE);
            this.mainContent.setVisibility(View.VISIBLE);
            return;
        }
        this.enableLayout.setVisibility(View.VISIBLE);
        this.mainContent.setVisibility(View.GONE);
    }

    /**
     * Builds and shows a new exit confirmation on each call; Yes is handled by ExitYesListener and
     * No by DismissDialogListener.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AppDialogMain);

        builder.setTitle("Exit");
        builder.setMessage("Are you sure you want to Exit?");

        builder.setPositiveButton("Yes", new ExitYesListener(this));
        builder.setNegativeButton("No", new DismissDialogListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the privacy policy page with an ACTION_VIEW intent.
     */
    public final void openPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://docs.example/privacy-policy"));
        startActivity(intent);
    }

    /**
     * Opens this package's store page through the market scheme. When no app handles it, the
     * ActivityNotFoundException is caught and a toast is shown.
     */
    public final void rateThisApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    public void openMoreFeatures() {
        Intent intent = new Intent(this, MoreFeatureActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the start action and then the end action, both of which the receiver registered in
     * onCreate listens for; any exception from sending is ignored.
     */
    public final void sendAppNotificationBroadcasts() {
        try {
            sendBroadcast(new Intent("APP_NOTIFICATION_START_ACTION"));
            sendBroadcast(new Intent("APP_NOTIFICATION_END_ACTION"));
        } catch (Exception e) {
        }
    }

    /**
     * super is not called, so back never closes the activity directly and the exit dialog decides
     * instead.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The action-bar switch starts from FlashSettings.isFlashEnabled and sets which panel is
     * visible. Its listener is attached after setChecked, so the initial value triggers nothing.
     * The enable prompt's text gets a click listener that holds the same switch.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        final MenuItem item = menu.findItem(R.id.myswitch);
        item.setActionView(R.layout.switch_layout);
        final Switch switchView = (Switch) item.getActionView().findViewById(R.id.switchForActionBar);
        switchView.setChecked(FlashSettings.isFlashEnabled(this));
        setMainContentVisible(switchView.isChecked());
        switchView.setOnCheckedChangeListener(new MainFlashNotificationListener(this, switchView));
        // enableLayout is assigned inside onCreate's try block and may be null here.
        if (enableLayout != null) {
            enableLayout.findViewById(R.id.tvEnable).setOnClickListener(new MainFlashNotificationClickListener(this, switchView));
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Sends the end-test action first, then removes the receiver from the same application
        // context it was registered on.
        sendBroadcast(new Intent("ENABLE_MANAGER_END_TEST_ACTION"));
        getApplicationContext().unregisterReceiver(this.notificationReceiver);
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * grantResults follows the order of the requested array, so index 0 is camera and index 1 is
     * phone state. An empty array from a cancelled request fails the length check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The service starts only once both permissions of request 123 are granted; a denial is not
        // asked again here.
        if (requestCode == 123 && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && FlashHelper.isServiceEnabled(getApplicationContext())) {
            Log.d("SFLASH", "onRequestPermissionsResult If call");
            setServiceState(true);
        }
    }

    @Override
    public void onRangeSelected(int startHour, int startMin, int endHour, int endMin) {
    }

}
