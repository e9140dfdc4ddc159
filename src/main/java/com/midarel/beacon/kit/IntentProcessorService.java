package com.midarel.beacon.kit;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Takes the events that BeaconProcessService sends as intents and hands them, on the main thread,
 * to the listener set on BeaconManager: a beacon come or gone, and each batch. Region events have
 * no listener method and are only logged.
 */
public class IntentProcessorService extends IntentService {
    private static final String TAG = IntentProcessorService.class.getSimpleName();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public IntentProcessorService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        intent.setExtrasClassLoader(Beacon.class.getClassLoader());
        final BeaconListener listener = BeaconManager.getInstance(getApplicationContext()).getListener();
        final MonitoredBeacon monitoredBeacon = intent.getParcelableExtra(BeaconProcessService.EXTRA_MONITORED_BEACON);
        final ArrayList<Beacon> beacons = intent.getParcelableArrayListExtra(BeaconProcessService.EXTRA_UPDATE_BEACONS);
        if (intent.hasExtra(BeaconProcessService.EXTRA_MONITORED_REGION)
                || intent.hasExtra(BeaconProcessService.EXTRA_UPDATE_BEACONS_IN_REGION)) {
            Log.d(TAG, "region event");
        }
        if (listener == null || (monitoredBeacon == null && beacons == null)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (monitoredBeacon != null) {
                    if (monitoredBeacon.inside) {
                        listener.onNewBeacon(monitoredBeacon.beacon);
                    } else {
                        listener.onGoneBeacon(monitoredBeacon.beacon);
                    }
                }
                if (beacons != null) {
                    listener.onUpdateBeacon(beacons);
                }
            }
        });
    }
}
