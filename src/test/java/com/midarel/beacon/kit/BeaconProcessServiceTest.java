/*
 * Drives BeaconProcessService by calling its inner BeaconBatchTask directly and reading back, in
 * order, the service intents it starts, as Robolectric's shadow records them. The tests expect a
 * batch to be handed on whole in one intent and come and gone events in others, which monitored()
 * reduces to text such as "+A -B". One test lowers the static BeaconManager.sampleTimeout, and it
 * is put back after each test.
 */
package com.midarel.beacon.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeaconProcessServiceTest {

    /**
     * JUnit builds a new instance for each test, so this holds the timeout as it was before that
     * test changed anything.
     */
    private final long sampleTimeout = BeaconManager.sampleTimeout;

    @After
    public void restoreTimeout() {
        BeaconManager.sampleTimeout = sampleTimeout;
    }

    private static Beacon beacon(String sn) {
        Beacon beacon = new Beacon();
        beacon.serialNumber = sn;
        return beacon;
    }

    /**
     * Runs the batch step synchronously on the calling thread, without starting the task; each
     * call gets its own growable copy of the beacons.
     */
    private static void batch(BeaconProcessService service, Beacon... beacons) {
        service.new BeaconBatchTask().processBeaconBatch(new ArrayList<>(Arrays.asList(beacons)));
    }

    /** The MONITORED_BEACON events sent since the last call, as "+sn" for come and "-sn" for gone. */
    private static String monitored(BeaconProcessService service) {
        StringBuilder events = new StringBuilder();
        Intent intent;
        // Each call removes the intent it returns, so this drains every intent started so far,
        // batch updates included; null means none are left.
        while ((intent = shadowOf(service).getNextStartedService()) != null) {
            MonitoredBeacon m = intent.getParcelableExtra(BeaconProcessService.EXTRA_MONITORED_BEACON);
            if (m != null) {
                events.append(m.inside ? "+" : "-").append(m.beacon.getSerialNumber()).append(' ');
            }
        }
        return events.toString().trim();
    }

    @Test
    public void aBeaconComesOnceAndGoesWhenNotSeenForTheSampleTimeout() throws Exception {
        BeaconProcessService service = Robolectric.buildService(BeaconProcessService.class).create().get();
        batch(service, beacon("A"), beacon("B"));
        assertEquals("+A +B", monitored(service));

        // Seen again: no new event, and within the timeout nothing goes.
        batch(service, beacon("A"));
        assertEquals("", monitored(service));

        // a timeout far longer than one pass takes (A, seen again, is checked in the same pass),
        // and B left unseen for longer
        BeaconManager.sampleTimeout = 500;
        Thread.sleep(600);
        batch(service, beacon("A"));
        // A was just seen again; B was not and has gone.
        assertEquals("-B", monitored(service));
    }

    @Test
    public void eachBatchIsHandedOnWhole() {
        BeaconProcessService service = Robolectric.buildService(BeaconProcessService.class).create().get();
        batch(service, beacon("A"), beacon("B"));
        // The first intent started is expected to be the update, ahead of the come events for A
        // and B.
        Intent update = shadowOf(service).getNextStartedService();
        ArrayList<Beacon> beacons = update.getParcelableArrayListExtra(BeaconProcessService.EXTRA_UPDATE_BEACONS);
        assertEquals(2, beacons.size());
        // This is a fresh object, so the check passes only if Beacon.equals matches distinct
        // beacons whose fields agree.
        assertTrue(beacons.contains(beacon("B")));
        assertNull(update.getParcelableExtra(BeaconProcessService.EXTRA_MONITORED_BEACON));
    }

    @Test
    public void aRegionEventKeepsItsBeaconsAndItsEntryAcrossAParcel() {
        Region region = new Region();
        region.identifier = "hall";
        region.uuid = "A0A1A2A3-A4A5-A6A7-A8A9-AAABACADAEAF";
        region.signalLevel = 0;
        region.beacons.add(beacon("A"));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new MonitoredRegion(region, true), 0);
        // Without rewinding to 0, the read would start after the written data.
        parcel.setDataPosition(0);
        MonitoredRegion read = parcel.readParcelable(MonitoredRegion.class.getClassLoader());
        parcel.recycle();
        assertTrue(read.inside);
        assertEquals(1, read.region.beacons.size());
        assertEquals("A", read.region.beacons.get(0).getSerialNumber());
    }
}
