/*
 * Turns Android GATT events from a beacon into updates on a shared MidarelBeaconConnection and
 * into calls to its listener and per-operation callbacks. A connect runs as a chain. A successful
 * connection state starts service discovery, and discovery starts the base settings read. Each
 * read handler then issues the next read by model and firmware, and the sensor settings read
 * enables the first notification. The descriptor write handler enables the rest and then reports
 * success. Writes are matched to pending OperationCallbacks by string keys in callbackMap, and
 * notifications refresh the live sensor fields on the beacon.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.List;

class MidarelGattCallback extends BluetoothGattCallback {

	/**
	 * Shared connection whose beacon, settings, flags, callbackMap and helpers every handler reads
	 * and changes; this callback keeps no state of its own.
	 */
	final MidarelBeaconConnection connection;

	MidarelGattCallback(final MidarelBeaconConnection connection) {
		this.connection = connection;

	}

	/**
	 * Decodes a notification by characteristic UUID, stores the value on connection.beacon and
	 * then reports that stored value to the listener; other UUIDs only reach the superclass.
	 */
	@Override
	public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
		if (characteristic.getUuid().equals(BeaconConstants.GattUuids.TEMPERATURE)) {
			// The first byte is read unsigned, so a stored temperature ranges from 0 to 254; 0xFF
			// is stored as null, and the listener then receives null.
			final int flag = characteristic.getValue()[0] & 0xff;

			if (flag == 0xFF) {
				connection.beacon.temperature = null;
			} else {
				connection.beacon.temperature = flag;
			}

			connection.connectionCallback.onTemperatureChanged(connection.beacon, connection.beacon.temperature);
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.LIGHT)) {
			final byte[] values = characteristic.getValue();
			// Byte 0 is a flag and byte 1 the raw light byte, both unsigned; only the raw byte is
			// checked for 0xFF, and otherwise both go to decodeSensorValue.
			final int flag = values[0] & 0xff;
			final int lux = values[1] & 0xff;

			if (lux == 0xFF) {
				connection.beacon.light = null;
			} else {
				connection.beacon.light = connection.decodeSensorValue(lux, flag);
			}

			connection.connectionCallback.onLightChanged(connection.beacon, connection.beacon.light);
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.MOVING_STATE)) {
			// The unsigned first byte is mapped through MovingState.fromCode and stored on the
			// beacon before the listener is told.
			final Beacon.MovingState movingState = Beacon.MovingState.fromCode(characteristic.getValue()[0] & 0xff);
			connection.beacon.movingState = movingState;

			connection.connectionCallback.onMovingStateChanged(connection.beacon, connection.beacon.movingState);
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.ACCELEROMETER_COUNT)) {
			final byte[] values = characteristic.getValue();
			// Three bytes form a little-endian unsigned count from 0 to 16777215; for example
			// bytes 0x10, 0x27, 0x00 give 0x2710, which is 10000.
			final int count = (values[0] & 0xff)
					+ ((values[1] & 0xff) << 8)
					+ ((values[2] & 0xff) << 16);
			connection.beacon.accelerometerCount = count;

			connection.connectionCallback.onAccelerometerCountChanged(connection.beacon, count);
		}

		super.onCharacteristicChanged(gatt, characteristic);
	}

	/**
	 * Drives the read part of the connect chain: each successful read stores its values and starts
	 * the next read, and a failed read reports state 0 with code 1 and closes gatt, which ends the
	 * chain. The order is base settings, then the secure broadcast interval for B0 above firmware
	 * 2.2 and for C0, then work mode for B0 or C0 on firmware "3.0", then sensor settings, then
	 * notifications.
	 */
	@Override
	public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
		Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---status =" + status);
		if (characteristic.getUuid().equals(BeaconConstants.GattUuids.BASE_SETTINGS)) {
			Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---char is baseSetting");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				final byte[] values = characteristic.getValue();
				// Bytes 0 to 2 are unsigned codes converted by BeaconUtils; each result goes to
				// defaultBaseSettings, and transmit power and advertising interval are also set
				// directly on the beacon.
				final int transmitPowerCode = values[0] & 0xff;
				final BaseSettings.TransmitPower transmitPower = BeaconUtils.toTransmitPower(transmitPowerCode);
				connection.defaultBaseSettings.setTransmitPower(transmitPower);
				// Update the beacon object as well so that it always represents the actual values
				connection.beacon.transmitPower = transmitPower;

				final int advertisingIntervalCode = values[1] & 0xff;
				final BaseSettings.AdvertisingInterval advertisingInterval = BeaconUtils.toAdvertisingInterval(advertisingIntervalCode);
				connection.defaultBaseSettings.setAdvertisingInterval(advertisingInterval);
				// Update the beacon object as well so that it always represents the actual values
				connection.beacon.advertisingInterval = advertisingInterval;

				final int energySavingModeCode = values[2] & 0xff;
				final BaseSettings.EnergySavingMode energySavingMode = BeaconUtils.toEnergySavingMode(energySavingModeCode);
				connection.defaultBaseSettings.setEnergySavingMode(energySavingMode);

				// The cast back to byte makes the value signed, from -128 to 127; for example a
				// raw 0xC5 becomes -59.
				final int measuredPowerByte = (byte) (values[3] & 0xff);
				// Signed Byte conversion
				final int measuredPower = measuredPowerByte > 0x7f ? measuredPowerByte - 256 : measuredPowerByte;
				connection.defaultBaseSettings.setMeasuredPower(measuredPower);

				// Any nonzero byte 4 marks the password as enabled.
				connection.beacon.isPasswordEnabled = (values[4] == 0) ? false : true;

				// Update the beacon object as well so that it always represents the actual values
				connection.beacon.baseSettings = connection.defaultBaseSettings;

				// The model decides the next step. A0 stops the chain here and reports state 0
				// with code 0, without reading sensor settings or enabling notifications, and
				// without setting connected. It also returns before the superclass call. B0 and C0
				// go on to further reads. Any other model is reported with state 0 and code 6, and
				// gatt is left open.
				if (connection.isA0()) {
					connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 0);
					return;
				} else if (connection.isB0()) {
					if (connection.isB0FirmwareAbove2_2()) {
						connection.bleHelper.readSecureBroadcastInterval();
					} else {
						connection.bleHelper.readSensorSettings();
					}
				} else if (connection.isC0()) {
					connection.bleHelper.readSecureBroadcastInterval();
				} else {
					connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 6);
				}


			} else {
				// A failed base settings read reports state 0 with code 1 and closes gatt; the
				// three reads below end the same way on failure.
				connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 1);
				gatt.close();
				Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---callback connect failure:get baseSetting failure");
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.SECURE_BROADCAST_INTERVAL)) {
			Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---char is dynamic mm");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				final byte[] values = characteristic.getValue();
				// Four bytes form a little-endian int; for example 0x3C, 0x00, 0x00, 0x00 gives
				// 60, and a top byte of 0x80 or more gives a negative int before
				// toSecureBroadcastInterval converts it.
				final int dynamicMMCode = (values[0] & 0xff)
						+ ((values[1] & 0xff) << 8)
						+ ((values[2] & 0xff) << 16)
						+ ((values[3] & 0xff) << 24);
				connection.beacon.secureBroadcastInterval = BeaconUtils.toSecureBroadcastInterval(dynamicMMCode);

				// Only the exact firmware string "3.0" on B0 or C0 reads work mode first; every
				// other combination, including other 3.x strings, goes straight to sensor
				// settings.
				if ((connection.beacon.hardwareModelName.equals("B0") && connection.beacon.firmwareVersion.equals("3.0")) ||
						(connection.beacon.hardwareModelName.equals("C0") && connection.beacon.firmwareVersion.equals("3.0"))) {
					connection.bleHelper.readWorkMode();
				} else {
					connection.bleHelper.readSensorSettings();
				}
			} else {
				connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 1);
				gatt.close();
				Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---callback connect failure:get dynamic mm failure");
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.WORK_MODE)) {
			Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---char is work mode");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				final byte[] values = characteristic.getValue();
				// Any nonzero first byte marks iBeacon as enabled; on success, sensor settings are
				// always read next.
				connection.beacon.isIBeaconEnabled = (values[0] == 0) ? false : true;
				connection.bleHelper.readSensorSettings();
			} else {
				connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 1);
				gatt.close();
				Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---callback connect failure:get work mode failure");
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.SENSOR_SETTINGS)) {
			Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---char is sensoSetting");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				final byte[] values = characteristic.getValue();

				// Each setting is a two-byte little-endian unsigned value from 0 to 65535; for
				// example 0x2C, 0x01 gives 300. The two interval codes are stored raw, while the
				// sensitivity code is converted by BeaconUtils.
				final int temperatureIntervalCode = (values[0] & 0xff)
						+ ((values[1] & 0xff) << 8);
				connection.defaultSensorSettings.setTemperatureInterval(temperatureIntervalCode);

				final int lightIntervalCode = (values[2] & 0xff)
						+ ((values[3] & 0xff) << 8);
				connection.defaultSensorSettings.setLightInterval(lightIntervalCode);

				final int accelerometerSensitivityCode = (values[4] & 0xff)
						+ ((values[5] & 0xff) << 8);
				connection.defaultSensorSettings.setAccelerometerSensitivity(BeaconUtils.toAccelerometerSensitivity(accelerometerSensitivityCode));

				// Update the beacon object as well so that it always represents the actual values
				connection.beacon.sensorSettings = connection.defaultSensorSettings;

				// Enabling the first notification hands the chain to onDescriptorWrite, which
				// tracks the later steps in retryCount.
				connection.bleHelper.enableFirstNotification();
			} else {
				connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 1);
				gatt.close();
				Log.d(MidarelBeaconConnection.TAG, "onCharacteristicRead---callback connect failure:get sensoSetting failure");
			}

		}
		super.onCharacteristicRead(gatt, characteristic, status);
	}

	/**
	 * Reports the result of a single write by characteristic UUID. On success, the pending value
	 * held on the connection is copied onto the beacon. The listener then gets code 0 or 1, or 4
	 * for a refused permission write, and the OperationCallback under the matching key is run and
	 * removed, so a repeat of the same operation needs a new entry. Failures leave the beacon
	 * fields unchanged.
	 */
	@Override
	public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
		if (characteristic.getUuid().equals(BeaconConstants.GattUuids.ACCELEROMETER_COUNT)) {
			OperationCallback callback;
			// Here the callback is optional and null-checked, and the key is removed whether or
			// not an entry was present.
			callback = connection.callbackMap.get("RESET_ACCELEROMETER_COUNT");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				connection.connectionCallback.onAccelerometerCountReset(connection.beacon, 0);
				if (callback != null) {
					callback.onSuccess();
				}
				connection.callbackMap.remove("RESET_ACCELEROMETER_COUNT");
			} else {
				connection.connectionCallback.onAccelerometerCountReset(connection.beacon, 1);
				if (callback != null) {
					callback.onFailure(1);
				}
				connection.callbackMap.remove("RESET_ACCELEROMETER_COUNT");
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.PASSWORD)) {
			OperationCallback callbackDisable, callbackString, callbackByte;
			callbackDisable = connection.callbackMap.get("DISABLE_PASSWORD");
			callbackString = connection.callbackMap.get("WRITE_PASSWORD_STRING");
			callbackByte = connection.callbackMap.get("WRITE_PASSWORD_BYTE");

			if (status == BluetoothGatt.GATT_SUCCESS) {

				// clearing tells a password disable apart from a password write, since both use
				// the same characteristic; it is reset to false before the result is reported, so
				// the next password write counts as a write.
				if (connection.clearing) {
					connection.clearing = false;
					connection.connectionCallback.onPasswordDisabled(connection.beacon, 0);
					if (callbackDisable != null) {
						callbackDisable.onSuccess();
					}
					connection.callbackMap.remove("DISABLE_PASSWORD");
				} else {
					// If both the byte and string write callbacks are pending, both are run, and
					// each key is removed only when its callback was present.
					connection.connectionCallback.onPasswordWritten(connection.beacon, 0);
					if (callbackByte != null) {
						callbackByte.onSuccess();
						connection.callbackMap.remove("WRITE_PASSWORD_BYTE");
					}
					if (callbackString != null) {
						callbackString.onSuccess();
						connection.callbackMap.remove("WRITE_PASSWORD_STRING");
					}
				}

			} else {
				if (connection.clearing) {
					connection.clearing = false;
					connection.connectionCallback.onPasswordDisabled(connection.beacon, 1);
					if (callbackDisable != null) {
						callbackDisable.onFailure(1);
					}
					connection.callbackMap.remove("DISABLE_PASSWORD");
				} else {
					connection.connectionCallback.onPasswordWritten(connection.beacon, 1);
					if (callbackByte != null) {
						callbackByte.onFailure(1);
						connection.callbackMap.remove("WRITE_PASSWORD_BYTE");
					}
					if (callbackString != null) {
						callbackString.onFailure(1);
						connection.callbackMap.remove("WRITE_PASSWORD_STRING");
					}
				}
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.REQUIRE_WRITE_PERMISSION)) {
			OperationCallback callbackString, callbackByte;
			callbackString = connection.callbackMap.get("REQUIRE_WRITE_PERMISSION_STRING");
			callbackByte = connection.callbackMap.get("REQUIRE_WRITE_PERMISSION_BYTE");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// authenticated is set only on success; a refused write or any other failure
				// leaves it as it was.
				connection.authenticated = true;
				connection.connectionCallback.onWritePermissionChanged(connection.beacon, 0);
				if (callbackByte != null) {
					callbackByte.onSuccess();
					connection.callbackMap.remove("REQUIRE_WRITE_PERMISSION_BYTE");
				}
				if (callbackString != null) {
					callbackString.onSuccess();
					connection.callbackMap.remove("REQUIRE_WRITE_PERMISSION_STRING");
				}
			} else if (status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
				connection.connectionCallback.onWritePermissionChanged(connection.beacon, 4);
				if (callbackByte != null) {
					callbackByte.onFailure(4);
					connection.callbackMap.remove("REQUIRE_WRITE_PERMISSION_BYTE");
				}
				if (callbackString != null) {
					callbackString.onFailure(4);
					connection.callbackMap.remove("REQUIRE_WRITE_PERMISSION_STRING");
				}
			} else {
				connection.connectionCallback.onWritePermissionChanged(connection.beacon, 1);
				if (callbackByte != null) {
					callbackByte.onFailure(1);
					connection.callbackMap.remove("REQUIRE_WRITE_PERMISSION_BYTE");
				}
				if (callbackString != null) {
					callbackString.onFailure(1);
					connection.callbackMap.remove("REQUIRE_WRITE_PERMISSION_STRING");
				}
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.BASE_SETTINGS)) {
			final OperationCallback callback = connection.callbackMap.get("WRITE_BASE_SETTINGS");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// On success the pending baseSettings replaces both defaultBaseSettings and the
				// beacon's settings, so all three fields point at one object; on failure the
				// earlier settings stay in place.
				connection.defaultBaseSettings = connection.baseSettings;
				connection.beacon.baseSettings = connection.baseSettings;
				connection.connectionCallback.onBaseSettingsWritten(connection.beacon, 0);
				callback.onSuccess();
				connection.callbackMap.remove("WRITE_BASE_SETTINGS");
			} else {
				connection.connectionCallback.onBaseSettingsWritten(connection.beacon, 1);
				callback.onFailure(1);
				connection.callbackMap.remove("WRITE_BASE_SETTINGS");
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.SENSOR_SETTINGS)) {
			final OperationCallback callback = connection.callbackMap.get("WRITE_SENSOR_SETTINGS");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// As with base settings, the pending sensorSettings object becomes both the
				// default and the beacon's settings only after the device confirms the write.
				connection.defaultSensorSettings = connection.sensorSettings;
				connection.beacon.sensorSettings = connection.sensorSettings;
				connection.connectionCallback.onSensorSettingsWritten(connection.beacon, 0);
				callback.onSuccess();
				connection.callbackMap.remove("WRITE_SENSOR_SETTINGS");
			} else {
				connection.connectionCallback.onSensorSettingsWritten(connection.beacon, 1);
				callback.onFailure(1);
				connection.callbackMap.remove("WRITE_SENSOR_SETTINGS");
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.PROXIMITY_UUID)) {
			final OperationCallback callback = connection.callbackMap.get("WRITE_PROXIMITY_UUID");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// The requested uuid held on the connection reaches the beacon only once the write
				// succeeds.
				connection.beacon.proximityUUID = connection.uuid;
				connection.connectionCallback.onProximityUuidWritten(connection.beacon, 0);
				callback.onSuccess();
				connection.callbackMap.remove("WRITE_PROXIMITY_UUID");
			} else {
				connection.connectionCallback.onProximityUuidWritten(connection.beacon, 1);
				callback.onFailure(1);
				connection.callbackMap.remove("WRITE_PROXIMITY_UUID");
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.MAJOR_MINOR)) {
			final OperationCallback callback = connection.callbackMap.get("WRITE_MAJOR_MINOR");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Major and minor are copied together, and only on success.
				connection.beacon.major = connection.major;
				connection.beacon.minor = connection.minor;
				connection.connectionCallback.onMajorMinorWritten(connection.beacon, 0);
				callback.onSuccess();
				connection.callbackMap.remove("WRITE_MAJOR_MINOR");
			} else {
				connection.connectionCallback.onMajorMinorWritten(connection.beacon, 1);
				callback.onFailure(1);
				connection.callbackMap.remove("WRITE_MAJOR_MINOR");
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.RELOAD_SENSOR_DATA)) {
			final OperationCallback callback = connection.callbackMap.get("RELOAD_SENSOR_DATA");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				connection.connectionCallback.onSensorDataReloaded(connection.beacon, 0);
				callback.onSuccess();
				connection.callbackMap.remove("RELOAD_SENSOR_DATA");
			} else {
				connection.connectionCallback.onSensorDataReloaded(connection.beacon, 1);
				callback.onFailure(1);
				connection.callbackMap.remove("RELOAD_SENSOR_DATA");
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.RESET_TO_FACTORY)) {
			final OperationCallback callback = connection.callbackMap.get("RESET_TO_FACTORY");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// The connection is disconnected before the listener and callback hear of a
				// successful reset.
				connection.disconnect();
				connection.connectionCallback.onFactoryReset(connection.beacon, 0);
				callback.onSuccess();
				connection.callbackMap.remove("RESET_TO_FACTORY");
			} else {
				connection.connectionCallback.onFactoryReset(connection.beacon, 1);
				callback.onFailure(1);
				connection.callbackMap.remove("RESET_TO_FACTORY");
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.SECURE_BROADCAST_INTERVAL)) {
			final OperationCallback callback = connection.callbackMap.get("WRITE_SECURE_BROADCAST_INTERVAL");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				connection.beacon.secureBroadcastInterval = connection.secureBroadcastInterval;
				connection.connectionCallback.onSecureBroadcastIntervalWritten(connection.beacon, 0);
				callback.onSuccess();
				connection.callbackMap.remove("WRITE_SECURE_BROADCAST_INTERVAL");
			} else {
				connection.connectionCallback.onSecureBroadcastIntervalWritten(connection.beacon, 1);
				callback.onFailure(1);
				connection.callbackMap.remove("WRITE_SECURE_BROADCAST_INTERVAL");
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.WORK_MODE)) {
			OperationCallback callbackEnable, callbackDisable;
			callbackEnable = connection.callbackMap.get("ENABLE_IBEACON");
			callbackDisable = connection.callbackMap.get("DISABLE_IBEACON");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// connection.isIBeaconEnabled holds the requested state and decides which key and
				// listener method apply in both outcomes, so it must be set before the write is
				// sent; on success it is also copied to the beacon.
				connection.beacon.isIBeaconEnabled = connection.isIBeaconEnabled;
				if (connection.isIBeaconEnabled) {
					connection.connectionCallback.onIBeaconEnabled(connection.beacon, 0);
					callbackEnable.onSuccess();
					connection.callbackMap.remove("ENABLE_IBEACON");
				} else {
					connection.connectionCallback.onIBeaconDisabled(connection.beacon, 0);
					callbackDisable.onSuccess();
					connection.callbackMap.remove("DISABLE_IBEACON");
				}
			} else {
				if (connection.isIBeaconEnabled) {
					connection.connectionCallback.onIBeaconEnabled(connection.beacon, 1);
					callbackEnable.onFailure(1);
					connection.callbackMap.remove("ENABLE_IBEACON");
				} else {
					connection.connectionCallback.onIBeaconDisabled(connection.beacon, 1);
					callbackDisable.onFailure(1);
					connection.callbackMap.remove("DISABLE_IBEACON");
				}
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.BROADCAST_KEY)) {
			final OperationCallback callback = connection.callbackMap.get("WRITE_BROADCAST_KEY");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// isZeroPassword marks a key write that turns the secret off; it is cleared after
				// one successful write and stays set after a failed one.
				if (connection.isZeroPassword) {
					connection.beacon.isSecretEnabled = false;
					connection.isZeroPassword = false;
				} else {
					connection.beacon.isSecretEnabled = true;
				}
				connection.connectionCallback.onBroadcastKeyWritten(connection.beacon, 0);
				callback.onSuccess();
				connection.callbackMap.remove("WRITE_BROADCAST_KEY");
			} else {
				connection.connectionCallback.onBroadcastKeyWritten(connection.beacon, 1);
				callback.onFailure(1);
				connection.callbackMap.remove("WRITE_BROADCAST_KEY");
			}
		} else if (characteristic.getUuid().equals(BeaconConstants.GattUuids.TURN_OFF_DEVICE)) {
			// No OperationCallback is looked up for turning the device off; only the listener
			// hears the result.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				connection.connectionCallback.onDeviceTurnedOff(connection.beacon, 0);
			} else {
				connection.connectionCallback.onDeviceTurnedOff(connection.beacon, 1);
			}
		}
		super.onCharacteristicWrite(gatt, characteristic, status);
	}

	/**
	 * Maps status and newState to listener reports whose first argument is 0 on the connect paths
	 * and 1 on the disconnect paths, and mirrors most of them to stateHandler.onProgress with code
	 * 0 or 1.
	 */
	@Override
	public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
		// Both timeout runnables are removed first on every state change, so neither stays queued
		// once a result is reported.
		connection.handler.removeCallbacks(connection.timeOutRunnable);
		connection.handler.removeCallbacks(connection.connectTimeOutRunnable);
		Log.d(MidarelBeaconConnection.TAG, "connect timeout---stop time out runnable");
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// A successful connect only starts service discovery; connected stays false until
				// the notification chain in onDescriptorWrite finishes.
				gatt.discoverServices();
			}
			if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				connection.connected = false;
				connection.connectionCallback.onConnectionStateChanged(connection.beacon, 1, 0);
				connection.stateHandler.onProgress(1, 0);
				Log.d(MidarelBeaconConnection.TAG, "onConnectionStateChange---callback disconnect success");
			}
		} else if (status == BluetoothGatt.GATT_FAILURE) {
			connection.connected = false;
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 1);
				connection.stateHandler.onProgress(0, 1);
				Log.d(MidarelBeaconConnection.TAG, "onConnectionStateChange---callback connect failure");
			}
			if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				connection.connectionCallback.onConnectionStateChanged(connection.beacon, 1, 1);
				connection.stateHandler.onProgress(1, 1);
				Log.d(MidarelBeaconConnection.TAG, "onConnectionStateChange---callback disconnect failure");
			}
		} else if (status == 133) {
			connection.connected = false;
			connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 1);
			connection.stateHandler.onProgress(0, 1);
		} else {
			connection.connected = false;
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// For any other status, the raw status is passed as the listener code on connect
				// and code 9 on disconnect, while stateHandler gets 1 in both cases.
				connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, status);
				connection.stateHandler.onProgress(0, 1);
				Log.d(MidarelBeaconConnection.TAG, "onConnectionStateChange---callback connect failure");
			}
			if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				connection.connectionCallback.onConnectionStateChanged(connection.beacon, 1, 9);
				connection.stateHandler.onProgress(1, 1);
				Log.d(MidarelBeaconConnection.TAG, "onConnectionStateChange---callback disconnect failure");
			}
		}
		super.onConnectionStateChange(gatt, status, newState);
	}

	/**
	 * retryCount counts the successful notification descriptor writes from 0 to 3, and each one
	 * enables the next notification. After the fourth, the connect is reported and connected is
	 * set. The chain behaves as written only when retryCount is 0 at the start. A failed
	 * descriptor write ends the connect with code 1 and closes gatt.
	 */
	@Override
	public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
		// Writes to any other descriptor only reach the superclass.
		if (descriptor.getUuid().equals(BeaconConstants.GattUuids.CLIENT_CONFIG_DESCRIPTOR)) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (connection.retryCount == 0) {
					connection.retryCount = 1;
					connection.bleHelper.enableSecondNotification();
				} else if (connection.retryCount == 1) {
					connection.retryCount = 2;
					connection.bleHelper.enableThirdNotification();
				} else if (connection.retryCount == 2) {
					connection.retryCount = 3;
					connection.bleHelper.enableFourthNotification();
				} else if (connection.retryCount == 3) {
					connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 0);
					Log.d(MidarelBeaconConnection.TAG, "onDescriptorWrite---callback connect success");
					connection.connected = true;
				}
			} else {
				// Unlike the failures in onConnectionStateChange and onServicesDiscovered, this
				// path does not notify stateHandler.
				connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 1);
				gatt.close();
				Log.d(MidarelBeaconConnection.TAG, "onDescriptorWrite---callback connect failure:enable notification failure");
			}
		}
		super.onDescriptorWrite(gatt, descriptor, status);
	}

	/**
	 * initServices gets firmwareVersion, productModel and the discovered services, and
	 * readBaseSettings then starts the read chain. A false return from either, or a failed
	 * discovery, reports state 0 with code 1 to both the listener and stateHandler and closes
	 * gatt.
	 */
	@Override
	public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			final List<BluetoothGattService> services = gatt.getServices();
			if (connection.bleHelper.initServices(connection.firmwareVersion, connection.productModel, services)) {
				if (!connection.bleHelper.readBaseSettings()) {
					connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 1);
					connection.stateHandler.onProgress(0, 1);
					gatt.close();
					Log.d(MidarelBeaconConnection.TAG, "onServicesDiscovered---callback connect failure:no baseSetting char");
				}
			} else {
				connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 1);
				connection.stateHandler.onProgress(0, 1);
				gatt.close();
				Log.d(MidarelBeaconConnection.TAG, "onServicesDiscovered---callback connect failure:no baseSetting or sensorSetting service");
			}

		} else {
			connection.connectionCallback.onConnectionStateChanged(connection.beacon, 0, 1);
			connection.stateHandler.onProgress(0, 1);
			gatt.close();
			Log.d(MidarelBeaconConnection.TAG, "onServicesDiscovered---callback connect failure:get beacon service failure");
		}
		super.onServicesDiscovered(gatt, status);
	}
}
