/*
 * Autofocus callback for the controller: when a scan finishes, a non-negative focusMode is passed
 * to setFocusMode, then focusMode is reset to NONE.
 */
package cn.garretix.engine;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final CameraController owner;
    AutoFocusListener(CameraController owner){
        this.owner = owner;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if(this.owner.focusMode >= 0){
            this.owner.setFocusMode(owner.focusMode);
        }
        this.owner.focusMode = -1;
    }
}
