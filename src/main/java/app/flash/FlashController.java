/*
 * Turns the camera flash off through one of two Android camera APIs and records whether it is on.
 * The constructor sets cameraManager and cameraId only on API 23 and later, and only on devices
 * that report a flash. turnOff takes the torch-mode path when cameraManager is set and otherwise
 * the older Camera path, which needs camera and parameters to be set elsewhere. Failures in either
 * path are printed and swallowed, and flashOn then keeps its previous value.
 */
package app.flash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;

public class FlashController {
    public Camera camera;
    public Camera.Parameters parameters;
    /**
     * Set to false only after an off call succeeds; nothing shown here sets it to true.
     */
    public boolean flashOn;
    public CameraManager cameraManager;
    public String cameraId;

    public void turnOff() {
        if(cameraManager != null) {
            try {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cameraManager.setTorchMode(cameraId, false);
                    flashOn = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The null check on parameters only decides whether this path runs; the value is
                // re-read on the next line.
                if(camera != null && parameters != null) {
                    // Starts from the camera's current settings, so only the flash mode changes
                    // when they are written back.
                    parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    camera.stopPreview();
                    flashOn = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FlashController(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasCameraFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            // Without a flash, cameraManager stays null, so turnOff falls through to the legacy
            // branch.
            if(!hasCameraFlash)
                return;
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                // Takes the first listed camera; an empty list throws here, is caught, and leaves
                // cameraId null.
                cameraId = cameraManager.getCameraIdList()[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
