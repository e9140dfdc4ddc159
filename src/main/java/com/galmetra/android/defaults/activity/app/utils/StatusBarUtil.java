/*
 * Changes the status bar of an activity's window in one of four ways: a solid color that can be
 * darkened, full transparency with content drawn beneath it, a fixed translucent black, or dark
 * icons on API 23 and later. The transparent modes call setTransparent first and then offset,
 * which pads a chosen view down by the status bar height only once and uses the view's tag as the
 * done marker. Below API 21, setColor, setTransparent and the translucent variant return without
 * changing anything. getStatusBarHeight reads the height from the framework's dimen resource.
 */
package com.galmetra.android.defaults.activity.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类（Android 5.0以上生效）
 */
public class StatusBarUtil {

	/**
	 * 状态栏设为指定颜色（不透明）
	 */
	public static void setColorNoTranslucent(Activity activity, int color) {
		// Alpha 0 makes calculateStatusColor return the color unchanged.
		setColor(activity, color, 0);
	}

	/**
	 * 状态栏设为指定颜色，alpha为盖在上面的黑色的透明度（0-255）
	 */
	public static void setColor(Activity activity, int color, int alpha) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		// The window must draw the system bar background for setStatusBarColor to take effect, and
		// the translucent-status flag is cleared because it would override the color.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(calculateStatusColor(color, alpha));
	}

	/**
	 * 状态栏透明，内容延伸到状态栏下
	 */
	public static void setTransparent(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// This replaces the previous visibility flags rather than adding to them, so a call to
		// setStatusBarDark must come after this one or its light-bar flag is lost.
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.setStatusBarColor(Color.TRANSPARENT);
	}

	/**
	 * Fragment顶部是图片时状态栏全透明；needOffsetView为要下移状态栏高度的View（可为null）
	 */
	public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
		setTransparent(activity);
		offset(activity, needOffsetView);
	}

	/**
	 * Fragment顶部是图片时状态栏半透明
	 */
	public static void setTranslucentForImageViewInFragment(Activity activity, View needOffsetView) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		setTransparent(activity);
		// Alpha 112 of 255 is about 44% black over the content, and it replaces the transparent
		// color that setTransparent has just set.
		activity.getWindow().setStatusBarColor(Color.argb(112, 0, 0, 0));
		offset(activity, needOffsetView);
	}

	/**
	 * 状态栏文字和图标用深色（Android 6.0以上）
	 */
	public static void setStatusBarDark(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = activity.getWindow().getDecorView();
			// ORs the flag into the current value so that layout flags set earlier are kept.
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	public static int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		// Looks the height up by name in the framework's resources and returns 0 when the resource
		// is not found.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
	}

	private static void offset(Activity activity, View needOffsetView) {
		// A non-null tag marks the view as already padded, so repeated calls don't push it down
		// again; a view whose tag is already in use for something else is never offset.
		if (needOffsetView != null && needOffsetView.getTag() == null) {
			needOffsetView.setPadding(needOffsetView.getPaddingLeft(),
					needOffsetView.getPaddingTop() + getStatusBarHeight(activity),
					needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
			needOffsetView.setTag(true);
		}
	}

	private static int calculateStatusColor(int color, int alpha) {
		// Zero alpha means no overlay, so the color is returned exactly as given, its own alpha
		// channel included.
		if (alpha == 0) {
			return color;
		}
		// Each channel is scaled by 1 - alpha/255 and rounded; for example, gray 0x808080 with
		// alpha 128 gives a≈0.498, and each channel goes from 128 to 64, giving 0xFF404040.
		float a = 1 - alpha / 255f;
		int red = (int) (((color >> 16) & 0xff) * a + 0.5);
		int green = (int) (((color >> 8) & 0xff) * a + 0.5);
		int blue = (int) ((color & 0xff) * a + 0.5);
		// The result's alpha is forced to 0xff, which drops the alpha of the input color.
		return 0xff << 24 | red << 16 | green << 8 | blue;
	}
}
