/*
 * Divides pixels by the screen density; for example, 30 px at density 2.0 gives 15 dp.
 */
package com.galmetra.android.defaults.activity.tam.util.wheel;

import android.content.Context;

public class Utils {

	public static float pixelToDp(Context context, float val) {
		return val / context.getResources().getDisplayMetrics().density;
	}
}
