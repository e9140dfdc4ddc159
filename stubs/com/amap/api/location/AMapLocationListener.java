/*
 * Stand-in for the AMap (Gaode) location SDK (com.amap.api.location, which no registry serves).
 * Positioning is a device service that is not rebuilt: the client answers each start with a
 * location whose error code says that no position could be had.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
