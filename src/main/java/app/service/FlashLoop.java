/*
 * Blinks the flash on the service's background thread until the service's ready flag is cleared.
 * Each pass of the loop is one half-cycle: if the FlashController reports the flash off, it turns
 * it on and sleeps the on duration; otherwise it turns it off and sleeps the off duration. For
 * notification runs it also counts passes and ends the run itself. Once ready is false it switches
 * the flash off if needed and leaves the loop, after which this instance no longer runs.
 */
package app.service;

import app.flash.FlashController;

import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

import com.fentalix.flshlightoncall.services.BackgroundServiceA;

import common.settings.FlashSettings;

public class FlashLoop implements Runnable {
    public final BackgroundServiceA service;
    public boolean running;

    public FlashLoop(BackgroundServiceA backgroundServiceA) {
        this.service = backgroundServiceA;
        this.running = true;
    }

    @Override
    public void run() {
        while (running) {
            if (BackgroundServiceA.isReady(service)) {
                if(service.started) {
                    // Two passes make one blink, so with a repeat count of 3 the sixth pass ends
                    // the run. That pass still performs its half-cycle, and the next pass sees
                    // ready false and turns the flash off.
                    if(service.counter.incrementAndGet() == FlashSettings.getRepeatCount(service.getApplicationContext()) * 2) {
                        service.sendBroadcast(new Intent("APP_NOTIFICATION_END_ACTION"));
                        BackgroundServiceA.setReady(service, false);
                        service.started = false;
                        service.counter.set(0);
                    }
                }
                try {
                    if (!BackgroundServiceA.getManager(service).flashOn) {
                        FlashController manager = BackgroundServiceA.getManager(service);
                        // Falls back to the legacy camera when no CameraManager is set
                        if (manager.cameraManager == null && manager.camera == null) {
                            try {
                                // Opened only when neither camera API is set up yet. On failure
                                // flashOn stays false, and the legacy branch below finds no
                                // camera.
                                manager.camera = Camera.open();
                                manager.parameters = manager.camera.getParameters();
                            } catch (Exception e) {
                                manager.flashOn = false;
                                Log.e("Camera Error:", e.getMessage());
                            }
                        }
                        CameraManager cameraManager = manager.cameraManager;
                        if (cameraManager != null) {
                            try {
                                // Before API 23 the torch call is skipped, so flashOn stays false
                                // and every pass repeats this on-branch.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    cameraManager.setTorchMode(manager.cameraId, true);
                                    manager.flashOn = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                if (!manager.flashOn) {
                                    Camera camera = manager.camera;
                                    if (camera != null && manager.parameters != null) {
                                        // The earlier non-null parameters check gates this step,
                                        // but fresh parameters are read from the camera before
                                        // torch mode is set.
                                        manager.parameters = camera.getParameters();
                                        manager.parameters.setFlashMode("torch");
                                        manager.camera.setParameters(manager.parameters);
                                        manager.camera.startPreview();
                                        manager.flashOn = true;
                                    } else {
                                        manager.flashOn = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Thread.sleep(FlashSettings.getOnDuration(service.getApplicationContext()));
                    } else {
                        BackgroundServiceA.getManager(service).turnOff();
                        Thread.sleep(FlashSettings.getOffDuration(service.getApplicationContext()));
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop keeps running while ready stays
                    // true.
                    e.printStackTrace();
                }
            } else {
                if (BackgroundServiceA.getManager(service).flashOn) {
                    BackgroundServiceA.getManager(service).turnOff();
                }
                // Ends the while loop, and nothing in this class sets running back to true.
                running = false;
            }
        }
    }
}
