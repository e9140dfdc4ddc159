/*
 * Android service that starts the beacon SDK's scanning with a BeaconListener, so
 * BeaconDeviceManager fills while the service lives. onCreate sets up the static manager and
 * registers a receiver for Bluetooth adapter state broadcasts. onCreate and that receiver both try
 * to start scanning through the same guarded helper. onDestroy unregisters the receiver.
 */
package com.galmetra.android.defaults.activity.anywhere.ctrl;

import static com.galmetra.android.defaults.activity.anywhere.constants.AnywhereConstants.BLE_STATE_CHANGED_ACTION;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.midarel.cloud.MidarelManager;
import com.galmetra.android.defaults.MainApplication;

public class BeaconService extends Service {
    private BluetoothBroadcastReceiver bluetoothBroadcastReceiver;
    /**
     * Static, so every instance and the inner receiver share it. It is set only in initMidarelSDK.
     */
    private static MidarelManager sMidarelManager;

    private void initMidarelSDK(Context context) {
        sMidarelManager = MidarelManager.getInstance(context);
        sMidarelManager.setCloudServiceEnabled(true);
        //这里主要创建beacon扫描监听器
        BeaconListener beaconListerner = new BeaconListener();
        sMidarelManager.setScanListener(beaconListerner);
    }

    private void startMidarelSDK() {
        // Any exception from startService() is printed and swallowed, so the service keeps running.
        try {
            if (sMidarelManager != null) {
                sMidarelManager.startService();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init MidarelSDK
        initMidarelSDK(MainApplication.getInstance());
        bluetoothBroadcastReceiver = new BluetoothBroadcastReceiver();
        this.registerReceiver(bluetoothBroadcastReceiver,
                new IntentFilter(BLE_STATE_CHANGED_ACTION));
        if (sMidarelManager.isRunning()) {
            startMidarelSDK();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(bluetoothBroadcastReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    class BluetoothBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果蓝牙状态发生变化
            if (intent.getAction().equals(BLE_STATE_CHANGED_ACTION)) {
                if (sMidarelManager.isRunning()) {
                    startMidarelSDK();
                }
            }
        }
    }
}
