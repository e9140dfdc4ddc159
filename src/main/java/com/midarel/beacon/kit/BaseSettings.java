/*
 * Holds a beacon's basic settings as a Parcelable so it can travel through Android parcels:
 * transmit power, advertising interval, energy-saving mode and measured power. Enum fields go into
 * the parcel as ordinals and are rebuilt by indexing each enum's values(), so the write order and
 * the read order must stay identical. The nested enums also turn power levels and interval
 * constants into numbers. They return null for any combination they do not cover.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 基础设置类
 */
public class BaseSettings implements Parcelable {
    // 发射功率
    TransmitPower transmitPower;
    // 广播间隔
    AdvertisingInterval advertisingInterval;
    // 节能模式
    EnergySavingMode energySavingMode;
    // measurePower
    int measuredPower;

    /**
     * Every field starts as "not known yet": UNKNOWN for each enum, and Integer.MAX_VALUE as the
     * sentinel for measured power.
     */
    public BaseSettings() {
        this.transmitPower = TransmitPower.UNKNOWN;
        this.advertisingInterval = AdvertisingInterval.UNKNOWN;
        this.energySavingMode = EnergySavingMode.UNKNOWN;
        this.measuredPower = Integer.MAX_VALUE;
    }

    public void setTransmitPower(TransmitPower transmitPower) {
        this.transmitPower = transmitPower;
    }

    public void setAdvertisingInterval(AdvertisingInterval advertisingInterval) {
        this.advertisingInterval = advertisingInterval;
    }

    public AdvertisingInterval getAdvertisingInterval() {
        return advertisingInterval;
    }

    public void setEnergySavingMode(EnergySavingMode energySavingMode) {
        this.energySavingMode = energySavingMode;
    }

    public void setMeasuredPower(int measuredPower) {
        this.measuredPower = measuredPower;
    }

