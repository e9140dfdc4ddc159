/*
 * When built, copies out of a BeaconRecord the fields sent to the cloud, leaving out the found and
 * upload times and the radio, battery and motion fields.
 */
package com.midarel.cloud;

/**
 * One beacon record as the cloud takes it.
 */
class RecordItem {
    String sn;
    Integer status;
    Double temperature;
    Integer major;
    String name;
    Double latitude;
    Double longitude;
    String extraInfo;
    long lastSeenTime;

    RecordItem(BeaconRecord record) {
        sn = record.getSn();
        status = record.getStatus();
        temperature = record.getTemperature();
        major = record.getMajor();
        name = record.getName();
        latitude = record.getLatitude();
        longitude = record.getLongitude();
        extraInfo = record.getExtraInfo();
        lastSeenTime = record.getLastSeenTime();
    }
}
