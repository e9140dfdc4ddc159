/*
 * Declares text that is set as a nullable markdown string or a BootstrapText and read back as
 * BootstrapText, plus a string constant a.
 */
package com.beardedhen.androidbootstrap.contract;

import android.support.annotation.Nullable;

import com.beardedhen.androidbootstrap.BootstrapText;

public interface d_2 {

  String a = "com.beardedhen.androidbootstrap.BootstrapText";

  void setMarkdownText(@Nullable String newText);

  void setBootstrapText(@Nullable BootstrapText bootstrapText);

  @Nullable BootstrapText getBootstrapText();

}
