package com.galmetra.android.defaults.activity.cultivateaide.util;

public class LocationUtils {
  private static final Double PI = Math.PI;
  //地球半径 米
  private static final Double EARTH_RADIUS = 6366000.000000;

  /**
   * About 57.2958 degrees per radian, so dividing a degree value by it gives radians.
   */
  private static final Double DEGREES_PER_RADIAN = 180 / PI;

  /**
   * 测量两点之间的距离
   * @param Lat1  点1纬度
   * @param Lng1  点1经度
   * @param Lat2  点2纬度
   * @param Lng2  点2经度
   * @return  返回两点之间的距离(米)
   */
  public static double getDistance(double Lat1, double Lng1, double Lat2, double Lng2) {
    // Each coordinate is converted to radians before the trigonometry; for example, 180 degrees
    // becomes PI.
    double degtoradLat1 = Lat1 / DEGREES_PER_RADIAN;
    double degtoradLng1 = Lng1 / DEGREES_PER_RADIAN;
    double degtoradLat2 = Lat2 / DEGREES_PER_RADIAN;
    double degtoradLng2 = Lng2 / DEGREES_PER_RADIAN;
    //notes//////////////////////////////////////////////////////////
    //Math.cos()  Math.sin()  正余弦
    //Math.acos() 反余弦
    //Math.sqrt() 开平方
    //Math.pow()  任意数字的幂次方
    //////////////////////////////////////////////////////////////////
    double Distance = Math.acos(Math.min(1.0,
        Math.cos(degtoradLat1) * Math.cos(degtoradLng1) * Math.cos(degtoradLat2) * Math.cos(degtoradLng2)
            + Math.cos(degtoradLat1) * Math.sin(degtoradLng1) * Math.cos(degtoradLat2) * Math.sin(degtoradLng2)
            + Math.sin(degtoradLat1) * Math.sin(degtoradLat2)
    )) * EARTH_RADIUS;
    // Central angle from the spherical law of cosines, times the radius. For example, points one
    // degree of latitude apart give about 111108 metres.
    return Distance;
  }
}
