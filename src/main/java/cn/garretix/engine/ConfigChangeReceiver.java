/*
 * On a configuration-change broadcast, reads the default display's rotation and passes it to
 * RotationTracker.applyRotation; registered only below API 17.
 */
package cn.garretix.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConfigChangeReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        int rotation = RotationTracker.windowManager.getDefaultDisplay().getRotation();
        RotationTracker.applyRotation(rotation);
    }
}
