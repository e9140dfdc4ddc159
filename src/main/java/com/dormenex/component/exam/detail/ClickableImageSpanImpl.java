/*
 * Image span whose newInstance yields a new ClickableImageSpanImpl; a click reads the image URL
 * list and the current position.
 */
package com.dormenex.component.exam.detail;

import android.support.annotation.NonNull;
import android.view.View;

import com.dormenex.pxb.lib.htmltextview.ClickableImageSpan;

public class ClickableImageSpanImpl extends ClickableImageSpan {
  @Override
  public ClickableImageSpan newInstance() {
    return new ClickableImageSpanImpl();
  }

  @Override
  public void onClick(@NonNull View widget) {
    getImgUrlList();
    getCurPosition();
  }
}
