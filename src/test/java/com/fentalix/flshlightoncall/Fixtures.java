/*
 * Static helpers shared by the Robolectric tests. They open the settings file the app reads and
 * set up a torch whose changes are recorded. They also send broadcasts that are delivered before
 * returning, poll for work done on other threads, and build the main screen with its permissions
 * granted. Helpers that cause work on the main looper run its queue with idle or idleFor before
 * returning.
 */
package com.fentalix.flshlightoncall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Switch;

import com.fentalix.flshlightoncall.activity.MainActivity;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Shared set-up for the tests: the settings file, the torch, broadcasts and waiting. */
public class Fixtures {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        // Same name and mode that FlashSettings opens, so the tests write and read exactly what
        // the app reads.
        return app().getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS);
    }

    /** A phone with a flash: each torch change is recorded as {time in ms, 1 for on, 0 for off}. */
    public static List<long[]> torch() {
        // Declares a camera flash and registers camera 0, so CameraManager has a camera whose
        // torch can be switched and reported.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // A copy-on-write list lets tests read and iterate it while the torch callback is still
        // adding changes.
        final List<long[]> changes = new CopyOnWriteArrayList<>();
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                changes.add(new long[]{System.currentTimeMillis(), enabled ? 1 : 0});
            }
        }, new Handler(Looper.getMainLooper()));
        return changes;
    }

    public static void idle() {
        // Runs every task already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void broadcast(String action) {
        // sendBroadcast only queues delivery; the idle that follows hands it to registered
        // receivers before this returns.
        app().sendBroadcast(new Intent(action));
        idle();
    }

    public interface Condition {
        boolean holds();
    }

    /** Waits up to five seconds for work on other threads, delivering what they post. */
    public static void await(Condition condition) {
        // Each pass checks the condition and fails once five seconds have passed. Otherwise it
        // advances the main looper by 20 ms and sleeps 20 ms of real time so other threads can
        // progress, which gives roughly 250 passes at most.
        for (long end = System.currentTimeMillis() + 5000; !condition.holds(); ) {
            Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The current time, away from the end of a minute so that it holds while a test runs. */
    public static Calendar now() throws InterruptedException {
        // At second 58 or later it waits 2.5 s. For example, 12:00:58.9 becomes 12:01:01.4,
        // leaving most of a minute before the minute changes.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(2500);
        }
        return Calendar.getInstance();
    }

    public static MainActivity mainActivity() {
        // Grants camera and phone-state permissions first, since MainActivityTest shows the screen
        // otherwise asks for them and starts nothing.
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_PHONE_STATE");
        // setup takes the activity through create, start, resume and visible; the idle then runs
        // the work it posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static Switch mainSwitch(MainActivity activity) {
        // The main switch sits in the action view of a toolbar menu item, not in the activity's
        // own layout.
        return (Switch) activity.toolbar.getMenu().findItem(R.id.myswitch).getActionView().findViewById(R.id.switchForActionBar);
    }
}
