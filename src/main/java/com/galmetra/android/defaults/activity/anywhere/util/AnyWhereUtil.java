/*
 * Converts scanned beacons into request records: the serial number is copied, and the UUID, major
 * and minor are joined with "|". For example, major 10001 and minor 7 give "<uuid>|10001|7". A
 * null list returns null, and an empty list returns an empty list.
 */
package com.galmetra.android.defaults.activity.anywhere.util;

import com.midarel.beacon.kit.Beacon;
import com.galmetra.android.defaults.activity.anywhere.domain.BeaconDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class AnyWhereUtil {

    public static List<BeaconDeviceInfo> parseToBeaconDeviceInfo(List<Beacon> beaconList){
        List<BeaconDeviceInfo> mdInfoList = null;
        if(beaconList != null){
            mdInfoList = new ArrayList<BeaconDeviceInfo>();
            for(int i = 0; i < beaconList.size(); i++){
                Beacon beacon = beaconList.get(i);
                BeaconDeviceInfo deviceInfo = new BeaconDeviceInfo();
                deviceInfo.setSn(beacon.getSerialNumber());
                StringBuilder builder = new StringBuilder();
                builder.append(beacon.getProximityUUID()).append("|").append(beacon.getMajor()).append("|").append(beacon.getMinor());
                deviceInfo.setUmm(builder.toString());
                mdInfoList.add(deviceInfo);
            }
        }
        return mdInfoList;
    }
}
