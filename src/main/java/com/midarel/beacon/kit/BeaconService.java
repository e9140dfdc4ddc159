/*
 * Runs Bluetooth LE scanning as a repeating cycle driven by one Handler. Each window scans for
 * scanPeriod milliseconds and then stops. After a pause of idleInterval, the beacons found in that
 * window go to the callback and the next window opens. The scan callback decodes each
 * advertisement against the current key map and the monitored and ranged maps. It collects the
 * results in beaconList, which the cycle task drains under the same lock. Clients bind to get the
 * service object and set the callback, keys and timing, and onCreate starts the first window
 * without waiting for a bind.
 */
package com.midarel.beacon.kit;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Provides a background service that scans for beacons over Bluetooth LE. </p>
 */
public class BeaconService extends Service  {
    public static final String LOG_TAG = BeaconService.class.getSimpleName();
    /**
     * Static timing defaults shared by every instance; the setters change only these, and an
     * instance's scanPeriod and idleInterval pick them up on the next setBackgroundMode call.
     */
    private static volatile long foregroundScanPeriod = BeaconManager.bindRetryDelay;

    private static volatile long foregroundIdleInterval = BeaconManager.scanPeriod;

    private static volatile long backgroundScanPeriod = BeaconManager.betweenScanDelay;

    private static volatile long backgroundIdleInterval = BeaconManager.scanDuration;

    private BluetoothAdapter bluetoothAdapter = null;

    /**
     * Length of a scan window in milliseconds, read when setScanning(true) schedules the window's
     * end, so a change applies from the next window.
     */
    private volatile long scanPeriod = foregroundScanPeriod;

    /**
     * Pause after a window stops before its batch is delivered; ScanRestartTask reads it each time
     * it runs.
     */
    volatile long idleInterval = foregroundIdleInterval;

    /**
     * Bound to the looper of the thread that constructs the service, which runs every restart and
     * cycle task, so those tasks never run at the same time.
     */
    Handler handler = new Handler();

    boolean bound;

    volatile ConnectionState callback = null;

    /**
     * Beacons seen in the current window; the scan callback fills it and ScanCycleTask drains it,
     * both holding the list's own lock.
     */
    ArrayList<Beacon> beaconList = null;

    Map<String, Beacon> monitoredBeacons;

    Map<String, Beacon> rangedBeacons;

    /**
     * Replaced whole by setKeyMap rather than changed in place; the scan callback reads the
     * reference once per result.
     */
    volatile HashMap<String, byte[]> keyMap;


    ScanController scanController;


    @Override
    public IBinder onBind(Intent intent) {

        Log.d(LOG_TAG, "onBind");
        bound = true;
        // Each bind gets a new binder, and getService hands back this instance so clients call its
        // setters directly.
        return new BeaconBinder();
    }


    public class BeaconBinder extends Binder {
        public BeaconService getService() {
            return BeaconService.this;
        }
    }

    @Override
    public void onCreate() {

        // Must exist before setScanning(true) below, which calls its onScanStart.
        scanController = new ScanController(getApplicationContext());
        getBluetoothAdapter();

        beaconList = new ArrayList<Beacon>();
        monitoredBeacons = new HashMap<String, Beacon>();
        rangedBeacons = new HashMap<String, Beacon>();
        keyMap = new HashMap<String, byte[]>();

        setScanning(true);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Dropping queued restart and cycle tasks first keeps a pending ScanCycleTask from
        // starting a new scan after this one stops; the null token matches every message.
        handler.removeCallbacksAndMessages(null);
        setScanning(false);
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(LOG_TAG, "onUnbind");
        bound = false;
        synchronized (monitoredBeacons) {
            monitoredBeacons.clear();
        }
        synchronized (rangedBeacons) {
            rangedBeacons.clear();
        }
        return super.onUnbind(intent);
    }

    /**
     * One callback object is kept because stopLeScan must receive the same instance that was
     * passed to startLeScan.
     */
    BluetoothAdapter.LeScanCallback leScanCallback = new LeScanCallbackImpl(this);

    Runnable cycleRunnable = new ScanCycleTask(this);

    /**
     * Like the other static setters, the value reaches scanPeriod or idleInterval only when
     * setBackgroundMode next runs.
     */
    public void setBackgroundScanPeriod(long milis) {
        backgroundScanPeriod = milis;
    }

    public void setForegroundIdleInterval(long milis) {
        foregroundIdleInterval = milis;
    }

