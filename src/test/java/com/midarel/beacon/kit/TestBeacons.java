package com.midarel.beacon.kit;

/** A beacon as the kit's scan reports it, for the tests of the app's beacon listener. */
public final class TestBeacons {

    private TestBeacons() {
    }

    public static Beacon of(String serialNumber, String proximityUUID, int major, int minor) {
        Beacon beacon = new Beacon();
        beacon.serialNumber = serialNumber;
        beacon.proximityUUID = proximityUUID;
        beacon.major = major;
        beacon.minor = minor;
        return beacon;
    }
}
