/*
 * Feeds hand-built scan records straight into BeaconService's scan callback and ends the scan
 * window by running cycleRunnable itself. A ConnectionState callback catches each batch. advert()
 * joins an iBeacon part and a frame A part into one record, so the asserts show which values the
 * service takes from each part.
 */
package com.midarel.beacon.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeaconScanTest {

    /** An iBeacon advert followed by the kit's frame A: model A0, firmware 1.0. */
    private static byte[] advert(int major, int minor, int battery) {
        byte[] apple = new byte[27];
        apple[0] = 0x1A;
        apple[1] = (byte) 0xFF;
        apple[2] = 0x4C;
        apple[3] = 0x00;
        apple[4] = 0x02;
        apple[5] = 0x15;
        for (int i = 0; i < 16; i++) {
            // Writes A0 through AF, the proximity UUID the test expects.
            apple[6 + i] = (byte) (0xA0 + i);
        }
        apple[26] = (byte) 0xC5;
        byte[] frameA = new byte[27];
        frameA[0] = 0x1A;
        frameA[1] = 0x16;
        frameA[2] = (byte) 0xE7;
        frameA[3] = (byte) 0x80;
        frameA[4] = (byte) 0xA0;
        frameA[5] = 0x10;
        // Major 258 is written as 0x01 then 0x02; nothing in the iBeacon part holds 258 or 7, so
        // the expected major and minor must come from these bytes.
        frameA[12] = (byte) (major >> 8);
        frameA[13] = (byte) major;
        frameA[14] = (byte) (minor >> 8);
        frameA[15] = (byte) minor;
        // Read back as the serial number "0117C500002A", each byte as two hex digits.
        byte[] sn = {0x01, 0x17, (byte) 0xC5, 0x00, 0x00, 0x2A};
        System.arraycopy(sn, 0, frameA, 16, sn.length);
        frameA[22] = (byte) battery;
        byte[] record = new byte[apple.length + frameA.length];
        System.arraycopy(apple, 0, record, 0, apple.length);
        System.arraycopy(frameA, 0, record, apple.length, frameA.length);
        return record;
    }

    @Test
    public void anAdvertScannedComesOutAsABeaconInTheNextBatch() {
        BeaconService service = Robolectric.buildService(BeaconService.class).create().get();
        final List<ArrayList<Beacon>> batches = new ArrayList<>();
        service.setCallback(new ConnectionState() {
            @Override
            public void onBeaconsReceived(ArrayList<Beacon> beaconList) {
                batches.add(beaconList);
            }
        });
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        service.leScanCallback.onLeScan(device, -65, advert(258, 7, 90));
        // The same beacon seen twice in one window counts once, with its latest reading.
        service.leScanCallback.onLeScan(device, -60, advert(258, 7, 88));
        // A short record with neither part; the batch still holds one beacon afterwards, so this
        // record is expected to add nothing.
        service.leScanCallback.onLeScan(device, -60, new byte[]{0x02, 0x01, 0x06});
        // Ends the scan window by hand; the callback is expected to have its batch before run
        // returns.
        service.cycleRunnable.run();

        assertEquals(1, batches.size());
        assertEquals(1, batches.get(0).size());
        Beacon beacon = batches.get(0).get(0);
        assertEquals("0117C500002A", beacon.getSerialNumber());
        assertEquals("A0A1A2A3-A4A5-A6A7-A8A9-AAABACADAEAF", beacon.getProximityUUID());
        assertEquals(258, beacon.major.intValue());
        assertEquals(7, beacon.minor.intValue());
        assertEquals(88, beacon.getBatteryLevel());
        assertEquals("00:11:22:33:44:55", beacon.macAddress);
        assertTrue(beacon.accuracy > 0);

        // The next window starts empty.
        service.cycleRunnable.run();
        assertEquals(0, batches.get(1).size());
    }
}
