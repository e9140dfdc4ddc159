/*
 * Wraps the beacon scanning service as one shared instance and, when the cloud service is on,
 * keeps a SQLite row per seen beacon and uploads stale rows. BeaconScanCallback receives scan
 * events, saves or updates rows through beaconDao, then forwards each event to the caller's
 * scanListener. startService, if cloud is enabled, starts location tracking, purges rows first
 * found over 24 hours ago and starts UploadTimerTask, which every 30 seconds hands up to 200 rows
 * to UploadTask for a background upload. Call getInstance first, and setCloudServiceEnabled(true)
 * before startService, since startService alone starts the timer.
 */
package com.midarel.cloud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.midarel.beacon.kit.BaseSettings;
import com.midarel.beacon.kit.Beacon;
import com.midarel.beacon.kit.BeaconListener;
import com.midarel.beacon.kit.BeaconManager;

import java.util.ArrayList;

/**
 * Use this class to communicate with Cloud server.
 *<p>SDK user need create one instance of MidarelManager.</p>
 * 
 */
public class MidarelManager {
    // the SDK version
    public static final String VERSION = "3.2.1";

    private static final String TAG = "l";

    /**
     * Application context from the latest getInstance call, set to null when that call passes
     * null; startService uses it for the location tracker.
     */
    private static Context context = null;
    /**
     * Built on the first getInstance call with a non-null context and reused afterwards.
     */
    private static MidarelManager instance = null;

    private BeaconManager beaconService;
    private CloudUploader uploader;
    private SQLiteDatabase db;
    private DaoMaster2 daoMaster;
    private DaoSession2 daoSession;
    private BeaconDBDao beaconDao;
    /**
     * Null until startService runs with cloud enabled; until then saved rows get null coordinates.
     */
    LocationTracker locationTracker;

    /**
     * One runnable reused for every post, so stopService can remove it by reference.
     */
    private UploadTimerTask uploadTimerTask = new UploadTimerTask();
    /**
     * Read on each scan event and in startService; turning it on after startService saves rows but
     * starts no upload timer.
     */
    boolean cloudServiceEnabled;
    BeaconListener scanListener;

    private BeaconListener beaconListener = new BeaconScanCallback(this);

    Handler handler = new DelayedHandler(this);

