/*
 * Reads dimension resources. a returns the pixel value that the resources resolve, and b divides
 * it by the display density, so 48 px at density 2.0 gives 24.
 */
package com.beardedhen.androidbootstrap.b;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DimenRes;

public class b_2 {

  public static float a(Context ctx, @DimenRes int dimenResId) {
    return ctx.getResources().getDimension(dimenResId);
  }

  public static float b(Context ctx, @DimenRes int dimenResId) {
    Resources r = ctx.getResources();
    return r.getDimension(dimenResId) / r.getDisplayMetrics().density;
  }

}