    public EnergySavingMode getEnergySavingMode() {
        return energySavingMode;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public TransmitPower getTransmitPower() {
        return transmitPower;
    }

    @Override
    public String toString() {
        return "BaseSettings{" +
                "transmitPower=" + transmitPower +
                ", advertisingInterval=" + advertisingInterval +
                ", energySavingMode=" + energySavingMode +
                ", measuredPower=" + measuredPower +
                '}';
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<BaseSettings> CREATOR = new BaseSettingsCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ordinals are written, so inserting or reordering enum constants changes how existing
        // parcels decode. A null enum field throws here because ordinal() is called on it.
        dest.writeInt(transmitPower.ordinal());
        dest.writeInt(advertisingInterval.ordinal());
        dest.writeInt(energySavingMode.ordinal());
        dest.writeInt(measuredPower);
    }

    /**
     * Reads the four ints in the order writeToParcel wrote them. An ordinal outside an enum's
     * range throws ArrayIndexOutOfBoundsException.
     */
    BaseSettings(Parcel in) {
        this.transmitPower = TransmitPower.values()[in.readInt()];
        this.advertisingInterval = AdvertisingInterval.values()[in.readInt()];
        this.energySavingMode = EnergySavingMode.values()[in.readInt()];
        this.measuredPower = in.readInt();
    }

    /**
     * 发射功率
     */
    public enum TransmitPower implements Serializable {
        UNKNOWN,
        LEVEL0,
        LEVEL1,
        LEVEL2,
        LEVEL3,
        LEVEL4,
        LEVEL5,
        LEVEL6,
        LEVEL7,
        LEVEL8,
        LEVEL9,
        LEVEL10,
        LEVEL11;

        /**
         * Picks a table by exact hardware version string; only "A0", "B0" and "C0" are handled,
         * and any other version gives null. A0 covers LEVEL0 to LEVEL2, B0 covers LEVEL0 to
         * LEVEL7, and C0 covers LEVEL0 to LEVEL11. UNKNOWN and uncovered levels fall to default
         * and return null. For example, LEVEL5 gives -4 on B0 and null on A0. A null version
         * throws, because equals is called on it.
         */
        public static Integer getTransmitPowerValue(TransmitPower transmitPower, String hardWareVersion) {
            if (hardWareVersion.equals("A0")) {
                switch (transmitPower) {
                    case LEVEL0:
                        return -23;
                    case LEVEL1:
                        return -6;
                    case LEVEL2:
                        return 0;
                    default:
                        return null;
                }
            } else if (hardWareVersion.equals("B0")) {
                switch (transmitPower) {
                    case LEVEL0:
                        return -30;
                    case LEVEL1:
                        return -20;
                    case LEVEL2:
                        return -16;
                    case LEVEL3:
                        return -12;
                    case LEVEL4:
                        return -8;
                    case LEVEL5:
                        return -4;
                    case LEVEL6:
                        return 0;
                    case LEVEL7:
                        return 4;
                    default:
                        return null;
                }
            } else if (hardWareVersion.equals("C0")) {
                switch (transmitPower) {
                    case LEVEL0:
                        return -30;
                    case LEVEL1:
                        return -20;
                    case LEVEL2:
                        return -16;
                    case LEVEL3:
                        return -12;
                    case LEVEL4:
                        // On C0, LEVEL4 to LEVEL7 repeat the values of LEVEL0 to LEVEL3, and
                        // LEVEL8 to LEVEL11 continue from -8 up to 4. isMicroTX splits C0 at this
                        // same LEVEL4 boundary.
                        return -30;
                    case LEVEL5:
                        return -20;
                    case LEVEL6:
                        return -16;
                    case LEVEL7:
                        return -12;
                    case LEVEL8:
                        return -8;
                    case LEVEL9:
                        return -4;
                    case LEVEL10:
                        return 0;
                    case LEVEL11:
                        return 4;
                    default:
                        return null;
                }
            }
            return null;
        }

        /**
         * A0 and B0 give false for every level, and unrecognised versions give null. On C0,
         * UNKNOWN gives null and the result depends on the level's position relative to LEVEL4.
         */
        public static Boolean isMicroTX(TransmitPower transmitPower, String hardWareVersion) {
            if (hardWareVersion.equals("A0")) {
                return false;
            } else if (hardWareVersion.equals("B0")) {
                return false;
            } else if (hardWareVersion.equals("C0")) {
                if (transmitPower == TransmitPower.UNKNOWN) {
                    return null;
                }
                // compareTo follows declaration order. LEVEL2 (ordinal 2) is below LEVEL4 (ordinal
                // 4), so it yields true, while LEVEL4 itself yields false.
                return transmitPower.compareTo(TransmitPower.LEVEL4) < 0 ? true : false;
            }
            return null;
        }
    }

    /**
     * 广播间隔
     */
    public enum AdvertisingInterval implements Serializable {
        UNKNOWN,
        ADVERTISING_INTERVAL_100,
        ADVERTISING_INTERVAL_152_5,
        ADVERTISING_INTERVAL_211_25,
        ADVERTISING_INTERVAL_318_75,
        ADVERTISING_INTERVAL_417_5,
        ADVERTISING_INTERVAL_546_25,
        ADVERTISING_INTERVAL_760,
        ADVERTISING_INTERVAL_852_5,
        ADVERTISING_INTERVAL_1022_5,
        ADVERTISING_INTERVAL_1285;

        /**
         * Returns the number spelled in each constant's name, with underscores after the first
         * number read as a decimal point, so ADVERTISING_INTERVAL_211_25 gives 211.25. UNKNOWN
         * gives null, and a null argument throws when it is switched on.
         */
        public static Double getAdvertisingIntervalValue(AdvertisingInterval advertisingInterval) {
            switch (advertisingInterval) {
                case ADVERTISING_INTERVAL_100:
                    return 100d;
                case ADVERTISING_INTERVAL_152_5:
                    return 152.5d;
                case ADVERTISING_INTERVAL_211_25:
                    return 211.25d;
                case ADVERTISING_INTERVAL_318_75:
                    return 318.75d;
                case ADVERTISING_INTERVAL_417_5:
                    return 417.5d;
                case ADVERTISING_INTERVAL_546_25:
                    return 546.25d;
                case ADVERTISING_INTERVAL_760:
                    return 760d;
                case ADVERTISING_INTERVAL_852_5:
                    return 852.5d;
                case ADVERTISING_INTERVAL_1022_5:
                    return 1022.5d;
                case ADVERTISING_INTERVAL_1285:
                    return 1285d;
                default:
                    return null;
            }
        }
    }

    /**
     * 节能模式
     */
    public enum EnergySavingMode implements Serializable {
        UNKNOWN,
        NONE,
        LIGHT_SENSOR
    }

    /**
     * No field, getter or parcel method in this class uses this enum.
     */
    public enum SecureBroadcastInterval implements Serializable {
        UNKNOWN,
        NONE,
        SECURE_BROADCAST_INTERVAL_5_SECONDS,
        SECURE_BROADCAST_INTERVAL_1_MINTE,
        SECURE_BROADCAST_INTERVAL_1_HONR,
        SECURE_BROADCAST_INTERVAL_1_DAY,
        SECURE_BROADCAST_INTERVAL_7_DAYS,
        SECURE_BROADCAST_INTERVAL_30_DAYS
    }

}
