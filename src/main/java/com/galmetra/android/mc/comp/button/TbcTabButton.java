/*
 * A radio button whose text colour and background follow its checked and enabled state, with the
 * values read from the TbcTabButton styled attributes. The two-argument constructor reads three
 * colours and two drawables, then applies them through updateState. The overrides of setChecked
 * and setEnabled re-run updateState after each change, so the look keeps up with the state. The
 * other constructors read no attributes, so every colour stays 0 and both backgrounds stay null.
 */
package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.galmetra.android.mc.R;

public class TbcTabButton extends RadioButton {
	
	public TbcTabButton(Context context) {
		super(context);
	}


	public TbcTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TbcTabButton);
		// Colours that the layout leaves unset fall back to 0.
		initColorStates(a);
		initRadioButton(a);
		a.recycle();
		// The attributes were only just read, so the initial look is applied here; without this
		// call the button shows default colours until the first setChecked or setEnabled call.
		updateState();
	}

	public TbcTabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private static final String TEXT_COLOR = "tabButton_text_color";//未选中状态文字颜色
	private static final String CHECKED_TEXT_COLOR = "tabButton_check_text_color";//选中状态文字颜色
	private static final String DISABLE_TEXT_COLOR = "tabButton_disable_text_color";
	private static final String CHECKED_BG = "tabButton_checked_bg";//选中背景
	private static final String UNCHECKED_BG = "tabButton_unchecked_bg";//未选中背景
	private AttributeSet attrs;
	private int disableColor;//disable状态下的颜色
	private int normalColor = 0;//默认状态下的颜色
	private int checkedColor; //选中状态下的颜色
	private Drawable checkedBg;
	private Drawable uncheckedBg;


	private void initColorStates(TypedArray a) {
		normalColor = a.getColor(R.styleable.TbcTabButton_tabButton_text_color, 0);
		disableColor = a
				.getColor(R.styleable.TbcTabButton_tabButton_disable_text_color, 0);
		checkedColor = a.getColor(
				R.styleable.TbcTabButton_tabButton_check_text_color, 0);
	}
	
	/**
	 * Both disabled branches set only the text colour and keep the last background. For example, a
	 * button that is checked and then disabled keeps checkedBg with disableColor text.
	 */
	private void updateState() { 
		if (!isChecked() && isEnabled()) {
			setTextColor(normalColor);
			setBackgroundDrawable(uncheckedBg);
		} else if (isChecked() && isEnabled()) {
			setTextColor(checkedColor);
			setBackgroundDrawable(checkedBg);
		} else if (!isChecked() && !isEnabled()) {
			setTextColor(disableColor);
		} else if (isChecked() && !isEnabled()) {
			setTextColor(disableColor);
		}
	}

	public void initRadioButton(TypedArray a) {
		checkedBg = a.getDrawable(R.styleable.TbcTabButton_tabButton_checked_bg);
		uncheckedBg = a.getDrawable(R.styleable.TbcTabButton_tabButton_unchecked_bg);
		
	}

	/**
	 * Any touch action on an enabled, unchecked button checks it, and a touch never unchecks it.
	 * The method returns false whatever the superclass returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (!isEnabled()) {
			return false;
		}
		if (!this.isChecked()) {
			this.setChecked(true);
		}
		return false;
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		updateState();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateState();
	}

	
	
}
