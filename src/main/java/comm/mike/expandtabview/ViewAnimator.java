/*
 * Static helpers that run nineoldandroids ObjectAnimator animations on a view's layout height or
 * width, its translationX or its alpha. For height and width, a fresh ViewAnimator wraps the view
 * for each call. Each setter writes the layout params and requests a layout, so every animation
 * frame re-measures the view. Each call starts its animation at once and keeps nothing between
 * calls.
 */
package comm.mike.expandtabview;

import android.content.Context;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

// 动画辅助类
public class ViewAnimator {

	public static final String TRANSLATION_X = "translationX";// view距离原属性水平方向偏移距离
	public static final String TRANSLATION_Y = "translationY";// view距离原属性竖直方向偏移距离
	public static final String SCALE_X = "scaleX";// 缩放大小
	public static final String SCALE_Y = "scaleY";// 缩放大小
	public static final String ALPHA = "alpha";// view透明度
	public static final String ROTATION_X = "rotationX";// view绕X轴旋转角度
	public static final String ROTATION_Y = "rotationY";// view绕Y轴旋转角度
	public static final String ROTATION = "rotation";// view绕Z轴旋转角度

	/**
	 * Milliseconds as passed to setDuration; the slide methods and the one-argument fade methods
	 * use it.
	 */
	public static final int DEFAULT_DURATION = 30;// 动画时间

	private View view;

	public ViewAnimator(View view) {
		this.view = view;
	}

	// 属性动画通过属性名"height"/"width"反射调用以下方法
	public void setHeight(int height) {
		// Requires the view to already have layout params, since the value is written straight
		// into them.
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	public void setWidth(int width) {
		view.getLayoutParams().width = width;
		view.requestLayout();
	}

	public int getHeight() {
		return view.getLayoutParams().height;
	}

	public int getWidth() {
		return view.getLayoutParams().width;
	}

	public static void animateHeight(Context context, View view, int duration, int startHeight,
			int height) {
		// Both ends are raw pixels; no dp conversion is applied here.
		ObjectAnimator.ofInt(new ViewAnimator(view), "height", new int[] { startHeight, height }).setDuration(duration).start();
	}

	public static void expandHeight(Context context, View view, int duration, int height) {
		// Grows from 0 to height, with height taken as raw pixels, unlike the width helpers.
		ObjectAnimator.ofInt(new ViewAnimator(view), "height", new int[] { 0, height }).setDuration(duration).start();
	}

	public static void collapseHeight(Context context, View view, int duration, int height) {
		// The height argument is in dp and goes through DensityUtil.dip2px, so the animation runs
		// from that converted value down to 0.
		ObjectAnimator.ofInt(new ViewAnimator(view), "height", new int[] { DensityUtil.dip2px(context, height), 0 }).setDuration(duration).start();
	}

	public static void expandWidth(Context context, View view, int duration, int width) {
		// Width is in dp and converted by DensityUtil.dip2px; the view grows from 0 to that value.
		ObjectAnimator.ofInt(new ViewAnimator(view), "width", new int[] { 0, DensityUtil.dip2px(context, width) }).setDuration(duration).start();
	}

	public static void collapseWidth(Context context, View view, int duration, int width) {
		ObjectAnimator.ofInt(new ViewAnimator(view), "width", new int[] { DensityUtil.dip2px(context, width), 0 }).setDuration(duration).start();
	}

	/**
	 * 滑出
	 * 
	 * @param view
	 */
	public static void slideOut(View view) {
		// 滑动view的可见右边界到屏幕边界
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, TRANSLATION_X, new float[] { 0, view.getWidth() });
		animator.addListener(new HideViewOnAnimationEnd(view));// 退出屏幕边界并隐藏
		animator.setDuration(DEFAULT_DURATION).start();
	}

	/**
	 * 滑入
	 * 
	 * @param view
	 */
	public static void slideIn(View view) {
		// 显示view
		view.setVisibility(View.VISIBLE);
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		// 滑动view的可见右边界到屏幕左边界
		ObjectAnimator.ofFloat(view, TRANSLATION_X, new float[] { view.getWidth(), 0 }).setDuration(DEFAULT_DURATION).start();
	}

	public static void fadeOut(View view) {
		fadeOut(view, DEFAULT_DURATION);
	}

	public static void fadeOut(View view, int duration) {
		// Only alpha changes; visibility stays as it was, so the transparent view still takes up
		// layout space.
		ObjectAnimator.ofFloat(view, ALPHA, new float[] { 1, 0 }).setDuration(duration).start();
	}

	public static void fadeIn(View view) {
		fadeIn(view, DEFAULT_DURATION);
	}

	public static void fadeIn(View view, int duration) {
		// Always starts at alpha 0, so a partly visible view first jumps to fully transparent.
		ObjectAnimator.ofFloat(view, ALPHA, new float[] { 0, 1 }).setDuration(duration).start();
	}

}
