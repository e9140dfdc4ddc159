package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for MonitoredBeacon; the Parcel constructor reads the fields in the order they were
 * written.
 */
final class MonitoredBeaconCreator implements Parcelable.Creator<MonitoredBeacon> {

	@Override
	public MonitoredBeacon createFromParcel(final Parcel source) {
		return new MonitoredBeacon(source);
	}

	@Override
	public MonitoredBeacon[] newArray(final int size) {
		return new MonitoredBeacon[size];
	}
}
