/*
 * An image view that acts as a button, swapping its displayed image (through setImageDrawable, not
 * the background) among normal, touch and disabled drawables. It handles touches itself and calls
 * performClick. initAttrs reads the drawables, and initButton shows the image for the current
 * enabled flag. setButtonBg keeps no current state, so every call sets the image again whenever
 * the drawable for that state exists. Only the (Context, AttributeSet) constructor initializes, so
 * the other constructors leave all three drawables null.
 */
package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galmetra.android.mc.R;
import com.galmetra.android.mc.comp.util.CompUtils;

/**
 * imagebutton控件，能够点击事件和触摸事件，并有默认、触摸、不可用三种状态
 */
public class TbcImgButton extends ImageView {

	/**
	 * button状态
	 */
	private enum State {
		
		/**
		 * 启用
		 */
		ENABLE, 
		
		/**
		 * 点击
		 */
		PRESSED, 

		/**
		 *禁用
		 */
		DISNABLEED
	}
	
	/**
	 * 默认背景
	 */
	private Drawable normalBackground;

	/**
	 * 点击状态下背景图片
	 */
	private Drawable touchBackground;

	/**
	 * 禁用状态下背景图片
	 */
	private Drawable disabledBackground;

	/**
	 * @param attrs
	 *            属性
	 * @param context
	 *            上下文 初始化属性
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TbcImgButton);
		normalBackground = typedArray.getDrawable(R.styleable.TbcImgButton_imgBtn_background);
		// When the attribute is absent, the image already set on the view, such as one from
		// android:src, becomes the normal drawable.
		if (normalBackground == null) {
			normalBackground = this.getDrawable();
		}
		touchBackground = typedArray.getDrawable(R.styleable.TbcImgButton_imgBtn_touchBg);
		disabledBackground = typedArray.getDrawable(R.styleable.TbcImgButton_imgBtn_disnabledBg);
		typedArray.recycle();
	}

	/**
	 * 初始化button
	 */
	private void initButton() {
		if (isEnabled()) {
			setButtonBg(State.ENABLE);
		} else {
			setButtonBg(State.DISNABLEED);
		}
	}

	/**
	 * @param state
	 *            改变点击状态
	 */
	private void setButtonBg(State state) {
		// No state is remembered here, and a null drawable for the requested state leaves the
		// current image unchanged.
		if (state == State.PRESSED && touchBackground != null) {// 点击状态
			setImageDrawable(touchBackground);
			return;
		}
		if (state == State.DISNABLEED && disabledBackground != null) {// 禁用状态
			setImageDrawable(disabledBackground);
			return;
		}
		if (state == State.ENABLE && normalBackground != null) {// 启用状态
			setImageDrawable(normalBackground);
			return;
		}
	}

	/**
	 * @param attrs
	 *            属性
	 * @param context
	 *            上下文
	 */
	public TbcImgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
		initButton();
	}
	
	
	/**
	 * @param context
	 *            上下文
	 */
	public TbcImgButton(Context context) {
		super(context);
	}

	/**
	 * 点击事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A disabled view consumes every event without performing a click.
		if (!isEnabled()) {
			setButtonBg(State.DISNABLEED);
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setButtonBg(State.PRESSED);
			break;
		case MotionEvent.ACTION_UP:
			setButtonBg(State.ENABLE);
			// performClick runs only when CompUtils.isClick accepts this up event.
			if (CompUtils.isClick(event, this)) {
				performClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setButtonBg(State.ENABLE);
			break;
		}
		// Returning true for every action keeps the later events of the gesture coming to this
		// view.
		return true;
	}

	/**
	 * @param enabled
	 *            是否启用
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The image is picked from the argument rather than from isEnabled().
		if (enabled) {
			setButtonBg(State.ENABLE);
		} else {
			setButtonBg(State.DISNABLEED);
		}
	}

	/**
	 * @param resid
	 *            默认背景资源
	 */
	public void setNormalBackgroundResource(int resid) {
		// Resources.getDrawable throws when resid is not found. After the new drawable is stored,
		// initButton redraws for the enabled flag, replacing any touch image currently shown.
		normalBackground = getResources().getDrawable(resid);
		initButton();
	}

	/**
	 * @param position
	 *            触摸状态背景资源
	 */
	public void setTouchBackgroundResource(int position) {
		// position holds a drawable resource id. initButton then shows the normal or disabled
		// image, not the new touch image.
		touchBackground = getResources().getDrawable(position);
		initButton();
	}

	/**
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 * @param defStyle
	 *            样式
	 */
	public TbcImgButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
