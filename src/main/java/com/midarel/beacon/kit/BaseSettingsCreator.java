package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for BaseSettings; the Parcel constructor reads the fields in the order they were
 * written.
 */
final class BaseSettingsCreator implements Parcelable.Creator<BaseSettings> {

	@Override
	public BaseSettings createFromParcel(final Parcel source) {
		return new BaseSettings(source);
	}

	@Override
	public BaseSettings[] newArray(final int size) {
		return new BaseSettings[size];
	}
}
