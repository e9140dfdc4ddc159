/*
 * Holds one accelerometer sensitivity, UNKNOWN by default, and passes it through a Parcel as a
 * single int. writeToParcel writes the enum ordinal, and the Parcel constructor maps that int back
 * through values().
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sensor settings of a beacon; written to a Parcel as the ordinal of its sensitivity.
 */
public class SensorSettings implements Parcelable {

    /**
     * 加速度计灵敏度
     */
    public enum AccelerometerSensitivity {
        /**
         * The order of these constants is the parcel format, so a writer and a reader must see the
         * same order.
         */
        UNKNOWN,
        DISABLED,
        MIN,
        MEDIUM,
        MAX
    }

    AccelerometerSensitivity accelerometerSensitivity = AccelerometerSensitivity.UNKNOWN;

    public static final Parcelable.Creator<SensorSettings> CREATOR = new SensorSettingsCreator();

    public SensorSettings() {
    }

    SensorSettings(Parcel in) {
        // An int outside 0 to 4 throws ArrayIndexOutOfBoundsException, and inserting or reordering
        // constants changes which setting an old ordinal means.
        this.accelerometerSensitivity = AccelerometerSensitivity.values()[in.readInt()];
    }

    public AccelerometerSensitivity getAccelerometerSensitivity() {
        return accelerometerSensitivity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(accelerometerSensitivity.ordinal());
    }
}
