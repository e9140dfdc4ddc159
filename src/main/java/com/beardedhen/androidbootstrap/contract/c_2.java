/*
 * Declares a size that is set from a DefaultBootstrapSize or a raw float and read back as a float,
 * plus a string constant a.
 */
package com.beardedhen.androidbootstrap.contract;

import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapSize;

public interface c_2 {
  String a = "com.beardedhen.androidbootstrap.api.view.BootstrapSizeView";

  void setBootstrapSize(DefaultBootstrapSize defaultBootstrapSize);

  @SuppressWarnings("unused")
  void setBootstrapSize(float bootstrapSize);

  float getBootstrapSize();
}