    public void setForegroundScanPeriod(long milis) {
        foregroundScanPeriod = milis;
    }

    /**
     * With true, it notifies the controller, starts the LE scan if an adapter exists, and always
     * schedules the window's end. With false, and only when an adapter exists, it notifies the
     * controller and stops the scan.
     */
    private void setScanning(boolean newValue) {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = ((BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        }
        if (newValue) {
            scanController.onScanStart();
            if (bluetoothAdapter != null) {
                try {
                    bluetoothAdapter.startLeScan(leScanCallback);
                } catch (Exception e) {
                    // LE scan failed to start: fall back to a short classic discovery
                    bluetoothAdapter.startDiscovery();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bluetoothAdapter.isDiscovering()) {
                                bluetoothAdapter.cancelDiscovery();
                            }
                        }
                    }, 5000);
                }
            }

            // This is scheduled even without an adapter, so the cycle keeps running and the
            // adapter lookup is retried in later windows.
            handler.postDelayed(new ScanRestartTask(this), scanPeriod);

        } else  {
            if (bluetoothAdapter != null) {
                try {
                    scanController.onScanStop();
                    bluetoothAdapter.stopLeScan(leScanCallback);
                } catch (Exception e) {
                    if (bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();
                    }
                }
            }

        }
    }

    public void setCallback(ConnectionState callback) {
        this.callback = callback;
    }

    public void setBackgroundIdleInterval(long milis) {
        backgroundIdleInterval = milis;
    }

    /**
     * A scan callback already running keeps the map it read, so the new keys apply from the next
     * result.
     */
    public void setKeyMap(HashMap<String, byte[]> keyMap) {
        synchronized (this) {
            this.keyMap = keyMap;
        }
    }

    /**
     * Copies the chosen pair. scanPeriod applies from the next window, while idleInterval is read
     * when the current window ends, so it may already apply to this pause.
     */
    public void setBackgroundMode(boolean newValue) {
        Log.v(LOG_TAG, "background mode = " + newValue);
        if (newValue) {
            scanPeriod = backgroundScanPeriod;
            idleInterval = backgroundIdleInterval;
        } else {
            scanPeriod = foregroundScanPeriod;
            idleInterval = foregroundIdleInterval;
        }
    }

    private BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = ((BluetoothManager)getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * Decodes each scan record; a beacon decoded replaces the one with the same serial number in
     * the current batch.
     */
    class LeScanCallbackImpl implements BluetoothAdapter.LeScanCallback {
        LeScanCallbackImpl(BeaconService service) {
        }

        @Override
        public void onLeScan(android.bluetooth.BluetoothDevice device, int rssi, byte[] scanRecord) {
            Beacon beacon;
            // The volatile field is read once so that the lock and the decoder use the same map
            // even if setKeyMap swaps it meanwhile.
            HashMap<String, byte[]> keys = keyMap;
            synchronized (keys) {
                beacon = new BeaconDecoder(device.getAddress(), rssi, scanRecord,
                        monitoredBeacons, rangedBeacons, keys).parse();
            }
            if (beacon == null) {
                return;
            }
            synchronized (beaconList) {
                // Removing and then adding keeps one entry per equal beacon, with the latest
                // reading at the end of the list.
                beaconList.remove(beacon);
                beaconList.add(beacon);
            }
        }
    }

    /**
     * Ends a scan window: the scan stops, and the batch goes out after the idle interval.
     */
    class ScanRestartTask implements Runnable {
        ScanRestartTask(BeaconService service) {
        }

        @Override
        public void run() {
            // Example: with scanPeriod 1000 and idleInterval 4000, scanning runs 1000 ms, stops
            // here, and the batch goes out 4000 ms later, giving a 5000 ms cycle.
            setScanning(false);
            handler.postDelayed(cycleRunnable, idleInterval);
        }
    }

    /**
     * Hands the beacons of the last window to the callback and opens the next window.
     */
    class ScanCycleTask implements Runnable {
        ScanCycleTask(BeaconService service) {
        }

        @Override
        public void run() {
            ArrayList<Beacon> batch;
            synchronized (beaconList) {
                // The list is copied and cleared under the lock, so the callback gets a fixed
                // snapshot and results from the next window start in an empty list.
                batch = new ArrayList<Beacon>(beaconList);
                beaconList.clear();
            }
            // Without a callback the batch is dropped, but scanning still restarts.
            if (callback != null) {
                callback.onBeaconsReceived(batch);
            }
            setScanning(true);
        }
    }

}
