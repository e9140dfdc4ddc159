/*
 * Declares a setter for showing an outline, a boolean method b, and a string constant a.
 */
package com.beardedhen.androidbootstrap.contract;

public interface g_2 {

  String a = "Outlineable";

  boolean b();

  void setShowOutline(boolean showOutline);

}
