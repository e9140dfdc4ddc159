/*
 * Bound Android service that turns raw scan batches into beacon and region events. onCreate starts
 * a worker thread with its own Looper. onBind binds to BeaconService, whose callback replaces
 * beaconList with each delivered batch, and it starts two repeating tasks on the binding thread:
 * PeriodicScanTask and ExpiredBeaconCleaner. Every scanPeriod, PeriodicScanTask hands the current
 * list to the worker, which runs processBeacons. That step sends the whole list onward, reports
 * beacons not yet in lastSeenBeacons along with region entries and updates, and then expires
 * beacons and reports region exits. Regions are added and removed through messages to the
 * Messenger, and every result leaves as a startService Intent to IntentProcessorService.
 */
package com.midarel.beacon.kit;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BeaconProcessService extends Service {
    private static final String TAG = BeaconProcessService.class.getSimpleName();
    BeaconService beaconService = null;
    public static final int WHAT_ENTER_REGION = 0;
    public static final int WHAT_EXIT_REGION = 1;
    public static final String EXTRA_MONITORED_REGION = "MONITORED_REGION";
    public static final String EXTRA_UPDATE_BEACONS_IN_REGION = "UPDATE_BEACONS_IN_REGION";
    public static final String EXTRA_MONITORED_BEACON = "MONITORED_BEACON";
    public static final String EXTRA_UPDATE_BEACONS = "UPDATE_BEACONS";
    volatile ConnectionState connectionState = null;
    /**
     * Delay between PeriodicScanTask runs; volatile because setScanPeriod may be called from
     * another thread, and each run reads it afresh when it reschedules.
     */
    private volatile long scanPeriod = BeaconManager.pauseInterval;
    /**
     * Latest batch from BeaconService; the connection callback replaces the reference rather than
     * editing the list.
     */
    private ArrayList<Beacon> beaconList = new ArrayList<>();
    private List<BeaconListener> listeners;
    /**
     * Entries keyed by string with a timestamp; ExpiredBeaconCleaner removes those older than
     * beaconTimeout.
     */
    private ConcurrentHashMap<String, TimedBeacon> beaconCache;
    private Handler scanHandler;
    private PeriodicScanTask scanTask;
    private Object listenerLock = new Object();
    /**
     * Age limit in milliseconds used by ExpiredBeaconCleaner.
     */
    private volatile long beaconTimeout = BeaconManager.sampleTimeout;
    /**
     * Raised by onBind and lowered by onUnbind; isBound reports whether it is non-zero.
     */
    private int bindCount = 0;
    private LooperThread looperThread;
    private Handler workerHandler;
    private Handler cleanupHandler;
    /**
     * Most recent batch passed to processBeaconBatch.
     */
    private ArrayList<Beacon> lastBatch = new ArrayList<>();
    /**
     * Kept so that it can be passed to BeaconService again whenever the connection is made.
     */
    HashMap<String, byte[]> manufacturerData = new HashMap<>();

    /**
     * Beacons currently regarded as present, with the time each was last in a batch. Keys compare
     * by serial number through Beacon.equals.
     */
    private ConcurrentHashMap<Beacon, BeaconLastSeen> lastSeenBeacons = new ConcurrentHashMap<>();
    /**
     * One flag per monitored region; its stopped field is true while the region counts as entered.
     */
    private ConcurrentHashMap<Region, StopFlag> regionStates = new ConcurrentHashMap<>();
    /**
     * Delivers region add and remove requests (what 0 and 1) to ServiceHandler.
     */
    private Messenger messenger = new Messenger(new ServiceHandler(this));
    private ServiceConnection serviceConnection = new BeaconServiceConnection(this);

    /**
     * Wraps processing of one batch. WorkerHandler calls processBeaconBatch directly, so the work
     * runs on the worker thread rather than through AsyncTask execution.
     */
    class BeaconBatchTask extends AsyncTask<ArrayList<Beacon>, Void, Void> {
        BeaconBatchTask() {
        }

        /**
         * Only the first argument is used; it becomes lastBatch and is processed immediately.
         */
        protected Void processBeaconBatch(ArrayList<Beacon>... batch) {
            BeaconProcessService.this.lastBatch = batch[0];
            BeaconProcessService.this.processBeacons(BeaconProcessService.this.lastBatch);
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        protected void onBatchDone(Void result) {
        }

        protected void onBatchProgress(Void... progress) {
        }

        @SuppressWarnings({"unchecked"})
        @Override
        protected Void doInBackground(ArrayList<Beacon>... batch) {
            return this.processBeaconBatch(batch);
        }

        @Override
        protected void onPostExecute(Void result) {
            this.onBatchDone(result);
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            this.onBatchProgress(progress);
        }
    }

    /**
     * Gives the service a thread with its own message loop; Looper.loop() blocks until onDestroy
     * quits that Looper.
     */
    class LooperThread implements Runnable {
        LooperThread() {
        }

        public void run() {
            Looper.prepare();
            WorkerHandler handler = new WorkerHandler(this);
            // Assigned on the new thread after Looper.prepare(), so workerHandler is null until
            // this thread has reached this line.
            BeaconProcessService.this.workerHandler = handler;
            Looper.loop();
        }
    }

    /**
     * Runs on the handler created in onBind and reposts itself every 1000 ms until onUnbind
     * removes it.
     */
    class ExpiredBeaconCleaner implements Runnable {
        ExpiredBeaconCleaner() {
        }

        public void run() {
            long now = (new Date()).getTime();
            Set<String> keys = BeaconProcessService.this.beaconCache.keySet();
            Iterator<String> iterator = keys.iterator();
            while(iterator.hasNext()) {
                String key = iterator.next();
                TimedBeacon timedBeacon = BeaconProcessService.this.beaconCache.get(key);
                if(timedBeacon != null) {
                    long age = now - timedBeacon.timestamp;
                    // For example, with beaconTimeout at 10000 ms, an entry stamped 12000 ms ago
                    // is reported gone and removed, while one stamped 8000 ms ago stays.
                    if(age > BeaconProcessService.this.beaconTimeout) {
                        Message m = BeaconProcessService.this.workerHandler.obtainMessage(1, timedBeacon.beacon);
                        BeaconProcessService.this.workerHandler.sendMessage(m);
                        // Removing through the map while iterating its keys is allowed because
                        // ConcurrentHashMap iterators are weakly consistent.
                        BeaconProcessService.this.beaconCache.remove(key);
                    }
                }
            }
            // A new cleaner instance is posted each pass, which keeps the 1000 ms cycle going.
            BeaconProcessService.this.cleanupHandler.postDelayed(new BeaconProcessService.ExpiredBeaconCleaner(), 1000L);
        }
    }

    /**
     * Holds the service only weakly; once it is collected, incoming messages are ignored.
     */
    private class ServiceHandler extends Handler {
        private final WeakReference<BeaconProcessService> serviceRef;

        ServiceHandler(BeaconProcessService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message message) {
            BeaconProcessService service = serviceRef.get();
            Region region = (Region) message.obj;
            if (service != null) {
                // what 0 (WHAT_ENTER_REGION) starts monitoring the Region in obj, and what 1
                // (WHAT_EXIT_REGION) stops it.
                switch(message.what) {
                    case 0:
                        service.addRegionState(region);
                        break;
                    case 1:
                        service.removeRegionState(region);
                        break;
                    default:
                        super.handleMessage(message);
                }
            }
        }
    }

    /**
     * Runs on the handler created in onBind and moves the actual processing to the worker thread.
     */
    class PeriodicScanTask implements Runnable {
        PeriodicScanTask() {
        }

        public void run() {
            // Sends the list reference as it stands now. If BeaconService has sent no new batch
            // since the last run, the same beacons are processed again, which refreshes their
            // last-seen times.
            List<Beacon> beacons = BeaconProcessService.this.getBeaconList();
            Message message = BeaconProcessService.this.workerHandler.obtainMessage(2, beacons);
            BeaconProcessService.this.workerHandler.sendMessage(message);
            // Reposts itself with the current scanPeriod, so a new period takes effect from the
            // next cycle.
            BeaconProcessService.this.scanHandler.postDelayed(BeaconProcessService.this.scanTask, BeaconProcessService.this.scanPeriod);
        }
    }

    /**
     * Every bind restarts the cleaner chain and posts a fresh scan task. The scanTask field keeps
     * only the latest, which is the one onUnbind removes.
     */
    @Override
    public IBinder onBind(Intent intent) {
        ++this.bindCount;
        this.bindBeaconService();
        if(this.cleanupHandler != null) {
            // Stops any cleaner chain left by an earlier bind before starting a new one, so only
            // one runs.
            this.cleanupHandler.removeCallbacksAndMessages(null);
        }
        // Handler() attaches to the Looper of the thread calling onBind, so the cleaner and scan
        // tasks run there, not on the worker thread.
        this.cleanupHandler = new Handler();
        Runnable cleanupRunnable = new ExpiredBeaconCleaner();
        this.cleanupHandler.postDelayed(cleanupRunnable, 1000L);
        this.scanHandler = new Handler();
        this.scanTask = new PeriodicScanTask();
        this.scanHandler.postDelayed(this.scanTask, this.scanPeriod);
        return new BeaconProcessService.BeaconProcessServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // listeners must exist before any notify or setListener call, which is why it is created
        // here, before binding.
        this.listeners = new ArrayList<BeaconListener>();
        this.startLooperThread();
        this.createBeaconCache();
    }

    @Override
    public void onDestroy() {
        // Quitting the worker Looper ends Looper.loop() in LooperThread, letting that thread
        // finish.
        if(this.workerHandler != null) {
            this.workerHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        --this.bindCount;
        // Drops this service's binding to BeaconService, then stops the scan and cleaner tasks so
        // nothing is posted after unbinding.
        this.unbindService(this.serviceConnection);
        this.scanHandler.removeCallbacks(this.scanTask);
        this.cleanupHandler.removeCallbacksAndMessages(null);
        return super.onUnbind(intent);
    }

    private void bindBeaconService() {
        Intent myIntent = new Intent();
        myIntent.setClass(this, BeaconService.class);
        // Flag value 1 is Context.BIND_AUTO_CREATE, which creates BeaconService if it is not
        // already running.
        this.bindService(myIntent, this.serviceConnection, 1);
    }

    private void dispatchBeaconUpdate(ArrayList<Beacon> beaconList) {
        // Shallow copy of the list: the Beacon objects are the same instances and are parcelled
        // into the "UPDATE_BEACONS" extra.
        ArrayList<Beacon> copy = (ArrayList<Beacon>)beaconList.clone();
        Intent startIntent = new Intent();
        startIntent.setClass(this, IntentProcessorService.class);
        startIntent.putParcelableArrayListExtra("UPDATE_BEACONS", copy);
        this.startService(startIntent);
    }

    private List<Beacon> getBeaconList() {
        return this.beaconList;
    }

    private void removeRegionState(Region region) {
        synchronized(this.regionStates) {
            this.regionStates.remove(region);
        }
    }

    /**
     * For each beacon in the batch, either announces it as new or refreshes its last-seen time.
     */
    private void handleNewBeacons(ArrayList<Beacon> beaconList) {
        Iterator<Beacon> iterator = beaconList.iterator();

        while(iterator.hasNext()) {
            Beacon beacon = iterator.next();
            // Membership is by serial number, so a beacon counts as new only the first time its
            // serial appears since it last expired.
            if(!this.lastSeenBeacons.containsKey(beacon)) {
                Beacon copy = null;
                try {
                    copy = beacon.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                Intent startIntent = new Intent();
                startIntent.setClass(this, IntentProcessorService.class);
                startIntent.putExtra("MONITORED_BEACON", new MonitoredBeacon(copy, true));
                this.startService(startIntent);
                this.updateRegions(beacon);
                this.lastSeenBeacons.put(beacon, new BeaconLastSeen(System.currentTimeMillis()));
            } else {
                BeaconLastSeen beaconLastSeen = this.lastSeenBeacons.get(beacon);
                // Updates the stored entry in place; the map key stays the first instance that was
                // seen.
                beaconLastSeen.lastSeen = System.currentTimeMillis();
            }
        }
    }

    private void createBeaconCache() {
        if(this.beaconCache == null) {
            this.beaconCache = new ConcurrentHashMap<>();
        }

    }

    private void startLooperThread() {
        if(this.looperThread == null) {
            this.looperThread = new LooperThread();
            (new Thread(this.looperThread)).start();
        }

    }

    private void addRegionState(Region region) {
        synchronized(this.regionStates) {
            if(!this.regionStates.containsKey(region)) {
                this.regionStates.put(region, new StopFlag());
            }
        }
    }

    private void notifyBeaconGone(Beacon beacon) {
        synchronized(this.listenerLock) {
            Iterator<BeaconListener> iterable = this.listeners.iterator();

            while(iterable.hasNext()) {
                BeaconListener listener = iterable.next();
                listener.onGoneBeacon(beacon);
            }
        }
    }

    /**
     * Compares each tracked beacon against BeaconManager.sampleTimeout. For example, with a
     * timeout of 5000 ms, a beacon last seen 6000 ms ago is reported as gone (MonitoredBeacon with
     * false), taken out of its regions and dropped from the map.
     */
    private void expireBeacons(ArrayList<Beacon> beaconList) {
        Iterator<Entry<Beacon, BeaconLastSeen>> iterator = this.lastSeenBeacons.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<Beacon, BeaconLastSeen> beaconLastSeenEntry = iterator.next();
            Beacon beacon = beaconLastSeenEntry.getKey();
            BeaconLastSeen lastSeen = beaconLastSeenEntry.getValue();
            long difference = System.currentTimeMillis() - lastSeen.lastSeen;
            if(difference > BeaconManager.sampleTimeout) {
                Beacon copy = null;

                try {
                    copy = beacon.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                Intent startIntent = new Intent();
                startIntent.setClass(this, IntentProcessorService.class);
                startIntent.putExtra("MONITORED_BEACON", new MonitoredBeacon(copy, false));
                this.startService(startIntent);
                this.removeBeaconFromRegions(beacon);
                // Removing during iteration over a ConcurrentHashMap entry set does not throw.
                this.lastSeenBeacons.remove(beacon);
            }
        }

    }

    public boolean isBound() {
        return this.bindCount != 0;
    }

    /**
     * Order matters: handleNewBeacons refreshes last-seen times for this batch first, so
     * expireBeacons cannot drop a beacon that is present in the batch.
     */
    private void processBeacons(ArrayList<Beacon> beaconList) {
        this.dispatchBeaconUpdate(beaconList);
        this.handleNewBeacons(beaconList);
        this.expireBeacons(beaconList);
    }

    /**
     * For each region that matches, the beacon is added to region.beacons and a copy of the region
     * is sent, so receivers get a snapshot rather than the live object.
     */
    private void updateRegions(Beacon beacon) {
        Iterator<Entry<Region, StopFlag>> iterator = this.regionStates.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<Region, StopFlag> regionStateEntry = iterator.next();
            Region region = regionStateEntry.getKey();
            StopFlag stopFlag = regionStateEntry.getValue();
            if(this.regionMatches(region, beacon)) {
                // Flag not set means the region is not yet entered: this beacon triggers a
                // region-enter event, and the flag is then set.
                if(!stopFlag.stopped) {
                    region.beacons.add(beacon);
                    Region clone = null;

                    try {
                        clone = region.copy();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }

                    Intent startIntent = new Intent();
                    startIntent.setClass(this, IntentProcessorService.class);
                    startIntent.putExtra("MONITORED_REGION", new MonitoredRegion(clone, true));
                    this.startService(startIntent);
                    Log.e("Region", "on new region");
                    stopFlag.stopped = true;
                } else {
                    // Region already entered: the beacon is added and an
                    // "UPDATE_BEACONS_IN_REGION" event is sent instead.
                    region.beacons.add(beacon);
                    Region clone = null;

                    try {
                        clone = region.copy();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }

                    Intent startIntent = new Intent();
                    startIntent.setClass(this, IntentProcessorService.class);
                    startIntent.putExtra("UPDATE_BEACONS_IN_REGION", new MonitoredRegion(clone, false));
                    this.startService(startIntent);
                    Log.e("Region", "update beacons in region");
                }
            }
        }

    }

    private void notifyNewBeacon(Beacon beacon) {
        synchronized(this.listenerLock) {
            Iterator<BeaconListener> iterable = this.listeners.iterator();

            while(iterable.hasNext()) {
                BeaconListener listener = iterable.next();
                listener.onNewBeacon(beacon);
            }
        }
    }

    /**
     * Only regions currently entered are touched; when the last beacon leaves, the flag is cleared
     * and a region-exit event (MonitoredRegion with false) is sent.
     */
    private void removeBeaconFromRegions(Beacon beacon) {
        synchronized(this.regionStates) {
            Iterator<Entry<Region, StopFlag>> iterator = this.regionStates.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry<Region, StopFlag> regionStateEntry = iterator.next();
                Region region = regionStateEntry.getKey();
                StopFlag stopFlag = regionStateEntry.getValue();
                if(this.regionMatches(region, beacon) && stopFlag.stopped) {
                    region.beacons.remove(beacon);
                    // An exit is reported only when region.beacons becomes empty; while other
                    // beacons remain, the region stays entered.
                    if(region.beacons.size() == 0) {
                        stopFlag.stopped = false;
                        Region clone = null;

                        try {
                            clone = region.copy();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }

                        Intent startIntent = new Intent();
                        startIntent.setClass(this, IntentProcessorService.class);
                        startIntent.putExtra("MONITORED_REGION", new MonitoredRegion(clone, false));
                        this.startService(startIntent);
                        Log.e("AAAAA", "on gone region");
                    }
                }
            }
        }
    }

    // 0: match UUID only, 1: UUID and major, 2: UUID, major and minor
    private boolean regionMatches(Region region, Beacon beacon) {
        switch(region.signalLevel) {
            case 0:
                return this.uuidMatches(region.uuid, beacon.proximityUUID);
            case 1:
                // Integer.MAX_VALUE in region.major or region.minor never matches. For example, a
                // level-1 region with UUID U and major 7 matches a beacon U/7/3, but with major
                // MAX_VALUE it matches nothing.
                return this.uuidMatches(region.uuid, beacon.proximityUUID)
                        && region.major != Integer.MAX_VALUE && region.major == beacon.major.intValue();
            case 2:
                return this.uuidMatches(region.uuid, beacon.proximityUUID)
                        && region.major != Integer.MAX_VALUE && region.major == beacon.major.intValue()
                        && region.minor != Integer.MAX_VALUE && region.minor == beacon.minor.intValue();
            default:
                return false;
        }
    }

    /**
     * Exact, case-sensitive String.equals; an empty region UUID or a null beacon UUID never
     * matches.
     */
    private boolean uuidMatches(String regionUUID, String beaconUUID) {
        return !regionUUID.equals("") && beaconUUID != null?regionUUID.equals(beaconUUID):false;
    }

    /**
     * Read by PeriodicScanTask when it reschedules; the delay already posted is not changed.
     */
    public void setScanPeriod(long scanPeriod) {
        this.scanPeriod = scanPeriod;
    }

    /**
     * Each listener receives its own new ArrayList, so changes one listener makes are not seen by
     * the others.
     */
    private void notifyBeaconsUpdated(List<Beacon> beaconList) {
        synchronized(this.listenerLock) {
            Iterator<BeaconListener> iterable = this.listeners.iterator();

            while(iterable.hasNext()) {
                BeaconListener listener = iterable.next();
                listener.onUpdateBeacon(new ArrayList<>(beaconList));
            }
        }
    }

    public void removeListener(BeaconListener listener) {
        synchronized(this.listenerLock) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Replaces every registered listener with this one, under the same lock the notify methods
     * hold while iterating.
     */
    public void setListener(BeaconListener listener) {
        synchronized(this.listenerLock) {
            this.listeners.clear();
            this.listeners.add(listener);
        }
    }

    /**
     * Affects the next pass of ExpiredBeaconCleaner.
     */
    public void setBeaconTimeout(long millis) {
        this.beaconTimeout = millis;
    }

    /**
     * Forwarded to BeaconService only while it is connected; calls made before the connection are
     * not stored.
     */
    public void setScanEnabled(boolean enabled) {
        if(this.beaconService != null) {
            this.beaconService.setBackgroundMode(enabled);
        }
    }

    /**
     * The map is stored even when BeaconService is not connected, and onServiceConnected passes it
     * over later.
     */
    public void setManufacturerData(HashMap<String, byte[]> reservedData) {
        this.manufacturerData = reservedData;
        if(this.beaconService != null) {
            this.beaconService.setKeyMap(reservedData);
        }
    }
    /**
     * Returned from onBind so that in-process clients can call the service's public methods
     * directly.
     */
    public class BeaconProcessServiceBinder extends Binder {
        public BeaconProcessService getService() {
            return BeaconProcessService.this;
        }
    }

    /**
     * When each beacon was last seen in a batch.
     */
    static class BeaconLastSeen {
        long lastSeen;

        BeaconLastSeen(long lastSeen) {
            this.lastSeen = lastSeen;
        }
    }

    /**
     * Runs on the worker thread: what=2 processes a batch, what=1 reports an expired beacon gone.
     */
    class WorkerHandler extends Handler {
        /**
         * The implicit Handler() constructor attaches to the Looper of the creating thread, which
         * is the one prepared in LooperThread.run.
         */
        WorkerHandler(LooperThread thread) {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notifyBeaconGone((Beacon) msg.obj);
                    break;
                case 2:
                    // Copies the list so that processing works on a fixed batch even if beaconList
                    // is replaced in the meantime.
                    new BeaconBatchTask().processBeaconBatch(new ArrayList<Beacon>((List<Beacon>) msg.obj));
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Connects to the scanning service: hands it the keys, and takes each batch it delivers as
     * the list that the periodic task processes.
     */
    class BeaconServiceConnection implements ServiceConnection {
        BeaconServiceConnection(BeaconProcessService service) {
        }

        @Override
        public void onServiceConnected(android.content.ComponentName name, IBinder binder) {
            // The keys are passed before the callback is set, so BeaconService has them before
            // batches start arriving here.
            beaconService = ((BeaconService.BeaconBinder) binder).getService();
            beaconService.setKeyMap(manufacturerData);
            beaconService.setCallback(new ConnectionState() {
                @Override
                public void onBeaconsReceived(ArrayList<Beacon> beacons) {
                    // Only the reference is swapped; PeriodicScanTask picks up the new list on its
                    // next run.
                    beaconList = beacons;
                }
            });
        }

        @Override
        public void onServiceDisconnected(android.content.ComponentName name) {
            // Clearing the reference makes setScanEnabled and setManufacturerData skip forwarding
            // until the next connection.
            beaconService = null;
        }
    }

}
