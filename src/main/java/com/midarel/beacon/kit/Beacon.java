/*
 * Holds one scanned beacon as a plain value object: its identity (serial number, major, minor,
 * proximity UUID, MAC address), signal readings, sensor readings and device settings. It is
 * Parcelable, so whole beacons can travel inside Intent extras, and Cloneable, so callers can take
 * shallow snapshots. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, and enums cross the Parcel as ordinals. The distance estimate is worked out lazily
 * from rssi and measuredPower by getAccuracy, and getProximity turns that distance into a coarse
 * bucket. Equality and hashing use only the serial number, so a beacon can key a map across
 * repeated scans.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

public class Beacon implements Parcelable, Cloneable {

    String serialNumber;

    /**
     * Boxed so that "unknown" can be null; it is parcelled with writeSerializable, which keeps the
     * null.
     */
    Integer major;

    Integer minor;

    String proximityUUID;

    String macAddress;

    /**
     * Received signal strength; it is the numerator of the ratio in calculateAccuracy, and a value
     * of 0 makes that method return -1.
     */
    int rssi;

    int batteryLevel;

    int remainingLifetime;

    /**
     * 硬件版本
     * {@link Beacon#HARDWARE_A0} {@link Beacon#HARDWARE_B0}
     * {@link Beacon#HARDWARE_C0}
     */
    String hardwareModelName;

    /**
     * 固件版本
     * {@link Beacon#VERSION_1_0} {@link Beacon#VERSION_2_0}
     * {@link Beacon#VERSION_2_1} {@link Beacon#VERSION_2_2}
     * {@link Beacon#VERSION_2_3} {@link Beacon#VERSION_3_0}
     * {@link Beacon#VERSION_3_1}
     */
    String firmwareVersion;

    /**
     * 温度
     */
    Integer temperature;

    /**
     * 光照
     */
    Double light;

    int accelerometerCount;

    /**
     * 近远距离
     */
    double accuracy;

    /**
     * Coarse distance bucket. getProximity computes it from getAccuracy only when this field is
     * null.
     */
    Proximity proximity;

    /**
     * Reference signal strength; calculateAccuracy divides rssi by it.
     */
    int measuredPower;

    MovingState movingState;

    double runningAverageRssi;

    BaseSettings baseSettings;

    SensorSettings sensorSettings;

    BaseSettings.SecureBroadcastInterval secureBroadcastInterval;

    /**
     * 是否开启ibeacon广播模式
     */
    boolean isIBeaconEnabled;
    /**
     * 是否开启密钥模式
     */
    boolean isSecretEnabled;

    /**
     * 是否开启密码模式
     */
    boolean isPasswordEnabled;

    /**
     * 是否开启传感器
     */
    boolean isSensorEnabled;

    BaseSettings.TransmitPower transmitPower;

    BaseSettings.AdvertisingInterval advertisingInterval;

    BaseSettings.EnergySavingMode energySavingMode;

    /**
     * Written last in writeToParcel and read last in the Parcel constructor.
     */
    BeaconListener beaconListener;

    /**
     * Used by Android to rebuild Beacon instances from a Parcel, for example from the list in an
     * Intent extra.
     */
    public static final Creator<Beacon> CREATOR = new BeaconCreator();

    /**
     * Starts with null identity and readings, UNKNOWN for every enum and iBeacon mode on; enum
     * fields are never null here, which writeToParcel needs because it calls ordinal() on them.
     */
    protected Beacon() {
        this.serialNumber = null;
        this.major = null;
        this.minor = null;
        this.proximityUUID = null;
        this.macAddress = null;
        this.rssi = 0;
        this.batteryLevel = 0;
        this.remainingLifetime = 0;
        this.hardwareModelName = null;
        this.firmwareVersion = null;
        this.temperature = null;
        this.light = null;
        this.accelerometerCount = 0;
        this.accuracy = 0;
        this.proximity = Proximity.PROXIMITY_UNKNOWN;
        this.measuredPower = 0;
        this.movingState = MovingState.UNKNOWN;
        this.runningAverageRssi = 0;
        this.baseSettings = null;
        this.sensorSettings = null;
        this.secureBroadcastInterval = BaseSettings.SecureBroadcastInterval.UNKNOWN;
        this.isIBeaconEnabled = true;
        this.isSecretEnabled = false;
        this.isPasswordEnabled = false;
        this.isSensorEnabled = false;
        this.transmitPower = BaseSettings.TransmitPower.UNKNOWN;
        this.advertisingInterval = BaseSettings.AdvertisingInterval.UNKNOWN;
        this.energySavingMode = BaseSettings.EnergySavingMode.UNKNOWN;
        this.beaconListener = null;

    }

    /**
     * Reads every field in the same order writeToParcel writes it; moving, adding or removing a
     * read on only one side shifts all later fields.
     */
    Beacon(Parcel parcel) {
        this.serialNumber = parcel.readString();
        if (parcel != null) {
            this.major = (Integer) parcel.readSerializable();
        } else {
            this.major = null;
        }
        if (parcel != null) {
            this.minor = (Integer) parcel.readSerializable();
        } else {
            this.minor = null;
        }
        this.proximityUUID = parcel.readString();
        this.macAddress = parcel.readString();
        this.rssi = parcel.readInt();
        this.batteryLevel = parcel.readInt();
        this.remainingLifetime = parcel.readInt();
        this.hardwareModelName = parcel.readString();
        this.firmwareVersion = parcel.readString();
        if (parcel != null) {
            this.temperature = (Integer) parcel.readSerializable();
        } else {
            this.temperature = null;
        }
        if (parcel != null) {
            this.light = (Double) parcel.readSerializable();
        } else {
            this.light = null;
        }
        this.accelerometerCount = parcel.readInt();
        this.accuracy = parcel.readDouble();
        // Turns the written ordinal back into a constant, so the constant order of Proximity and
        // MovingState must match on both sides.
        this.proximity = Proximity.values()[parcel.readInt()];
        this.measuredPower = parcel.readInt();
        this.movingState = MovingState.values()[parcel.readInt()];
        this.runningAverageRssi = parcel.readDouble();
        // Nested Parcelables need a class loader that can find their classes.
        this.baseSettings = (BaseSettings) parcel.readParcelable(BaseSettings.class.getClassLoader());
        this.sensorSettings = (SensorSettings) parcel.readParcelable(SensorSettings.class.getClassLoader());
        this.secureBroadcastInterval = BaseSettings.SecureBroadcastInterval.values()[parcel.readInt()];
        // Each flag was written as a single byte of 1 or 0; any non-zero byte reads as true.
        this.isIBeaconEnabled = parcel.readByte() != 0;
        this.isSecretEnabled = parcel.readByte() != 0;
        this.isPasswordEnabled = parcel.readByte() != 0;
        this.isSensorEnabled = parcel.readByte() != 0;
        this.transmitPower = BaseSettings.TransmitPower.values()[parcel.readInt()];
        this.advertisingInterval = BaseSettings.AdvertisingInterval.values()[parcel.readInt()];
        this.energySavingMode = BaseSettings.EnergySavingMode.values()[parcel.readInt()];
        if (parcel != null) {
            this.beaconListener = (BeaconListener) parcel.readParcelable(BeaconListener.class.getClassLoader());
        } else {
            this.beaconListener = null;
        }

    }

    /**
     * Buckets a distance: negative (such as the -1 sentinel) is unknown, below 0.5 is immediate,
     * 0.5 up to and including 4.0 is near, and above 4.0 is far; e.g. 1.93 gives NEAR.
     */
    private Proximity toProximity(double paramDouble) {
        if (paramDouble < 0.0D)
            return Proximity.PROXIMITY_UNKNOWN;
        if (paramDouble < 0.5D)
            return Proximity.PROXIMITY_IMMEDIATE;
        if (paramDouble <= 4.0D)
            return Proximity.PROXIMITY_NEAR;
        return Proximity.PROXIMITY_FAR;
    }

    /**
     * Because Beacon implements Cloneable, super.clone() makes a shallow field copy; referenced
     * objects such as baseSettings, sensorSettings and beaconListener are shared with the
     * original.
     */
    @Override
    public Beacon clone() throws CloneNotSupportedException {

        Beacon beacon = null;
        try {
            beacon = (Beacon) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return beacon;
    }

    /**
     * Estimates the distance from the ratio of rssi to measured power, rounded to 4 decimals.
     */
    private double calculateAccuracy(int paramInt, double paramDouble) {
        // The caller passes rssi here, so an rssi of 0 yields the -1 sentinel, which toProximity
        // maps to PROXIMITY_UNKNOWN.
        if (paramDouble == 0.0D) {
            return -1.0D;
        }
        // Ratio of rssi to measuredPower; e.g. rssi -70 with measuredPower -59 gives 70/59, about
        // 1.1864.
        double d = 1.0 * paramDouble / paramInt;
        double accuracy;
        // Below 1 (signal stronger than the reference) the distance is the ratio to the 10th
        // power: rssi -50 over -59 gives about 0.8475, then about 0.19. Otherwise the fitted curve
        // applies: the ratio 1.1864 gives 0.54992 + 0.42093 × 3.28, about 1.93.
        if (d < 1.0D) {
            accuracy = Math.pow(d, 10.0D);
        } else {
            accuracy = 0.54992D + 0.42093D * Math.pow(d, 6.9476D);
        }
        // Going through Double.toString makes BigDecimal round the printed decimal value rather
        // than the exact binary double.
        BigDecimal bd = new BigDecimal(Double.toString(accuracy));
        bd = bd.setScale(4, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two beacons are equal when their serial numbers match, whatever their signal or settings, so
     * a fresh scan of the same device matches an earlier instance.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Beacon)) {
            return false;
        }
        return ((Beacon) object).serialNumber.equals(serialNumber);
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareModelName() {
        return hardwareModelName;
    }

    public Double getLight() {
        return light;
    }

    /**
     * Consistent with equals: it hashes only the serial number.
     */
    @Override
    public int hashCode() {
        return serialNumber.hashCode();
    }

    public int getAccelerometerCount() {
        return accelerometerCount;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public Integer getMajor() {
        return major;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public Integer getMinor() {
        return minor;
    }

    public MovingState getMovingState() {
        return movingState;
    }

    /**
     * Field order here is the wire format the Parcel constructor expects. Enums go as ordinals and
     * booleans as one byte each.
     */
    @Override
    public void writeToParcel(Parcel parcel, int parcelFlags) {
        parcel.writeString(this.serialNumber);
        // writeSerializable is used for the boxed Integer and Double fields so that null values
        // survive the round trip.
        parcel.writeSerializable(this.major);
        parcel.writeSerializable(this.minor);
        parcel.writeString(this.proximityUUID);
        parcel.writeString(this.macAddress);
        parcel.writeInt(this.rssi);
        parcel.writeInt(this.batteryLevel);
        parcel.writeInt(this.remainingLifetime);
        parcel.writeString(this.hardwareModelName);
        parcel.writeString(this.firmwareVersion);
        parcel.writeSerializable(this.temperature);
        parcel.writeSerializable(this.light);
        parcel.writeInt(this.accelerometerCount);
        parcel.writeDouble(this.accuracy);
        parcel.writeInt(this.proximity.ordinal());
        parcel.writeInt(this.measuredPower);
        parcel.writeInt(this.movingState.ordinal());
        parcel.writeDouble(this.runningAverageRssi);
        parcel.writeParcelable(this.baseSettings, parcelFlags);
        parcel.writeParcelable(this.sensorSettings, parcelFlags);
        parcel.writeInt(this.secureBroadcastInterval.ordinal());
        parcel.writeByte((byte) (isIBeaconEnabled ? 1 : 0));
        parcel.writeByte((byte) (isSecretEnabled ? 1 : 0));
        parcel.writeByte((byte) (isPasswordEnabled ? 1 : 0));
        parcel.writeByte((byte) (isSensorEnabled ? 1 : 0));
        parcel.writeInt(this.transmitPower.ordinal());
        parcel.writeInt(this.advertisingInterval.ordinal());
        parcel.writeInt(this.energySavingMode.ordinal());
        parcel.writeParcelable((Parcelable) this.beaconListener, 0);

    }

    /**
     * Computes the estimate only when the stored value is the -1 sentinel, then keeps the rounded
     * result in the field for later calls.
     */
    public double getAccuracy() {
        if (accuracy == -1)
            accuracy = calculateAccuracy(measuredPower, rssi);
        return accuracy;
    }

    public BaseSettings.AdvertisingInterval getAdvertisingInterval() {
        return advertisingInterval;
    }

    public BaseSettings getBaseSettings() {
        return baseSettings;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Caches the bucket after its first computation; later changes to accuracy do not update it.
     */
    public Proximity getProximity() {
        if (proximity == null) {
            proximity = toProximity(getAccuracy());
        }
        return proximity;
    }

    /**
     * 获取beacon rssi感应强度
     */
    public int getRssi() {
        return rssi;
    }

    public String getProximityUUID() {
        return proximityUUID;
    }

    protected int getRemainingLifetime() {
        return remainingLifetime;
    }

    protected double getRunningAverageRssi() {
        return runningAverageRssi;
    }

    public BaseSettings.SecureBroadcastInterval getSecureBroadcastInterval() {
        return secureBroadcastInterval;
    }

    public SensorSettings getSensorSettings() {
        return sensorSettings;
    }

    @Override
    public String toString() {
        return "Beacon [major=" + major + ", minor=" + minor
                + ", proximityUUID=" + proximityUUID + ", serialNumber=" + serialNumber + ", macAddress=" + macAddress + ", rssi=" + rssi + ", batteryLevel=" + batteryLevel + ", remainingLifetime=" + remainingLifetime + ", hardwareModelName=" + hardwareModelName + ", firmwareVersion=" + firmwareVersion + ", temperature=" + temperature + ", light=" + light + ", accelerometerCount=" + accelerometerCount + ", accuracy=" + accuracy + ", proximity=" + proximity + ", measuredPower=" + measuredPower + ", movingState=" + movingState + ", runningAverageRssi=" + runningAverageRssi + ", baseSettings=" + baseSettings + ", sensorSettings=" + sensorSettings + ", secureBroadcastInterval=" + secureBroadcastInterval + ", isIBeaconEnabled=" + isIBeaconEnabled + ", isSecretEnabled=" + isSecretEnabled + ", isPasswordEnabled=" + isPasswordEnabled + "]";
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public BaseSettings.TransmitPower getTransmitPower() {
        return transmitPower;
    }

    public boolean isSecretEnabled() {
        return isSecretEnabled;
    }

    public boolean isSensorEnabled() {
        return isSensorEnabled;
    }

    public boolean isIBeaconEnabled() {
        return isIBeaconEnabled;
    }

    public boolean isPasswordEnabled() {
        return isPasswordEnabled;
    }

    /**
     * Parcelled by ordinal, so reordering these constants changes how stored ordinals decode.
     */
    public enum MovingState {
        MOVING, STILL, DISABLED, UNKNOWN;

        /**
         * Maps a raw device code: 1 is moving, 0 is still, 255 is disabled, and any other code
         * (e.g. 2) is UNKNOWN.
         */
        static MovingState fromCode(int code) {
            switch (code) {
                case 1:
                    return MovingState.MOVING;
                case 0:
                    return MovingState.STILL;
                case 255:
                    return MovingState.DISABLED;
                default:
                    return MovingState.UNKNOWN;
            }
        }
    }

    /**
     * Parcelled by ordinal like MovingState, so the constant order is part of the Parcel format.
     */
    public enum Proximity implements Serializable {
        PROXIMITY_IMMEDIATE, PROXIMITY_NEAR, PROXIMITY_FAR, PROXIMITY_UNKNOWN
    }

    /**
     * Firmware version strings that firmwareVersion is documented to hold.
     */
    public static final String VERSION_1_0 = "1.0";

    public static final String VERSION_2_0 = "2.0";

    public static final String VERSION_2_1 = "2.1";

    public static final String VERSION_2_2 = "2.2";

    public static final String VERSION_2_3 = "2.3";

    public static final String VERSION_3_0 = "3.0";

    public static final String VERSION_3_1 = "3.1";

    /**
     * Hardware model strings that hardwareModelName is documented to hold.
     */
    public static final String HARDWARE_A0 = "A0";

    public static final String HARDWARE_B0 = "B0";

    public static final String HARDWARE_C0 = "C0";

    /**
     * Integer on/off codes, 1 and 0.
     */
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;
}
