/*
 * Tracks one scan window at a time. Starting a scan takes a partial wake lock bounded by the scan
 * duration, stopping releases the lock if it is still held, and every start is counted. All
 * methods are synchronized, so starts and stops from different threads see one consistent state.
 */
package com.midarel.beacon.kit;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a scan window is open, and counts the scans started.
 */
class ScanController {

    /**
     * null when the power service is unavailable; the methods then still track state but skip
     * locking.
     */
    private final PowerManager.WakeLock wakeLock;
    private boolean scanning;
    private int scanCount;

    ScanController(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm == null ? null : pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "midarel:scan");
    }

    synchronized void onScanStart() {
        if (!scanning && wakeLock != null) {
            // The timeout releases the lock on its own after scanDuration milliseconds if no stop
            // comes; a start during an open window does not take it again.
            wakeLock.acquire(BeaconManager.scanDuration);
        }
        scanning = true;
        // Counted on every call, including a repeated start within one window.
        scanCount++;
    }

    synchronized void onScanStop() {
        // isHeld guards against releasing a lock whose timeout has already expired, which would
        // throw.
        if (scanning && wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        scanning = false;
    }

    synchronized boolean isScanning() {
        return scanning;
    }

    synchronized int getScanCount() {
        return scanCount;
    }
}
