/*
 * Keeps one shared manager that turns hex beacon strings into byte records and binds to
 * BeaconProcessService to hand them over. handleInput accepts plain or encrypted input and passes
 * plain 40-character records to storeBeacon, which fills beaconMap and pushes the whole map to the
 * service once connected. startService checks Bluetooth, then binds with the map in the intent,
 * and BeaconServiceConnection2 later sets service and bound. Static timing values are changed
 * through the protected setters.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;

@SuppressWarnings("all")
public class BeaconManager {

    private static final String tag  = BeaconManager.class.getSimpleName();
    protected static final boolean DEBUG = true;
    public static final String VERSION = "3.2.2";

    /**
     * Static and volatile, so one value is shared by every caller and a setter's write is seen by
     * other threads.
     */
    static volatile long bindRetryDelay = 1100l;
    static volatile long scanPeriod;
    static volatile long betweenScanDelay = 1100l;
    static volatile long scanDuration = 10000l;
    static volatile long pauseInterval = 1000l;

	static volatile long sampleTimeout = 8000l;

    /**
     * Built by the first getInstance call with a non-null context; later contexts are ignored.
     */
    private static BeaconManager instance;
    private static final char[] HEX_CHARS = new char[]
            {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

    private static final byte[] NIBBLE_VALUES = new byte[]
            {0,1,2,3,4,5,6,7,8,9,0xa,0xb,0xc,0xd,0xe,0xf};
    /**
     * Set by the connection callback; binding stays true from the bind request until that
     * callback, so repeated startService calls do not bind twice.
     */
    boolean bound;
    boolean binding;
    Context context = null;

    BeaconProcessService service = null;

    private ServiceConnection connection = new BeaconServiceConnection2(this);
    /**
     * Keyed by a lowercase four-character timestamp, so a record with the same key replaces the
     * earlier bytes; storeBeacon also locks on it.
     */
    HashMap<String, byte[]> beaconMap;

    BeaconListener listener;

    private BeaconManager(Context context) {
        this.context = context;
        beaconMap = new HashMap<String, byte[]>();
    }


    /**
     * Null or empty input gives null and odd length throws; for example "A1" gives 'A' index 10
     * and '1' index 1, so (0xa << 4) | 1 = 0xa1.
     */
    private byte[] hexToBytes(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }

        if (s.length() % 2 != 0) {
            throw new RuntimeException();
        }

        byte[] b = new byte[s.length() / 2];
        char[] hexChars = s.toCharArray();

        for (int i = 0; i < s.length(); i+=2) {
            b[i/2] = (byte)((NIBBLE_VALUES[hexValue(hexChars[i])] << 4)
                    | NIBBLE_VALUES[hexValue(hexChars[i+1])]);
        }

        return b;
    }

    public void startService() throws Exception {
        Log.d(tag, "startService");
        // A bind already in progress makes this return quietly.
        if (binding) return;

        // The result is kept because startServiceIntent checks it without asking again.
        bluetoothEnabled = isBluetoothEnabled();
        if (bluetoothEnabled == false) {
            throw new Exception("BluetoothIsNotEnabled");
        }

        if (!bound) {
            binding = true;
            Intent intent = new Intent();
            intent.setClass(context, BeaconProcessService.class);
            intent.putExtra("KEY_MAP", beaconMap);
            Log.d(tag, "go to bind service");
            // If the bind is refused, binding is cleared so a later call can try again.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                binding = false;
            }
        }
    }

    public void stopService() {
        Log.d(tag, "stopService");

        // Only a finished connection is unbound; while binding is still pending, nothing is
        // unbound.
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
    }

    public static BeaconManager getInstance(Context context) {
        if (context == null) return null;

        if (instance == null) {
            instance = new BeaconManager(context);
        }

        return instance;
    }


    /**
     * From a 40-character record, characters 0 to 27 become 14 bytes and characters 28 to 31
     * become the key; the last 8 characters are not used.
     */
    private void storeBeacon(String data) {
        synchronized (beaconMap) {
            String bid = data.substring(0, 28);
            byte[] bt = hexToBytes(bid);

            String timestamp  = data.substring(28, 32).toLowerCase();

            if (beaconMap != null)
                beaconMap.put(timestamp, bt);

            // The whole map is sent again on every store, not only the new entry.
            if (service != null) {
                service.setManufacturerData(beaconMap);
            }
        }
    }

    /**
     * Returns true only when a record was stored; any length other than 40 or 90 is rejected.
     */
    public boolean handleInput(String input) {
        if (input == null) return false;

        int length = input.length();

        if (40 == length) {
            // unencrypted
            storeBeacon(input);
        } else if (90 == length) {
            // encrypted.

            String enData = input.substring(2, length);
            String deData = BeaconUtils.aesDecryptCbc(enData, "password");
            if (deData == null) return false;

            int len = deData.length();
            // The text after position 40 of the decrypted data is read as a hex count of seconds,
            // and the record is rejected once the current time in milliseconds passes that value
            // times 1000.
            String timeStamp = deData.substring(40, len);
            long ts = Integer.parseInt(timeStamp, 16);
            if (System.currentTimeMillis() > ts * 1000) {
                return false;
            }

            String deData2 = deData.substring(0, 40);
            storeBeacon(deData2);
        } else {
            return false;
        }

        return true;
    }

    protected void setPauseInterval(long pauseInterval) {
        BeaconManager.pauseInterval = pauseInterval;
    }

    protected void setScanPeriod(long scanPeriod) {
        BeaconManager.scanPeriod = scanPeriod;
    }

    private boolean bluetoothEnabled;
    /**
     * Returns false when there is no context, no adapter, or the adapter is off.
     */
    public boolean isBluetoothEnabled() {
        if (context != null) {
            BluetoothManager useAdapter = (BluetoothManager) context.getSystemService(
                    Context.BLUETOOTH_SERVICE);
            if (useAdapter.getAdapter() != null && useAdapter.getAdapter().isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the lowercased char against each hex digit in turn and returns its index; a
     * character that is not a hex digit gives 0.
     */
    private int hexValue(char in) {
        int i = 0;
        for (char c : HEX_CHARS) {
            if (Character.toLowerCase(in) == c) {
                return i;
            }
            i++;
        }
        return 0;
    }

    protected void setBetweenScanDelay(long betweenScanDelay) {
        BeaconManager.betweenScanDelay = betweenScanDelay;
    }

    /**
     * The listener goes to the service right away only if one is connected.
     */
    public void setListener(BeaconListener listener) {
        this.listener = listener;
        if (service != null) {
            service.setListener(listener);
        }
    }


    public boolean hasBleFeature() {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) == false) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    protected void setBindRetryDelay(long bindRetryDelay) {
        BeaconManager.bindRetryDelay = bindRetryDelay;
    }

    protected BeaconListener getListener() {
        return listener;
    }


    /**
     * Relies on the flag cached by the last startService, so it throws if startService never found
     * Bluetooth on.
     */
    protected void startServiceIntent(Intent intent) throws Exception {
        if (bluetoothEnabled == false) {
            throw new Exception("BluetoothIsNotEnabled");
        }

        if (context != null)
            context.startService(intent);

    }

    protected void setScanDuration(long scanDuration) {
        BeaconManager.scanDuration = scanDuration;
    }
}
