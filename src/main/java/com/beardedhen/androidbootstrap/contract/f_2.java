/*
 * Declares a non-null setter and getter for a ButtonMode.
 */
package com.beardedhen.androidbootstrap.contract;

import android.support.annotation.NonNull;

import com.beardedhen.androidbootstrap.api.defaults.ButtonMode;

public interface f_2 {

  void setButtonMode(@NonNull ButtonMode buttonMode);

  @NonNull
  ButtonMode getButtonMode();
}
