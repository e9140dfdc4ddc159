/*
 * Describes a beacon region by identifier, uuid, major, minor and signal level, holding a list of
 * beacons, and supports parcelling and copying. Equality and hashing use the identifier alone, so
 * regions with the same identifier count as equal however their other fields differ.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class Region implements Parcelable, Cloneable {
    String identifier;
    String uuid;
    int major;
    int minor;
    int signalLevel;
    ArrayList<Beacon> beacons = new ArrayList<>();


    /**
     * super.clone makes a shallow copy, so the copy shares the same beacons list object as the
     * original.
     */
    public Region copy() throws CloneNotSupportedException {
        Region newInstance = null;
        try {
            newInstance = (Region) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newInstance;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Region)) {
            return false;
        }
        Region otherRegion = (Region) other;
        return (this.identifier == null ? otherRegion.identifier == null
                : this.identifier.equals(otherRegion.identifier));
    }

    @Override
    public int hashCode() {
        return identifier == null ? 0 : identifier.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(identifier);
        out.writeString(uuid);
        out.writeInt(major);
        out.writeInt(minor);
        out.writeInt(signalLevel);
        // The count is written before the beacons so the Parcel constructor knows how many to
        // read; the field order here must match that constructor.
        out.writeInt(beacons.size());
        for (Parcelable b : beacons) {
            out.writeParcelable(b, flags);
        }
    }

    public static final Parcelable.Creator<Region> CREATOR
            = new RegionCreator();

    /**
     * Regions made with this constructor share the same identifier until it is set, so they are
     * equal to one another.
     */
    public Region() {
        identifier = "";
        uuid = "";
        major = Integer.MAX_VALUE;
        minor = Integer.MAX_VALUE;
        signalLevel = 3;
    }

    Region(Parcel in) {
        identifier = in.readString();
        uuid = in.readString();
        major = in.readInt();
        minor = in.readInt();
        signalLevel = in.readInt();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            beacons.add((Beacon) in.readParcelable(Beacon.class.getClassLoader()));
        }
    }

}
