/*
 * Stand-in for the GarreTix AR engine's native bridge (its libGarreTix.so), which no registry
 * serves. The engine is not rebuilt: init checks the key against the engine, and with no engine
 * here it always refuses; the other calls only keep the state that the callers hand over.
 */
package cn.garretix.engine;

import android.content.Context;

class GarreTixNative {

    /** The application context, set by RotationTracker before init. */
    static Context a;

    static int rotation;
    static boolean resumed;
    static long framesReceived;

    /** No engine is present to take the key: init fails, and RotationTracker retries later. */
    static boolean nativeInit(Context context, String key) {
        return false;
    }

    static void onRotation(int angle) {
        rotation = angle;
    }

    static void onResume() {
        resumed = true;
    }

    static void onPause() {
        resumed = false;
    }

    /** A preview frame; with no engine nothing tracks it, it is only counted. */
    static void nativeCameraFrame(int cameraType, byte[] data, int length) {
        framesReceived++;
    }
}
