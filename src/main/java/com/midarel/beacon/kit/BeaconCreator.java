package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for Beacon; the Parcel constructor reads the fields in the order they were
 * written.
 */
final class BeaconCreator implements Parcelable.Creator<Beacon> {

	@Override
	public Beacon createFromParcel(final Parcel source) {
		return new Beacon(source);
	}

	@Override
	public Beacon[] newArray(final int size) {
		return new Beacon[size];
	}
}
