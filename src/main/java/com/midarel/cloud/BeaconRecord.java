/*
 * Holds one beacon's row for the local database and the upload, keyed by serial number.
 * MidarelManager fills it from scan data, and several fields hold values other than their names
 * say, so check fillBeaconRecord before reading them.
 */
package com.midarel.cloud;

/**
 * Format to Upload data
 */
class BeaconRecord {
    /**
     * Serial number; MidarelManager looks rows up by it and expects at most one row per beacon.
     */
    private String sn;
    /**
     * Set once, when the row is first inserted; startService deletes rows whose value is over 24
     * hours old.
     */
    private long foundTime;
    private long lastSeenTime;
    /**
     * Stays 0 unless set; rows below now minus 24 hours are picked for upload, so a new row with 0
     * is picked on the next timer run.
     */
    private long uploadTime;
    /**
     * Filled with the beacon's battery level.
     */
    private int status;
    private Double temperature;
    private Integer txPower;
    /**
     * Filled with the beacon's accelerometer count.
     */
    private Integer major;
    /**
     * Filled with the firmware version string.
     */
    private String name;
    /**
     * For firmware 3.0, the state code 1 to 4 from getBeaconState; null otherwise.
     */
    private Integer interval;
    private Integer transmitPower;
    /**
     * Set only for model C0: 1 when the transmit power is micro TX, else 0; other models keep the
     * previous value.
     */
    private Integer advInterval;
    /**
     * For firmware 3.0, the advertising interval value; null otherwise.
     */
    private Double batteryVoltage;
    /**
     * Ends as isPasswordEnabled for firmware 3.0 and null otherwise, because both branches in
     * fillBeaconRecord overwrite the earlier light check.
     */
    private Boolean moving;
    /**
     * For firmware 3.0, whether the secret is enabled; null otherwise.
     */
    private Boolean stationary;
    private Double latitude;
    private Double longitude;
    /**
     * Proximity UUID, major and minor joined by bars, the last two as 4-digit hex: major 10 gives
     * 000A.
     */
    private String extraInfo;

    public BeaconRecord() {
    }

    public String getSn() { return sn; }

    public long getFoundTime() { return foundTime; }

    public long getLastSeenTime() { return lastSeenTime; }

    public long getUploadTime() { return uploadTime; }

    public int getStatus() { return status; }

    public Integer getMajor() { return major; }

    public Integer getInterval() { return interval; }

    public Integer getTransmitPower() { return transmitPower; }

    public Integer getAdvInterval() { return advInterval; }

    public Double getBatteryVoltage() { return batteryVoltage; }

    public Boolean getMoving() { return moving; }

    public Boolean getStationary() { return stationary; }

    public Double getLatitude() { return latitude; }

    public Double getLongitude() { return longitude; }

    public String getExtraInfo() { return extraInfo; }

    public String getName() { return name; }

    public Double getTemperature() { return temperature; }

    public Integer getTxPower() { return txPower; }

    public BeaconRecord(String sn, long foundTime, long lastSeenTime,
                        long uploadTime, int status, Double temperature,
                        Integer txPower, Integer major, String name,
                        Integer interval, Integer transmitPower,
                        Integer advInterval, Double batteryVoltage, Boolean moving,
                        Boolean stationary, Double latitude,
                        Double longitude, String extraInfo) {
        this.sn = sn;
        this.foundTime = foundTime;
        this.lastSeenTime = lastSeenTime;
        this.uploadTime = uploadTime;
        this.status = status;
        this.temperature = temperature;
        this.txPower = txPower;
        this.major = major;

        this.name = name;
        this.interval = interval;
        this.transmitPower = transmitPower;
        this.advInterval = advInterval;
        this.batteryVoltage = batteryVoltage;
        this.moving = moving;
        this.stationary = stationary;
        this.latitude = latitude;
        this.longitude = longitude;
        this.extraInfo = extraInfo;
    }

    public void setSn(String sn) { this.sn = sn; }

    public void setLastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setTransmitPower(Integer transmitPower) {
        this.transmitPower = transmitPower;
    }

    public void setAdvInterval(Integer advInterval) {
        this.advInterval = advInterval;
    }

    public void setFoundTime(long foundTime) {
        this.foundTime = foundTime;
    }

    public void setMajor(Integer major) {
        this.major = major;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public void setBatteryVoltage(Double batteryVoltage) { this.batteryVoltage = batteryVoltage; }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setTxPower(Integer txPower) {
        this.txPower = txPower;
    }

    public void setStationary(Boolean stationary) {
        this.stationary = stationary;
    }

    public void setMoving(Boolean moving) {
        this.moving = moving;
    }
}
