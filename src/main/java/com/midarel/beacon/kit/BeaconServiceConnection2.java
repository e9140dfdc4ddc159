/*
 * Receives the bind result for a BeaconManager and writes the service reference and bind flags
 * back into it, then gives the new service the timeout and the current beacon map.
 */
package com.midarel.beacon.kit;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BeaconServiceConnection2 implements ServiceConnection {

    final BeaconManager manager;

    BeaconServiceConnection2(BeaconManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        manager.binding = false;
        manager.service = ((BeaconProcessService.BeaconProcessServiceBinder)service).getService();

        if (manager.service != null) {
            manager.service.setBeaconTimeout(BeaconManager.sampleTimeout);
            manager.service.setManufacturerData(manager.beaconMap);
        }

        manager.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        manager.binding = false;
        manager.bound = false;

        if (manager.service != null) {
            // The service field is kept after disconnect; only the listener is removed from it.
            manager.service.removeListener(manager.listener);
        }
    }
}
