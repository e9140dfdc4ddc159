/*
 * Turns the display rotation into degrees for GarreTixNative and forwards activity resume and
 * pause to it. initialize stores the window manager, calls nativeInit, votes on and reports the
 * current rotation, then registers a display listener on API 17 and later, or a
 * configuration-change receiver below that, plus a sensor orientation listener. Those listeners
 * share this class's static fields and call back into voteRotation and applyRotation. rotationMode
 * picks one of two tables mapping Surface rotations to degrees, and the voting chooses it;
 * setRotationLocked suppresses reports while set.
 */
package cn.garretix.engine;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

public class RotationTracker {

    static WindowManager windowManager;
    static OrientationEventListener orientationListener;
    /**
     * Starts at -1 so the first reading always counts as a change.
     */
    static int lastRotation = -1;
    static int matchCount, mismatchCount;
    /**
     * 0 before the first vote, then 1 while mismatches lead and 2 otherwise.
     */
    static int rotationMode;
    static boolean rotationLocked;
    static DisplayManager.DisplayListener displayListener;
    static BroadcastReceiver configReceiver;

    static boolean initialized = false;
    static boolean nativeReady = false;
    static boolean usesReceiver = false;

    // Samples the display size against the reported rotation to guess the device's natural orientation
    static boolean voteRotation(int rotation) {
        // Voting stops after 50 samples; the false return lets the orientation listener shut
        // itself off.
        if ((matchCount + mismatchCount) >= 50) {
            return false;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;
        // A mismatch is a size that contradicts the rotation, for example ROTATION_0 with a
        // 1080x1920 display.
        if (((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180)) && (height > width)) {
            mismatchCount++;
        } else if (((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270)) && (width > height)) {
            mismatchCount++;
        } else {
            matchCount++;
        }
        // Ties choose mode 2; a change of mode re-reports the rotation at once under the new
        // table.
        if (mismatchCount > matchCount && rotationMode != 1) {
            rotationMode = 1;
            applyRotation(rotation);
        } else if (!(mismatchCount > matchCount) && rotationMode != 2) {
            rotationMode = 2;
            applyRotation(rotation);
        }
        return true;
    }

    static void applyRotation(int rotation) {
        // While locked nothing is reported, and rotations seen meanwhile are not replayed on
        // unlock.
        if (rotationLocked) {
            return;
        }
        // Mode 1 turns ROTATION_90 into 0 degrees and mode 2 turns it into 270; an unknown value
        // gives 270 in mode 1 and 0 in mode 2.
        int ar = 270;
        if (rotationMode == 1) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    ar = 270;
                    break;
                case Surface.ROTATION_90:
                    ar = 0;
                    break;
                case Surface.ROTATION_180:
                    ar = 90;
                    break;
                case Surface.ROTATION_270:
                    ar = 180;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    ar = 0;
                    break;
                case Surface.ROTATION_90:
                    ar = 270;
                    break;
                case Surface.ROTATION_180:
                    ar = 180;
                    break;
                case Surface.ROTATION_270:
                    ar = 90;
                    break;
                default:
                    ar = 0;
                    break;
            }
        }
        GarreTixNative.onRotation(ar);
    }

    public static void resume() {
        GarreTixNative.onResume();
        // The listener is null before initialize and after it has disabled itself.
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    public static void pause() {
        GarreTixNative.onPause();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public static void setRotationLocked(boolean locked) {
        rotationLocked = locked;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean initialize(Activity activity, String key) {
        // Later calls only retry nativeInit if it failed; nothing is registered twice.
        if (initialized) {
            if (!nativeReady) {
                nativeReady = GarreTixNative.nativeInit(activity.getApplicationContext(), key);
            }
            return nativeReady;
        }

        windowManager = activity.getWindowManager();
        GarreTixNative.a = activity.getApplicationContext();
        nativeReady = GarreTixNative.nativeInit(activity.getApplicationContext(), key);

        int rotation = windowManager.getDefaultDisplay().getRotation();
        voteRotation(rotation);
        applyRotation(rotation);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            displayListener = new DisplayRotationListener();
            DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
            // Callbacks are delivered on the activity's main thread.
            displayManager.registerDisplayListener(displayListener, new Handler(activity.getMainLooper()));
        } else {
            configReceiver = new ConfigChangeReceiver();
            // Keeps the orientation listener running after voting ends, since on this path it also
            // reports rotation changes.
            usesReceiver = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            // Only broadcasters holding CHANGE_CONFIGURATION can deliver to this receiver.
            activity.getApplicationContext().registerReceiver(configReceiver, filter,Manifest.permission.CHANGE_CONFIGURATION,
                    new Handler(activity.getMainLooper()));
        }

        orientationListener = new DeviceOrientationListener(activity);
        // Enabled only when the device can sense orientation.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }

        // Set even when nativeInit failed, which routes later calls to the retry branch.
        initialized = true;
        return nativeReady;
    }
}
