/*
 * Rebuilds SensorSettings objects from a Parcel through the SensorSettings(Parcel) constructor and
 * makes arrays of a given size, with both Creator methods delegating to public helpers.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

final class SensorSettingsCreator implements Parcelable.Creator<SensorSettings> {

	@Override
	public SensorSettings createFromParcel(final Parcel source) {
		return parseSettings(source);
	}

	@Override
	public SensorSettings[] newArray(final int size) {
		return newSettingsArray(size);
	}

	public SensorSettings parseSettings(final Parcel parcel) {
		return new SensorSettings(parcel);
	}

	public SensorSettings[] newSettingsArray(final int size) {
		return new SensorSettings[size];
	}
}
