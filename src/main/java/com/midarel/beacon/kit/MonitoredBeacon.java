/*
 * Pairs a Beacon with an inside flag for passing through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same order, beacon then one flag byte, where only 1 reads back as
 * true.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

class MonitoredBeacon implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(beacon, flags);
        out.writeByte((byte) (inside ? 1 : 0));
    }

    public static final Parcelable.Creator<MonitoredBeacon> CREATOR
            = new MonitoredBeaconCreator();

    Beacon beacon;
    boolean inside;

    public MonitoredBeacon(Beacon beacon, boolean inside) {
        this.beacon = beacon;
        this.inside = inside;
    }

    MonitoredBeacon(Parcel in) {
        beacon = (Beacon) in.readParcelable(MonitoredBeacon.class.getClassLoader());
        inside = in.readByte() == 1;
    }

}
