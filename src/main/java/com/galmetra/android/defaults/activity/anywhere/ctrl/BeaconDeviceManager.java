/*
 * Keeps a process-wide list of the beacons currently seen. BeaconListener fills it and
 * AnyWhereShakeModel reads it. A beacon is identified by its proximity UUID, major and minor
 * joined with "|".
 */
package com.galmetra.android.defaults.activity.anywhere.ctrl;

import com.midarel.beacon.kit.Beacon;

import java.util.ArrayList;
import java.util.List;

public class BeaconDeviceManager {
    /**
     * Null until the first addBeacon, so readers must allow for null.
     */
    public static List<Beacon> sBeaconList;

    /**
     * Appends without looking for an existing entry, so the same beacon can appear more than once.
     */
    public static void addBeacon(Beacon beacon) {
        if (sBeaconList == null) {
            sBeaconList = new ArrayList<>();
        }
        sBeaconList.add(beacon);
    }

    /**
     * Builds a new list without any entry whose key matches and then swaps it in, so every
     * duplicate goes at once. Does nothing while the list is null.
     */
    public static void removeBeacon(Beacon beacon) {
        if (sBeaconList != null) {
            List<Beacon> remainingBeacons = new ArrayList<>();
            for (int i = 0; i < sBeaconList.size(); i++) {
                Beacon listed = sBeaconList.get(i);
                String listedKey = listed.getProximityUUID() + "|" + listed.getMajor() + "|" + listed.getMinor();
                String beaconKey = beacon.getProximityUUID() + "|" + beacon.getMajor()
                        + "|" + beacon.getMinor();
                if (!listedKey.equals(beaconKey)) {
                    remainingBeacons.add(listed);
                }
            }
            sBeaconList = remainingBeacons;
        }
    }


    /**
     * deviceKey must use the same format, e.g. "uuid|10|5" for major 10 and minor 5. Returns false
     * when the list is null or empty.
     */
    public static boolean isBeaconInRange(String deviceKey) {
        if (sBeaconList != null) {
            for (int i = 0; i < sBeaconList.size(); i++) {
                Beacon listed = sBeaconList.get(i);
                String listedKey = listed.getProximityUUID() + "|" + listed.getMajor() + "|" + listed.getMinor();
                if (listedKey.equals(deviceKey)) {
                    return true;
                }
            }
        }

        return false;
    }

}
