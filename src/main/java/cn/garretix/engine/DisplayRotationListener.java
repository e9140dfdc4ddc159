/*
 * Registered from API 17 on; any display change rereads the default display's rotation and passes
 * it to RotationTracker.applyRotation.
 */
package cn.garretix.engine;

import android.hardware.display.DisplayManager;

final class DisplayRotationListener implements DisplayManager.DisplayListener {
    @Override public void onDisplayChanged(int displayId) {
        int rotation = RotationTracker.windowManager.getDefaultDisplay().getRotation();
        RotationTracker.applyRotation(rotation);
    }
    @Override public void onDisplayRemoved(int displayId){}
    @Override public void onDisplayAdded(int displayId){}
}
