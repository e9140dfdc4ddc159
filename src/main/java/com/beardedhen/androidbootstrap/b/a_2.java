/*
 * Resolves color resources to ARGB ints and derives variants from them. One overload fetches a
 * color by resource id. The other two call it first and then either scale the red, green and blue
 * channels down by a factor or replace the alpha channel.
 */
package com.beardedhen.androidbootstrap.b;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;

public class a_2 {

  public static final int a = 165;

  public static final int b = 190;

  public static final float c = 0.125f;

  public static final float d = 0.025f;

  @ColorInt
  public static int a(@ColorRes int colorResId, Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return context.getResources().getColor(colorResId);
    } else {
      return context.getResources().getColor(colorResId);
    }
  }

  @ColorInt
  public static int a(Context context, @ColorRes int colorId, float factor) {

    // Each channel becomes channel minus channel times factor, and the int cast truncates the
    // result. With factor 0.125, a red of 201 gives 201 - 25.125 = 175.875, which is stored as
    // 175. Alpha is kept as it was.
    int colorBrand = a_2.a(colorId, context);

    int resultR = (int) (Color.red(colorBrand) - Color.red(colorBrand) * factor);
    // A factor above 1 makes the product exceed the channel, for example 100 - 100 * 1.5 = -50, so
    // negative results are clamped to 0. A factor between 0 and 1 keeps every channel within
    // 0..255.
    if (resultR <= 0) {
      resultR = 0x00;
    }
    int resultG = (int) (Color.green(colorBrand) - Color.green(colorBrand) * factor);
    if (resultG <= 0) {
      resultG = 0x00;
    }
    int resultB = (int) (Color.blue(colorBrand) - Color.blue(colorBrand) * factor);
    if (resultB <= 0) {
      resultB = 0x00;
    }

    return Color.argb(Color.alpha(colorBrand), resultR, resultG, resultB);
  }


  @ColorInt
  public static int a(Context context, @ColorRes int colorId, int alpha) {
    // The resource's own alpha is discarded, and the given alpha is combined with its red, green
    // and blue.
    int colorBrand = a(colorId, context);
    return Color.
        argb(alpha, Color.red(colorBrand),
        Color.green(colorBrand),
        Color.blue(colorBrand));
  }
}
