/*
 * Declares a setter taking a rounded flag, a boolean method a, and a string constant a.
 */
package com.beardedhen.androidbootstrap.contract;

public interface i_2 {

  String a = "com.beardedhen.androidbootstrap.api.view.Roundable";

  void setRounded(boolean rounded);

  boolean a();
}
