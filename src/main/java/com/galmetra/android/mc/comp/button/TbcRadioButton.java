/*
 * Chooses one of four drawables and a text color from the checked and enabled flags, and places
 * the drawable on the left, top, right or bottom, or as the background, according to an integer
 * attribute. The two-argument constructor reads the colors first, and then initRadioButton reads
 * the position and the four images. Images missing from the attributes fall back to the
 * unchecked-enabled one. updateState is called from setChecked, setEnabled and initialization. It
 * changes the image only on a state change with a non-null drawable, but it sets the text color on
 * every call. The other constructors skip all of this setup.
 */
package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.galmetra.android.mc.R;

/**
 * TbcRadioButton控件， 可控制启用和禁用状态下的选中与非选中背景图片的显示。图片的位置可设置在左，上，右，下或作为背景，不设置则默认为左边，字体颜色可随状态改变
 */
public class TbcRadioButton extends RadioButton {

	/**
	 * 
	 * radioButton 状态(状态)
	 */
	private enum State {
		/**
		 * 未选中且启用状态
		 */
		UNCHECKED_ENABLE,

		/**
		 * 未选中且禁用状态
		 */
		UNCHECKED_DISABLE,

		/**
		 * 选中且启用状态
		 */
		CHECKED_ENABLE,

		/**
		 * 选中且禁用状态
		 */
		CHECKED_DISABLE
	}

	/**
	 * 
	 * Image放置位置(图片安放的位置)
	 */
	private enum LocationImg {
		/**
		 * 左位置
		 */
		LEFT,

		/**
		 * 上位置
		 */
		TOP,

		/**
		 * 右位置
		 */
		RIGHT,

		/**
		 * 下位置
		 */
		BOTTOM,

		/**
		 * 重力
		 */
		Gravity,

		/**
		 * 背景图片显示
		 */
		BACKGROUND
	}

	/**
	 * 未选中状态的图片
	 */
	private Drawable unCheckedEnabledImg;

	/**
	 * 选中状态的图片
	 */
	private Drawable checkedEnabledImg;

	/**
	 * 未选中且禁用状态下的图片
	 */
	private Drawable unCheckedDisnabledImg;

	/**
	 * 选中且禁用状态下的图片
	 */
	private Drawable checkedDisnabledImg;

	/**
	 * 
	 * 图片安放的位置
	 */
	private LocationImg locationImg = LocationImg.LEFT;

	/**
	 * 根据状态设置的正常颜色
	 */
	private int normalColor = 0;

	/**
	 * 根据状态设置的选中颜色
	 */
	private int checkedColor;

	/**
	 * 根据状态设置的禁用颜色
	 */
	private int disableColor;

	/**
	 * 当前状态
	 */
	private State currentState = State.UNCHECKED_ENABLE;

	/**
	 * 
	 * 属性
	 */
	private AttributeSet attrs;

	/**
	 * 
	 * 上下文context
	 */
	private Context context;

