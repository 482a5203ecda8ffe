/*
 * Turns the device torch on and off through static state shared by every caller. initFlashUtils
 * must run first, because open and close read the CameraManager and Context it stores. From API 23
 * the torch is switched on camera ID "0" through CameraManager. Below that, a legacy Camera is
 * opened, set to torch flash mode and previewed, then released on close. The status flag stops
 * open and close from repeating, and converse toggles between them.
 */
package com.welravia.mediaConvergence.pkg.orientation.SosUtil;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

public class FlashUtils {

    private static CameraManager manager;
    private static Camera mCamera = null;
    private static Context mContext;
    /*
     * true表示打开
     * */
    private static boolean status = false;

    /**
     * The CameraManager is fetched from API 21, but open and close use it only from API 23. The
     * Context serves the pre-23 feature lookup.
     */
    public static void initFlashUtils(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
        mContext = context;
    }

    public static void open() {
        /*
        * 如果开了就退出
        * */
        if (status) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                manager.setTorchMode("0", true);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            PackageManager pm = mContext.getPackageManager();
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            // Each listed feature is checked. When the flash feature appears, the camera is opened
            // once, reused, and given torch parameters.
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                    if (mCamera == null) {
                        mCamera = Camera.open();
                    }
                    Camera.Parameters mParameters = mCamera.getParameters();
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(mParameters);
                    mCamera.startPreview();
                }
            }
        }
        // Not set when setTorchMode threw. Set even when no flash feature was listed. Until close()
        // runs, later open() calls return early.
        status = true;
    }

    public static void close() {
        /*
        * 如果关了就退出
        * */
        if (!status) return;
        // Only CameraAccessException is caught here, so after it is logged, status still drops to
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                manager.setTorchMode("0", false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            // mCamera is set to null after release so that the next pre-23 open calls Camera.open
            // again.
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
        status = false;
    }

    /**
     * This is an instance method, yet it only reads and changes the static state.
     */
    public void converse() {
        if (status) {
            close();
        } else {
            open();
        }
    }
}
