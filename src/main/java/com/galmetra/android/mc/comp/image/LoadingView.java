/*
 * An ImageView that spins its image endlessly as a loading indicator. Both constructors build one
 * rotate animation and start it at once. dismiss stops the animation and removes the view from the
 * layout. show makes the view visible and restarts the same animation object.
 */
package com.galmetra.android.mc.comp.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 自定义加载框 
 * @Title: LoadingView.java 
 * @Package com.galmetra.android.mc.comp.image 
 */
public class LoadingView extends ImageView {
	
	/**动画*/
	Animation loadingAnim;
	
	public LoadingView(Context context) {
		super(context);
		initLoadingAnim();
	}
	
	public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadingAnim();
    }
	
	/**
	 * @Description: 定义动画效果
	 */
	private void initLoadingAnim() {
		float pivotValue = 0.5f;
		float toDegrees = 360f;
		int pivotType = Animation.RELATIVE_TO_SELF;
		// The rotation goes from 0 to 360 degrees about the centre of the view, at half its own
		// width and half its own height.
		loadingAnim = new RotateAnimation(0.0f, toDegrees,
				pivotType, pivotValue,
				pivotType, pivotValue);
		LinearInterpolator lin = new LinearInterpolator();
		// A repeat count of -1 is Animation.INFINITE. With the linear interpolator the image turns
		// at a steady one turn every 1000 ms.
		loadingAnim.setRepeatCount(-1);
		loadingAnim.setDuration(1000);
		loadingAnim.setInterpolator(lin);  
		startAnimation(loadingAnim);
	}

	/**
	 * @Description: 加载框消失
	 */
	public void dismiss() {
		clearAnimation();
		setVisibility(View.GONE);
	}

	/**
	 * @Description: 加载框显示
	 */
	public void show() {
		setVisibility(View.VISIBLE);
		startAnimation(loadingAnim);
	}
}