	/**
	 * Order matters here. initColorStates needs context and attrs already stored, and
	 * initRadioButton ends in updateState, which uses the colors set just before.
	 */
	public TbcRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		this.context = context;
		initColorStates();
		initRadioButton();
	}

	/**
	 * 
	 * 初始化字体颜色(根据状态设置字体颜色)
	 */
	private void initColorStates() {
		// 初始化正常的颜色
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TbcRadioButton);
		// If this attribute is absent, normalColor keeps the text color the view already has.
		normalColor = typedArray.getColor(R.styleable.TbcRadioButton_radioButton_text_color, getCurrentTextColor());

		// 初始化选中颜色，未设置时使用正常颜色
		int checkColor = typedArray.getColor(R.styleable.TbcRadioButton_radioButton_check_text_color, 0x00000000);
		// Zero doubles as "not set", so an explicit fully transparent color also falls back to
		// normalColor, while a value such as 0xFF00FF00 is kept as it is.
		if (checkColor != 0) {
			checkedColor = checkColor;
		} else {
			checkedColor = normalColor;
		}

		// 初始化禁用颜色，未设置时使用正常颜色
		int disnableColor = typedArray.getColor(R.styleable.TbcRadioButton_radioButton_disable_text_color,
				0x00000000);
		// The same zero rule applies here: a disabled color of 0 means disableColor copies
		// normalColor.
		if (disnableColor != 0) {
			disableColor = disnableColor;
		} else {
			disableColor = normalColor;
		}
		typedArray.recycle();
	}

	/**
	 * 初始化位置
	 */
	private void initLocationImg() {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TbcRadioButton);
		// 初始化图片的位置
		int integer = typedArray.getInteger(R.styleable.TbcRadioButton_radioButton_locationImg, 0x00000000);
		// Values 0 to 4 map to LEFT, TOP, RIGHT, BOTTOM and BACKGROUND, so for example 2 gives
		// RIGHT. Any other value leaves locationImg unchanged, and Gravity is not chosen by this
		// method.
		if (integer == 0) {
			locationImg = LocationImg.LEFT;
		} else if (integer == 1) {
			locationImg = LocationImg.TOP;
		} else if (integer == 2) {
			locationImg = LocationImg.RIGHT;
		} else if (integer == 3) {
			locationImg = LocationImg.BOTTOM;
		} else if (integer == 4) {
			locationImg = LocationImg.BACKGROUND;
		}
		typedArray.recycle();
	}

	/**
	 * @param drawable
	 *            根据状态改变图片 (状态,图片)
	 */
	private void updateRadioButtonImg(State state, Drawable drawable) {
		// currentState moves only with a non-null drawable. If locationImg is Gravity, no branch
		// draws anything, yet the state is still recorded.
		if (currentState != state && drawable != null) {// 状态改变且图片不为空
			if (locationImg == LocationImg.LEFT) {// 左边
				// Each compound call sets all four sides, which clears whatever drawable was on
				// the other sides.
				this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			} else if (locationImg == LocationImg.TOP) {// 上边
				this.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			} else if (locationImg == LocationImg.RIGHT) {// 右边
				this.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			} else if (locationImg == LocationImg.BOTTOM) {// 底部
				this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
			} else if (locationImg == LocationImg.BACKGROUND) {// 背景图片
				this.setBackgroundDrawable(drawable);
			}
			currentState = state;// 当前状态
		}
	}

	/**
	 * 
	 * 更新状态
	 */
	private void updateState() {
		// Image and text color are chosen together, and both disabled states use disableColor. For
		// example, a checked button that is disabled gets checkedDisnabledImg and disableColor.
		if (!isChecked() && isEnabled()) {// 未选中且启用
			updateRadioButtonImg(State.UNCHECKED_ENABLE, unCheckedEnabledImg);
			setTextColor(normalColor);
		} else if (isChecked() && isEnabled()) {// 选中且启用
			updateRadioButtonImg(State.CHECKED_ENABLE, checkedEnabledImg);
			setTextColor(checkedColor);
		} else if (!isChecked() && !isEnabled()) { // 禁用且未选中
			updateRadioButtonImg(State.UNCHECKED_DISABLE, unCheckedDisnabledImg);
			setTextColor(disableColor);
		} else if (isChecked() && !isEnabled()) {
			updateRadioButtonImg(State.CHECKED_DISABLE, checkedDisnabledImg);// 禁用且选中
			setTextColor(disableColor);
		}
	}

	/**
	 * @return the checkedDisnabledImg 禁用且选中
	 */
	public Drawable getCheckedDisnabledImg() {
		return checkedDisnabledImg;
	}

	/**
	 * @return the checkedEnabledImg 启用且选中
	 */
	public Drawable getCheckedEnabledImg() {
		return checkedEnabledImg;
	}

	/**
	 * @return the locationImg 图片位置
	 */
	public LocationImg getLocationImg() {
		return locationImg;
	}

	/**
	 * @return the unCheckedDisnabledImg 未选中禁用
	 */
	public Drawable getUnCheckedDisnabledImg() {
		return unCheckedDisnabledImg;
	}

	/**
	 * @return the unCheckedEnabledImg 未选中启用
	 */
	public Drawable getUnCheckedEnabledImg() {
		return unCheckedEnabledImg;
	}

	/**
	 * 图片为空时从属性读取，属性也未设置则使用未选中启用图片
	 */
	private Drawable getDrawable(Drawable unCheckedEnabledImg,int position){
		// The attribute is read only when the argument is null, so a drawable that is already
		// stored is kept. When the attribute is absent, the current unCheckedEnabledImg field is
		// used as the fallback.
		if(unCheckedEnabledImg == null){
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TbcRadioButton);
			Drawable drawable = typedArray.getDrawable(position);
			if (drawable == null) {
				// On the first lookup this field is still null. So if the unchecked-enabled
				// attribute is missing, the result is null, and every other missing image stays
				// null too.
				drawable = this.unCheckedEnabledImg;
			}
			unCheckedEnabledImg = drawable;
			typedArray.recycle();
		}
		return unCheckedEnabledImg;
	}
	
	/**
	 * 初始化TbcRadioButton
	 */
	public void initRadioButton() {
		/**
		 * 初始化图片的位置
		 */
		initLocationImg();
		
		// This must run first, because the three lines after it fall back to the value stored
		// here. For example, if only the unchecked-enabled attribute is set, all four fields end
		// up holding that same drawable.
		unCheckedEnabledImg =getDrawable(unCheckedEnabledImg, R.styleable.TbcRadioButton_radioButton_uncheckedEnabledImg);
		checkedEnabledImg = getDrawable(checkedEnabledImg, R.styleable.TbcRadioButton_radioButton_checkedEnabledImg);
		checkedDisnabledImg = getDrawable(checkedDisnabledImg, R.styleable.TbcRadioButton_radioButton_checkedDisabledImg);
		unCheckedDisnabledImg = getDrawable(unCheckedDisnabledImg, R.styleable.TbcRadioButton_radioButton_uncheckedDisnableImg);
		// currentState begins as UNCHECKED_ENABLE. So for an unchecked, enabled button only the
		// text color is applied now, and the image is applied only when the starting state
		// differs.
		updateState();
	}

	/**
	 * @param event
	 * @return 控制事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (!isEnabled()) {// 不可用时
			// Returning false tells the caller that a disabled button did not consume the event,
			// although the parent's handling has already run.
			return false;
		}
		return handled;
	}

	/**
	 * @param checked
	 *            是否选中
	 */
	@Override
	public void setChecked(boolean checked) {
		// The parent stores the checked flag first, so updateState sees the new value.
		super.setChecked(checked);
		updateState();
	}

	/**
	 * @param checkedDisnabledImg
	 *            the checkedDisnabledImg to set 禁用
	 */
	public void setCheckedDisnabledImg(Drawable checkedDisnabledImg) {
		// The setters only store the image, which appears once updateState moves to a state
		// different from currentState.
		this.checkedDisnabledImg = checkedDisnabledImg;
	}

	/**
	 * 
	 * @param checkedEnabledImg
	 *            (启用)
	 */
	public void setCheckedEnabledImg(Drawable checkedEnabledImg) {
		this.checkedEnabledImg = checkedEnabledImg;
	}

	/**
	 * @param enabled
	 *            可用
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateState();
	}

	/**
	 * @param locationImg
	 *            改变图片位置
	 */
	public void setLocationImg(LocationImg locationImg) {
		// The new position takes effect on the next image change, and the image already shown
		// stays where it is.
		this.locationImg = locationImg;
	}

	/**
	 * @param unCheckedDisnabledImg
	 *            the unCheckedDisnabledImg to set
	 */
	public void setUnCheckedDisnabledImg(Drawable unCheckedDisnabledImg) {
		this.unCheckedDisnabledImg = unCheckedDisnabledImg;
	}

	/**
	 * @param unCheckedEnabledImg
	 *            the unCheckedEnabledImg to set
	 */
	public void setUnCheckedEnabledImg(Drawable unCheckedEnabledImg) {
		this.unCheckedEnabledImg = unCheckedEnabledImg;
	}

}