    /**
     * Cloud upload starts off; the listener is registered before the database is opened.
     */
    private MidarelManager(Context context) {
        uploader = new CloudUploader(context, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        beaconService = BeaconManager.getInstance(context);
        cloudServiceEnabled = false;
        scanListener = null;
        beaconService.setListener(beaconListener);
        initDatabase(context);
    }

    private void initDatabase(Context context) {
        DaoMaster2.DatabaseHelper helper = new DaoMaster2.DatabaseHelper(context, "beacon-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster2(db);
        daoSession = daoMaster.newSession();
        beaconDao = daoSession.getBeaconDao();
    }

    /**
     * Stationary means motion detection is disabled and there is no light or temperature reading.
     */
    private boolean isStationary(Beacon beacon) {
        return beacon.getMovingState() == Beacon.MovingState.DISABLED && beacon.getLight() == null
                && beacon.getTemperature() == null;
    }

    /**
     * Stop service, stop cloud service and also scan beacon service.
     */
    public void stopService() {
        // Stops pending timer posts; an UploadTask already running finishes on its own.
        handler.removeCallbacks(uploadTimerTask);

        beaconService.stopService();
    }

    /**
     * Start listening beacon
     * 
     * @throws Exception
     */
    public void startService() throws Exception {
        Log.d(TAG, "start service");
        if (cloudServiceEnabled) {
            initLocationTracker(context);
            // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int, so this deletes rows
            // first found over a day ago.
            beaconDao.queryBuilder()
                    .where(BeaconDBDao.Properties.FoundTime.lt(System.currentTimeMillis() - 24 * 60 * 60 * 1000))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // Runs the timer task right away; it then schedules itself every 30 seconds.
            handler.post(uploadTimerTask);
            Log.d(TAG, "after delete size" + beaconDao.loadAll().size());
        }

        beaconService.startService();
    }

    private void initLocationTracker(Context context) {
        locationTracker = new LocationTracker(context);
        locationTracker.start();
    }

    /**
     * get the MidarelManager instance
     * @return the instance of MidarelManager, or null when context is null.
     * @param context Activity context.
     */
    public static MidarelManager getInstance(Context context) {
        Log.d(TAG, "get MidarelManager instance");

        MidarelManager.context = context == null ? null : context.getApplicationContext();
        if (context == null)
            return null;

        if (instance == null) {
            instance = new MidarelManager(MidarelManager.context);
        }
        return instance;
    }

    /**
     * Example: iBeacon off gives 2 even when stationary; iBeacon on and stationary gives 3, or 4
     * with the secret enabled; anything else gives 1.
     */
    private int getBeaconState(Beacon beacon) {
        int state = 1;
        boolean stationary = isStationary(beacon);
        if (!beacon.isIBeaconEnabled())
            state = 2;
        else if (stationary)
            state = 3;

        if (state == 3 && beacon.isSecretEnabled())
            state = 4;

        return state;
    }

    /**
     * Only rows already present are updated; beacons with no row are skipped, unlike saveBeacon
     * which inserts them.
     */
    private void updateBeacons(ArrayList<Beacon> beacons) {
        for (Beacon beacon : beacons) {
            BeaconRecord b = beaconDao.queryBuilder().where(BeaconDBDao.Properties.Sn.eq(beacon.getSerialNumber()))
                    .unique();

            if (b != null) {
                fillBeaconRecord(b, beacon);
                beaconDao.update(b);
            }
        }
    }

    /**
     * get the status of beacon service
     * @return the status reported by the beacon service.
     */
    public boolean isRunning() {
        // Reports whether Bluetooth is enabled, not whether startService was called.
        return beaconService.isBluetoothEnabled();
    }

    private void saveBeacon(Beacon beacon) {
        BeaconRecord b;
        b = beaconDao.queryBuilder().where(BeaconDBDao.Properties.Sn.eq(beacon.getSerialNumber())).unique();

        if (b == null) {
            b = new BeaconRecord();
            b.setSn(beacon.getSerialNumber());
            // Found time is set only on insert, so the 24-hour purge counts from the first
            // sighting.
            b.setFoundTime(System.currentTimeMillis());
            fillBeaconRecord(b, beacon);

            beaconDao.insertInTx(b);
        } else {
            fillBeaconRecord(b, beacon);
            beaconDao.updateInTx(b);
        }
    }

    private void fillBeaconRecord(BeaconRecord b, Beacon beacon) {
        b.setStatus(beacon.getBatteryLevel());
        b.setMoving(beacon.getLight() != null);
        b.setTemperature(beacon.getTemperature() == null ? null : beacon.getTemperature().doubleValue());
        b.setMajor(beacon.getAccelerometerCount());

        String firmwareVersion = beacon.getFirmwareVersion();
        String model = beacon.getHardwareModelName();

        b.setName(firmwareVersion);

        // Only firmware 3.0 gets the state code, power, interval and flags; any other version
        // clears them to null.
        if (firmwareVersion.equals("3.0")) {
            b.setInterval(getBeaconState(beacon));
            b.setTransmitPower(BaseSettings.TransmitPower.getTransmitPowerValue(beacon.getTransmitPower(), model));
            b.setBatteryVoltage(BaseSettings.AdvertisingInterval.getAdvertisingIntervalValue(beacon.getAdvertisingInterval()));
            b.setMoving(beacon.isPasswordEnabled());
            b.setStationary(beacon.isSecretEnabled());
        } else {
            b.setInterval(null);
            b.setTransmitPower(null);
            b.setBatteryVoltage(null);
            b.setMoving(null);
            b.setStationary(null);
        }

        if (model.equals("C0")) {
            boolean microTX = BaseSettings.TransmitPower.isMicroTX(beacon.getTransmitPower(), model);
            if (microTX)
                b.setAdvInterval(1);
            else
                b.setAdvInterval(0);
        }

        // Example: major 10 and minor 255 give UUID|000A|00FF; with no UUID the old value stays.
        if (beacon.getProximityUUID() != null)
            b.setExtraInfo(beacon.getProximityUUID() + "|" + String.format("%04X", beacon.getMajor()) + "|"
                    + String.format("%04X", beacon.getMinor()));

        Location location = locationTracker == null ? null : locationTracker.getLocation();
        if (location != null) {
            b.setLatitude(location.getLatitude());
            b.setLongitude(location.getLongitude());
        } else {
            b.setLatitude(null);
            b.setLongitude(null);
        }
    }

    /**
     * Apply password of Beacon
     * @param key Authorization code.
     * @return Apply result, success return <code>true</code>, otherwise return <code>false</code>.
     */
    public boolean applyKey(String key) {
        if (key == null)
            return false;

        int len = key.length();

        // A 40-character code goes to the beacon service as is.
        if (40 == len) {
            beaconService.handleInput(key);
        } else if (90 == len) {
            // A 90-character code drops its first two characters, and the rest is decrypted with
            // the fixed key string below.
            String password = key.substring(2, len);

            String out = AesUtil.decryptAes(password, "password");

            if (out != null) {
                // the part after the first 40 characters is a hex expiry time in seconds
                String time = out.substring(40, out.length());
                // Hex seconds since the epoch: 3C is 60 seconds, or 60,000 ms, which is already
                // past, so that code is rejected.
                Integer i = Integer.parseInt(time, 16);
                long l = i;
                if (System.currentTimeMillis() > l * 1000)
                    return false;
                // The first 40 decrypted characters are what a 40-character code carries directly.
                String sn = out.substring(0, 40);
                beaconService.handleInput(sn);
            } else {
                return false;
            }
        } else
            return false;

        // True means the code was handed to handleInput; its outcome is not checked here.
        return true;
    }

    /**
     * add a listener to listen  the status of beacon
     * @param listener the status listener
     */
    public void setScanListener(BeaconListener listener) {
        // Null stops forwarding; the callback checks for null before each call.
        scanListener = listener;
    }

    /**
     * setup upload beacon info to cloud server
     * whether support or not .
     * @param en  whether the cloud service is enabled
     */
    public void setCloudServiceEnabled(boolean en) {
        Log.d(TAG, "setCloudServiceEnable:" + en);
        cloudServiceEnabled = en;
    }

    /**
     * Runs uploader.upload with the DAO on a background thread, so the upload stays off the main
     * thread.
     */
    private class UploadTask extends AsyncTask<ArrayList<BeaconRecord>, Void, Void> {
        @Override
        protected Void doInBackground(ArrayList<BeaconRecord>... arrayLists) {
            ArrayList<BeaconRecord> list = arrayLists[0];
            Log.d(TAG, "get " + list.size() + "beacons to upload");
            for (BeaconRecord b : list) {
                Log.d(TAG, b.getSn());
            }
            uploader.upload(beaconDao, list);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
        }
    }

    class UploadTimerTask implements Runnable {

        @Override
        public void run() {
            Log.d(TAG, "start TimerUpload");
            // Picks at most 200 rows whose upload time is before now minus 24 hours; the rest wait
            // for later runs.
            ArrayList<BeaconRecord> list = new ArrayList<BeaconRecord>(beaconDao.queryBuilder().limit(200).where(BeaconDBDao.Properties.UploadTime.lt(System.currentTimeMillis() - 24 * 60 * 60 * 1000)).list());
            Log.d(TAG, "upload size" + list.size());
            // runs the upload on a background thread
            if (list.size() != 0)
                new UploadTask().execute(list);
            // Reschedules itself even when nothing was found; only stopService ends the loop.
            handler.postDelayed(uploadTimerTask, 30 * 1000);
        }
    }

    /**
     * Keeps each beacon seen in the database (for the cloud upload when that is on) and passes
     * the events on to the scan listener.
     */
    class BeaconScanCallback implements BeaconListener {
        /**
         * Reaches the manager's fields through the enclosing instance.
         */
        BeaconScanCallback(MidarelManager manager) {
        }

        @Override
        public void onNewBeacon(Beacon beacon) {
            // The row is saved before the listener hears of the beacon.
            if (cloudServiceEnabled) {
                saveBeacon(beacon);
            }
            if (scanListener != null) {
                scanListener.onNewBeacon(beacon);
            }
        }

        @Override
        public void onGoneBeacon(Beacon beacon) {
            if (scanListener != null) {
                scanListener.onGoneBeacon(beacon);
            }
        }

        @Override
        public void onUpdateBeacon(ArrayList<Beacon> beacons) {
            if (cloudServiceEnabled) {
                updateBeacons(beacons);
            }
            if (scanListener != null) {
                scanListener.onUpdateBeacon(beacons);
            }
        }
    }

}
