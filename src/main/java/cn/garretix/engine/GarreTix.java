package cn.garretix.engine;

import android.app.Activity;

/**
 * The engine's entry for an activity: initialize with the licence key, then follow the
 * activity's pause and resume. The work is RotationTracker's.
 */
public class GarreTix {

    public static boolean initialize(Activity activity, String key) {
        return RotationTracker.initialize(activity, key);
    }

    public static void onPause() {
        RotationTracker.pause();
    }

    public static void onResume() {
        RotationTracker.resume();
    }
}
