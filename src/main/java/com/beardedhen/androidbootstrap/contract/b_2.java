/*
 * Declares how a view exposes a Bootstrap heading through a non-null setter and getter, plus a
 * string constant a.
 */
package com.beardedhen.androidbootstrap.contract;

import android.support.annotation.NonNull;

import com.beardedhen.androidbootstrap.api.attributes.BootstrapHeading;

public interface b_2 {

  String a = "com.beardedhen.androidbootstrap.api.attributes.BootstrapHeading";

  void setBootstrapHeading(@NonNull BootstrapHeading bootstrapHeading);

  @NonNull
  BootstrapHeading getBootstrapHeading();

}
