/*
 * Implements ProgressCallback with a body that ignores every progress update, while keeping the
 * connection it was built with in a final field.
 */
package com.midarel.beacon.kit;

class ConnectionCallbackStub implements ProgressCallback {

	final MidarelBeaconConnection connection;

	ConnectionCallbackStub(final MidarelBeaconConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onProgress(final int state, final int errorCode) {
		// Progress updates are ignored.
	}

}
