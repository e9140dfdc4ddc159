/*
 * A TextView whose text colour follows three states: normal, pressed and disabled. The
 * two-argument constructor reads the touch and disabled colours, which default to white, saves the
 * current colour, and sets the starting state from isEnabled. onTouchEvent and setEnabled both go
 * through updateTextColor, which calls setTextColor only when the state actually changes.
 */
package com.galmetra.android.mc.comp.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.mc.R;

public class TbcTextView extends TextView {
	/**
	 * Text状态
	 */
	private static enum State {
		NORMAL, PRESSED, DISNABLEED
	}

	private int textDisableColor; // 不可点击字体颜色
	private int textTouchColor; // 触摸字体颜色
	private int textColor; // 正常字体颜色
	/**
	 * The field starts as NORMAL, so the constructor's NORMAL call does nothing and the XML colour
	 * stays. Only a disabled view changes colour at construction.
	 */
	private State currentState = State.NORMAL; // 当前字体状态

	/**
	 * Reads no attributes, so all three colour fields stay 0.
	 */
	public TbcTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TbcTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TbcTextView);
		// 触摸时的字体颜色
		textTouchColor = typedArray.getColor(
				R.styleable.TbcTextView_textView_touchColor, Color.WHITE);
		// 不可点击时候的字体颜色
		textDisableColor = typedArray.getColor(
				R.styleable.TbcTextView_textView_disableColor, Color.WHITE);
		textColor = this.getCurrentTextColor();
		typedArray.recycle();

		if (!isEnabled()) {
			updateTextColor(State.DISNABLEED);
		} else {
			updateTextColor(State.NORMAL);
		}
	}

	public TbcTextView(Context context) {
		super(context);
		textTouchColor = Color.WHITE;
		textDisableColor = Color.WHITE;
		textColor = this.getCurrentTextColor();
	}

	/**
	 * 抬起事件有效性监测
	 */
	public static boolean isClick(MotionEvent event, View ctv) {
		if (event.getX() > 0 && event.getY() > 0
				&& event.getX() < ctv.getWidth()
				&& event.getY() < ctv.getHeight()) {
			return true;
		}
		return false;
	}

	/**
	 * 修改字体颜色的状态
	 *
	 * @param newState
	 *            新的字体状态
	 */
	private void updateTextColor(State newState) {
		// The guard makes repeated requests cheap. Two ACTION_DOWN events in a row set the colour
		// only once.
		if (currentState != newState) {
			if (newState == State.PRESSED) {
				setTextColor(textTouchColor);
			} else if (newState == State.DISNABLEED) {
				setTextColor(textDisableColor);
			} else if (newState == State.NORMAL) {
				setTextColor(textColor);
			}
			currentState = newState;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view still consumes the touch because true is returned below, but it never
		// reaches performClick.
		if (!isEnabled()) {
			updateTextColor(State.DISNABLEED);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				updateTextColor(State.PRESSED);
				break;
			case MotionEvent.ACTION_UP:
				updateTextColor(State.NORMAL);
				// 判断ACTION_UP的时候，x y坐标是否在空间的范围内
				if (isClick(event, this)) {
					// Calls the OnClickListener itself, because super.onTouchEvent is never
					// invoked.
					this.performClick();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				updateTextColor(State.NORMAL);
				break;
			}
		}
		return true;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			updateTextColor(State.NORMAL);
		} else
			updateTextColor(State.DISNABLEED);
	}
}
