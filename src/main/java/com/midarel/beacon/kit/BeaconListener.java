package com.midarel.beacon.kit;

import java.util.ArrayList;

/**
 * Receives the beacons that the scan finds: a new one, one gone, and each batch seen.
 */
public interface BeaconListener {
    void onNewBeacon(Beacon beacon);

    void onGoneBeacon(Beacon beacon);

    void onUpdateBeacon(ArrayList<Beacon> beacons);
}
