/*
 * Rebuilds MonitoredRegion objects from a Parcel through the MonitoredRegion(Parcel) constructor
 * and makes arrays of a given size, with both Creator methods delegating to public helpers.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

final class MonitoredRegionCreator implements Parcelable.Creator<MonitoredRegion> {

	@Override
	public MonitoredRegion createFromParcel(final Parcel source) {
		return parseRegion(source);
	}

	@Override
	public MonitoredRegion[] newArray(final int size) {
		return newRegionArray(size);
	}

	public MonitoredRegion parseRegion(final Parcel parcel) {
		return new MonitoredRegion(parcel);
	}

	public MonitoredRegion[] newRegionArray(final int size) {
		return new MonitoredRegion[size];
	}
}
