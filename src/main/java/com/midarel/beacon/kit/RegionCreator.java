/*
 * Parcelable.Creator for Region: reading a Parcel calls the Region(Parcel) constructor, and
 * newArray returns a new Region array of the given size.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

final class RegionCreator implements Parcelable.Creator<Region> {

	@Override
	public Region createFromParcel(final Parcel source) {
		return parseRegion(source);
	}

	@Override
	public Region[] newArray(final int size) {
		return newRegionArray(size);
	}

	public Region parseRegion(final Parcel parcel) {
		return new Region(parcel);
	}

	public Region[] newRegionArray(final int size) {
		return new Region[size];
	}
}
