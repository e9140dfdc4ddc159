/*
 * Detects shakes from the accelerometer and calls an OnShakeListener. A reading is used at most
 * every 70 ms and turned into a speed from the change since the last reading used. A shake fires
 * when that speed reaches 4000 and at least 800 ms have passed since the previous shake. The
 * constructor registers with the sensor at once; stop() unregisters.
 */
package com.galmetra.android.defaults.activity.anywhere.ctrl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;
    private Context mContext;

    private static final int SPEED_SHRESHOLD = 4000; // 速度阈值
    private static final int UPTATE_INTERVAL_TIME = 70; // 两次检测的时间间隔
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;
    private long lastShakeTime;
    private OnShakeListener onShakeListener;

    public ShakeListener(Context context) {
        mContext = context;
        start();
    }

    // 距上次摇动不足800毫秒时不再触发
    private boolean allowShake() {
        long deltaTime = System.currentTimeMillis() - lastShakeTime;
        // A zero or negative gap, such as when the clock moves back, also allows a shake.
        return (0 >= deltaTime) || (deltaTime >= 800);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // A reading closer than 70 ms is dropped without updating the stored axes, so the next
        // delta covers the whole gap.
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;
        // 传感器信息
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;
        // The change is divided by the milliseconds elapsed and scaled by 10000. A change of 30
        // over 70 ms gives about 4286 and triggers; 5 over 100 ms gives 500. lastUpdateTime starts
        // at 0, so the first event divides by the full epoch time and cannot trigger.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ)
                / timeInterval * 10000;
        // 达到速度阈值，发出提示
        if (speed >= SPEED_SHRESHOLD) {
            if (allowShake()) {
                // setOnShakeListener must be called before the first qualifying shake, because the
                // callback is invoked without a null check.
                onShakeListener.onShake();
                lastShakeTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnShakeListener {
        //晃动执行回调方法
        void onShake();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void start() {
        sensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // Without an accelerometer nothing is registered and onSensorChanged never runs.
        if (sensor == null) {
            return;
        }
        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {

        sensorManager.unregisterListener(this);
    }
}
