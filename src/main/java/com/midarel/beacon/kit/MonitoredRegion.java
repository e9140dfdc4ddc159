/*
 * Pairs a Region with an inside flag for passing through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same order, region then one flag byte, where only 1 reads back as
 * true.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

class MonitoredRegion implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(region, flags);
        out.writeByte((byte) (inside ? 1 : 0));
    }

    public static final Parcelable.Creator<MonitoredRegion> CREATOR
            = new MonitoredRegionCreator();

    Region region;
    boolean inside;

    public MonitoredRegion(Region region, boolean inside) {
        this.region = region;
        this.inside = inside;
    }

    MonitoredRegion(Parcel in) {
        region = (Region) in.readParcelable(MonitoredRegion.class.getClassLoader());
        inside = in.readByte() == 1;
    }

}
