/*
 * Shows one of four left compound drawables, chosen by whether the box is checked and whether it
 * is enabled. initCheckBox takes the left drawable the view was inflated with as the
 * unchecked-enabled image and reads the other three from styled attributes. updateState picks the
 * image for the current pair of flags, and updateCheckBoxImg applies it only when both the state
 * differs from currentState and the drawable is non-null. The setChecked and setEnabled overrides
 * call updateState so that the image follows each change. Only the two-argument constructor runs
 * initCheckBox.
 */
package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.galmetra.android.mc.R;

/**
 * checkBox控件。可控制启用和禁用状态下的选中与非选中3种背景图片的显示。背景图片的位置与原来的类似，在左边
 */
public class TbcCheckBox extends CheckBox {

		// checkBox状态
	private enum State {
		/**
		 * 未选中且启用状态
		 */
		unchecked_enable,
		
		/**
		 * 未选中且禁用状态
		 */
		unchecked_disable,
		
		/**
		 * 选中且启用状态
		 */
		checked_enable,
		
		/**
		 * 选中且禁用状态
		 */
		checked_disable
	}

	// 属性名字
	private static final String CHECKED_ENABLED_IMG = "checkBox_checkedEnabledImg";
	private static final String UNCHECKED_DISNABLED_IMG = "checkbox_uncheckedDisnableImg";
	private static final String CHECKED_DISNABLED_IMG = "checkbox_checkedDisabledImg";

	/**
	 * 未选中状态启用的背景图片
	 */
	private Drawable unCheckedEnabledImg;

	/**
	 * 选中状态启用的背景图片
	 */
	private Drawable checkedEnabledImg;

	/**
	 * 未选中状态禁用的背景图片
	 */
	private Drawable unCheckedDisnabledImg;

	/**
	 * 选中状态禁用的背景图片
	 */
	private Drawable checkedDisnabledImg;
	
	/**
	 * 属性
	 */
	private AttributeSet attrs;

	/**
	 * 当前状态
	 */
	private State currentState = State.unchecked_enable;

	/**
	 * 改变背景
	 * 
	 * @param state
	 *            checkBox状态
	 * @param drawable
	 *            要设置的背景
	 */
	private void updateCheckBoxImg(State state, Drawable drawable) {
		// currentState moves only when a drawable is actually applied. So a null image leaves the
		// state where it was, and a later call for the same state tries again.
		if (currentState != state && drawable != null) {
			// This replaces all four compound drawables, so any top, right or bottom drawable is
			// cleared, and the bounds come from the drawable's intrinsic size.
			this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			currentState = state;
		}

	}

	/**
	 * 更新checkbox状态
	 */
	private void updateState() {
		// Checked and enabled are independent flags, so exactly one branch matches. For example, a
		// checked and disabled box reaches the fourth branch and uses checkedDisnabledImg. While
		// every image is null, nothing changes.
		if (!isChecked() && isEnabled()) {// 未选中且启用
			updateCheckBoxImg(State.unchecked_enable, unCheckedEnabledImg);
		} else if (isChecked() && isEnabled()) {// 选中且启用
			updateCheckBoxImg(State.checked_enable, checkedEnabledImg);
		} else if (!isChecked() && !isEnabled()) {// 未选中且禁用
			updateCheckBoxImg(State.unchecked_disable, unCheckedDisnabledImg);
		} else if (isChecked() && !isEnabled()) {// 选中且禁用
			updateCheckBoxImg(State.checked_disable, checkedDisnabledImg);
		}
	}

	/**
	 * 获取@param checkedDisnabledImg 选中禁用背景
	 */
	public Drawable getCheckedDisnabledImg() {
		return checkedDisnabledImg;
	}

	/**
	 * 获取@param checkedEnabledImg 选中启用背景
	 */
	public Drawable getCheckedEnabledImg() {
		return checkedEnabledImg;
	}

	/**
	 * 获取@param unCheckedDisnabledImg 未选中禁用背景
	 */
	public Drawable getUnCheckedDisnabledImg() {
		return unCheckedDisnabledImg;
	}

	/**
	 * 获取@param unCheckedEnabledImg 未选中启用背景
	 */
	public Drawable getUnCheckedEnabledImg() {
		return unCheckedEnabledImg;
	}

	/**
	 * 初始化checkBox
	 * 
	 * @param context
	 */
	public void initCheckBox(Context context) {
		// Index 0 of getCompoundDrawables is the left drawable, so whatever the layout put there
		// becomes the unchecked-enabled image.
		unCheckedEnabledImg = this.getCompoundDrawables()[0];
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TbcCheckBox);
		checkedEnabledImg = typedArray.getDrawable(R.styleable.TbcCheckBox_checkBox_checkedEnabledImg);
		checkedDisnabledImg = typedArray.getDrawable(R.styleable.TbcCheckBox_checkbox_checkedDisabledImg);
		unCheckedDisnabledImg = typedArray.getDrawable(R.styleable.TbcCheckBox_checkbox_uncheckedDisnableImg);
		typedArray.recycle();
		// currentState begins as unchecked_enable, so a box that starts unchecked and enabled
		// keeps its inflated drawable, and any other starting state gets its image now.
		updateState();
	}

	/**
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 */
	public TbcCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		initCheckBox(context);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public TbcCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param context
	 *            上下文
	 */
	public TbcCheckBox(Context context) {
		super(context);
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The parent handles the event first, even when the box is disabled, and only the return
		// value is overridden below.
		boolean handled = super.onTouchEvent(event);
		if (!isEnabled()) {// 禁用
			// Returning false tells the caller that a disabled box did not consume the event.
			return false;
		}
		// 点击时由父类toggle切换选中状态，并经setChecked更新背景
		return handled;
	}

	/**
	 * @param checked
	 *            是否选中
	 */
	@Override
	public void setChecked(boolean checked) {
		// The parent stores the new checked flag first, so updateState reads the new value.
		super.setChecked(checked);
		updateState();

	}

	/**
	 * @param checkedDisnabledImg
	 *            the checkedDisnabledImg to set 禁用且选中
	 */
	public void setCheckedDisnabledImg(Drawable checkedDisnabledImg) {
		// The setters only store the image, which appears once updateState moves to a state
		// different from currentState.
		this.checkedDisnabledImg = checkedDisnabledImg;
	}

	/**
	 * 
	 * @param checkedEnabledImg
	 *            启用且选中
	 */
	public void setCheckedEnabledImg(Drawable checkedEnabledImg) {
		this.checkedEnabledImg = checkedEnabledImg;
	}

	/**
	 * 
	 * @param enabled
	 *            是否可用
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateState();
	}

	/**
	 * @param unCheckedDisnabledImg
	 *            the unCheckedDisnabledImg to set 未选中禁用
	 */
	public void setUnCheckedDisnabledImg(Drawable unCheckedDisnabledImg) {
		this.unCheckedDisnabledImg = unCheckedDisnabledImg;
	}

	/**
	 * 
	 * @param unCheckedEnabledImg
	 *            未选中启用
	 */
	public void setUnCheckedEnabledImg(Drawable unCheckedEnabledImg) {
		this.unCheckedEnabledImg = unCheckedEnabledImg;
	}

}
