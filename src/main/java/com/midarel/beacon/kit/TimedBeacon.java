/*
 * Holds a Beacon together with a long timestamp.
 */
package com.midarel.beacon.kit;

class TimedBeacon {
    public long timestamp;
    public Beacon beacon;
}
