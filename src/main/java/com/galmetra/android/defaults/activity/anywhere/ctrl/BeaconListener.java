/*
 * Receives scan callbacks from the beacon SDK and keeps BeaconDeviceManager in step: beacons that
 * appear are added and beacons that vanish are removed.
 */
package com.galmetra.android.defaults.activity.anywhere.ctrl;

import com.midarel.beacon.kit.Beacon;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.uc.repository.WelcomeLocalDataSource;

import java.util.ArrayList;

/**
 * Only beacons whose getProximityUUID() equals the stored beacon uuid reach the registry.
 */
public class BeaconListener implements com.midarel.beacon.kit.BeaconListener {
    @Override
    public void onNewBeacon(Beacon beacon) {
        LogUtil.debug("beaconListerner----->", "onNewBeacon");
        // The stored UUID is the receiver of equals; a beacon with any other UUID is only logged.
        if (WelcomeLocalDataSource.getBeaconUuid().equals(beacon.getProximityUUID())) {
            BeaconDeviceManager.addBeacon(beacon);
        }
    }

    @Override
    public void onGoneBeacon(Beacon beacon) {
        LogUtil.debug("beaconListerner----->", "onGoneBeacon");
        // Uses the same UUID check as onNewBeacon, so only beacons that could have been added are
        // removed.
        if (WelcomeLocalDataSource.getBeaconUuid().equals(beacon.getProximityUUID())) {
            BeaconDeviceManager.removeBeacon(beacon);
        }
    }

    @Override
    public void onUpdateBeacon(ArrayList<Beacon> arrayList) {
        LogUtil.debug("beaconListerner----->", "onUpdateBeacon");
    }
}
