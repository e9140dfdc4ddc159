/*
 * Declares how a view exposes a Bootstrap brand through a non-null setter and getter, plus a
 * string constant a.
 */
package com.beardedhen.androidbootstrap.contract;

import android.support.annotation.NonNull;

import com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand;

public interface a_2 {

  String a = "com.beardedhen.androidbootstrap.api.view.BootstrapBrandView";

  void setBootstrapBrand(@NonNull BootstrapBrand bootstrapBrand);

  @NonNull
  BootstrapBrand getBootstrapBrand();
}
