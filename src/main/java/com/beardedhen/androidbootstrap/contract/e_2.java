/*
 * Declares a setter for whether a border is displayed, a boolean method b, and a string constant
 * a.
 */
package com.beardedhen.androidbootstrap.contract;

public interface e_2 {

  String a = "com.beardedhen.androidbootstrap.api.view.KEY_DISPLAYED";

  void setBorderDisplayed(boolean displayBorder);

  boolean b();
}
