/*
 * Callback through which a freshly received list of beacons is delivered.
 */
package com.midarel.beacon.kit;

import java.util.ArrayList;

interface ConnectionState {
    // 收到beacon列表时回调
    void onBeaconsReceived(ArrayList<Beacon> beaconList);
}
