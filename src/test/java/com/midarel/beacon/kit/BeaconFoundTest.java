/*
 * Runs the beacon kit under Robolectric in two ways. The first test builds BeaconService and
 * BeaconProcessService itself and registers their binders with the application's shadow, so that
 * MidarelManager.startService binds to those instances; it then hands three intents straight to
 * IntentProcessorService and checks both the listener events and the row stored in beacon-db. The
 * other two tests feed hex strings to BeaconManager.handleInput and compare the byte arrays it
 * keeps in beaconMap under the id part of each input.
 */
package com.midarel.beacon.kit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.midarel.cloud.MidarelManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeaconFoundTest {

    /**
     * Each listener call is appended here as text, so a single list comparison checks which
     * callbacks ran and in what order.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * New and gone events record the serial number, update events the size of the batch.
     */
    private final BeaconListener appListener = new BeaconListener() {
        @Override
        public void onNewBeacon(Beacon beacon) {
            events.add("new " + beacon.getSerialNumber());
        }

        @Override
        public void onGoneBeacon(Beacon beacon) {
            events.add("gone " + beacon.getSerialNumber());
        }

        @Override
        public void onUpdateBeacon(ArrayList<Beacon> beacons) {
            events.add("update " + beacons.size());
        }
    };

    /**
     * Battery level 80 and temperature 23 are the values the stored record is later checked
     * against.
     */
    private static Beacon beacon(String sn) {
        Beacon beacon = new Beacon();
        beacon.serialNumber = sn;
        beacon.firmwareVersion = "2.1";
        beacon.hardwareModelName = "B0";
        beacon.batteryLevel = 80;
        beacon.temperature = 23;
        return beacon;
    }

    /** An event as BeaconProcessService sends it, handled by IntentProcessorService. */
    private static void deliver(Intent event) {
        // Gives the intent an explicit class, builds the intent service and calls onHandleIntent
        // on the test thread; idling the main looper then runs anything it posted there, such as
        // listener callbacks, before the next step.
        Context context = RuntimeEnvironment.getApplication();
        event.setClass(context, IntentProcessorService.class);
        Robolectric.buildIntentService(IntentProcessorService.class, event).create().get().onHandleIntent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBeaconFoundIsStoredAndReportedToTheAppUntilItIsGone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow's default adapter is switched on before the manager starts.
        BluetoothAdapter.getDefaultAdapter().enable();
        // The kit's two services, bound as the system would bind them.
        BeaconService scanner = Robolectric.buildService(BeaconService.class).create().get();
        // Maps the component to the binder from this instance's onBind, so a bindService call for
        // BeaconService connects to the scanner built here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, BeaconService.class), scanner.onBind(new Intent()));
        BeaconProcessService processor = Robolectric.buildService(BeaconProcessService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, BeaconProcessService.class), processor.onBind(new Intent()));
        MidarelManager manager = MidarelManager.getInstance(context);
        // Cloud service and listener are both set before startService.
        manager.setCloudServiceEnabled(true);
        manager.setScanListener(appListener);
        manager.startService();

        // The same serial goes in (true), is updated in a batch of one, then goes out (false),
        // giving one event of each kind.
        deliver(new Intent().putExtra(BeaconProcessService.EXTRA_MONITORED_BEACON, new MonitoredBeacon(beacon("0117C5"), true)));
        ArrayList<Beacon> batch = new ArrayList<>();
        batch.add(beacon("0117C5"));
        deliver(new Intent().putParcelableArrayListExtra(BeaconProcessService.EXTRA_UPDATE_BEACONS, batch));
        deliver(new Intent().putExtra(BeaconProcessService.EXTRA_MONITORED_BEACON, new MonitoredBeacon(beacon("0117C5"), false)));

        assertEquals(List.of("new 0117C5", "update 1", "gone 0117C5"), events);
        // openOrCreateDatabase would create an empty database under a wrong name, so the row count
        // below shows that the kit wrote to this one.
        SQLiteDatabase db = context.openOrCreateDatabase("beacon-db", Context.MODE_PRIVATE, null);
        Cursor record = db.rawQuery(
                "SELECT STATUS, TEMPERATURE, INTERVAL FROM BEACON_RECORD WHERE SN = ?", new String[]{"0117C5"});
        // Three events for the same serial leave one record.
        assertEquals(1, record.getCount());
        record.moveToFirst();
        // The STATUS column holds 80, the batteryLevel of the beacon built above.
        assertEquals(80, record.getInt(0));
        assertEquals(23.0, record.getDouble(1), 0.0);
        // Only a 3.0 firmware reports its interval.
        assertTrue(record.isNull(2));
        record.close();
        db.close();
        // MidarelManager comes from getInstance, so the services started above are stopped here.
        manager.stopService();
    }

    @Test
    public void aKeyInCapitalsIsStoredAsTheSameBytesAsInSmallLetters() {
        BeaconManager manager = BeaconManager.getInstance(RuntimeEnvironment.getApplication());
        // The two inputs differ only in the letter case of the leading hex and in the
        // four-character id that beaconMap is keyed by.
        assertTrue(manager.handleInput("0117c500002aa0a1a2a3a4a5a6a7" + "0001" + "00000000"));
        assertTrue(manager.handleInput("0117C500002AA0A1A2A3A4A5A6A7" + "0002" + "00000000"));
        // assertArrayEquals compares contents, so the entries under 0001 and 0002 must hold the
        // same bytes whatever the case of the hex digits.
        assertArrayEquals(manager.beaconMap.get("0001"), manager.beaconMap.get("0002"));
    }

    @Test
    public void aKeyWithCapitalsInItsIdIsFoundByTheIdTheScanReads() {
        BeaconManager manager = BeaconManager.getInstance(RuntimeEnvironment.getApplication());
        // The id segment is written in capitals here, while the lookup below uses whatever
        // BeaconUtils.bytesToHex produces for those two bytes.
        assertTrue(manager.handleInput("0117c500002aa0a1a2a3a4a5a6a7" + "00AB" + "00000000"));
        // The scan looks a key up by the frame's id bytes as BeaconUtils writes them in hex.
        assertNotNull(manager.beaconMap.get(BeaconUtils.bytesToHex(new byte[]{0x00, (byte) 0xAB})));
    }
}
