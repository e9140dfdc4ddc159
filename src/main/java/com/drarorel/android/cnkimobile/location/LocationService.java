/*
 * Constructor, start and stop each run while holding one per-instance lock, so calls on one
 * instance never overlap.
 */
package com.drarorel.android.cnkimobile.location;

import android.content.Context;

public class LocationService {

	private Object objLock = new Object();

	public LocationService(Context context) {
		synchronized (objLock) {

		}
	}

	public void start() {
		synchronized (objLock) {

		}
	}

	public void stop() {
		synchronized (objLock) {

		}
	}

}
