/*
 * Sensor orientation callback for RotationTracker: each known reading takes the display rotation,
 * casts a vote and forwards the rotation only when it differs from lastRotation. Once voting is
 * over and no receiver is used, it disables itself and clears the tracker's reference.
 */
package cn.garretix.engine;

import android.content.Context;
import android.view.OrientationEventListener;

final class DeviceOrientationListener extends OrientationEventListener {
    DeviceOrientationListener(Context context) {
        super(context);
    }

    @Override public void onOrientationChanged(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int rotation = RotationTracker.windowManager.getDefaultDisplay().getRotation();
        if (!RotationTracker.voteRotation(rotation) && !RotationTracker.usesReceiver) {
            disable();
            RotationTracker.orientationListener = null;
            return;
        }
        if (rotation == RotationTracker.lastRotation) {
            return;
        }
        RotationTracker.lastRotation = rotation;
        RotationTracker.applyRotation(rotation);
    }
}
