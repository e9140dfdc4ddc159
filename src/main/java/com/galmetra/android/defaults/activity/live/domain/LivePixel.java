/*
 * Holds a screen density value and its display name, set and read through plain accessors with no
 * checks.
 */
package com.galmetra.android.defaults.activity.live.domain;

public class LivePixel {

  private int dpi;
  private String dpiName;

  public int getDpi() {
    return dpi;
  }

  public String getDpiName() {
    return dpiName;
  }

  public void setDpi(int dpi) {
    this.dpi = dpi;
  }

  public void setDpiName(String dpiName) {
    this.dpiName = dpiName;
  }
}
