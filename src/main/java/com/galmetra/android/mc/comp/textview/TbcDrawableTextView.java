/*
 * A TextView that switches its text colour and one compound drawable between a normal look and a
 * pressed look while a finger is down. Only the two-argument constructor, used when inflating from
 * XML, reads the styled attributes: initTextColor saves the touch colour and the current text
 * colour, then initDrawable picks one side with its drawable pair and shows the normal drawable.
 * onTouchEvent swaps between the saved values on down, up and cancel, and calls performClick on an
 * up that lands inside the view. The other constructors read no attributes, so the colour and
 * drawable fields keep their defaults.
 */
package com.galmetra.android.mc.comp.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.mc.R;

/**
 * 可以上下左右添加Drawable的TbcTextView Using Sample:
 * <p/>
 * <com.galmetra.android.mc.comp.textview.TbcDrawableTextView
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * android:text="@string/choose_file"
 * android:textColor="@color/theme_text_color"
 * app:drawableTextView_drawableLeft="@drawable/folder_arrow_right"
 * app:drawableTextView_drawableRight="@drawable/folder_arrow_right"
 * app:drawableTextView_pressedDrawableLeft="@drawable/folder_arrow_right_pressed"
 * app:drawableTextView_pressedDrawableRight="@drawable/folder_arrow_right_pressed"
 * app:drawableTextView_touchColor="@color/default_text_touch_color" />
 */
public class TbcDrawableTextView extends TextView {
	/**
	 * Drawable所在位置
	 */
	private enum DrawableLocation {
		LEFT, // 左边
		TOP, // 上边
		RIGHT, // 右边
		BOTTOM // 底部
	}

	/**
	 * Comes from the touchColor attribute and falls back to white when it is absent.
	 */
	private int textTouchColor; // 触摸字体颜色
	/**
	 * This snapshot is restored on every up or cancel, so a colour set later by other code is
	 * replaced on the next release.
	 */
	private int textColor;// 字体颜色
	/**
	 * Both drawables stay null unless some side supplies both a normal and a pressed drawable, and
	 * updateDrawable ignores null.
	 */
	private Drawable normalDrawable; // 正常Drawable
	private Drawable pressedDrawable; // 按下的Drawable

	// 文本框内容所在位置
	private DrawableLocation drawableLocation = DrawableLocation.LEFT;

	/**
	 * Reads no attributes, so both colours stay 0 and no drawable is chosen.
	 */
	public TbcDrawableTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TbcDrawableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// By this point super has applied android:textColor, so the snapshot taken inside holds
		// the colour from the XML.
		initTextColor(context, attrs);
		initDrawable(context, attrs);
	}

	public TbcDrawableTextView(Context context) {
		super(context);
	}

	/**
	 * 初始化Drawable
	 *
	 */
	private void initDrawable(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TbcDrawableTextView);
		// 文本框内的默认图片
		Drawable drawableTop = typedArray
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_drawableTop);
		// 文本框内的默认图片
		Drawable drawableBottom = typedArray
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_drawableBottom);
		// 文本框内的默认图片
		Drawable drawableLeft = typedArray
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_drawableLeft);
		// 文本框内的默认图片
		Drawable drawableRight = typedArray
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_drawableRight);

		// 文本框内的触摸图片
		Drawable pressedDrawableTop = typedArray
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_pressedDrawableTop);
		Drawable pressedDrawableBottom = typedArray
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_pressedDrawableBottom);
		Drawable pressedDrawableLeft = typedArray
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_pressedDrawableLeft);
		Drawable pressedDrawableRight = typedArray
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_pressedDrawableRight);

		// The checks run bottom, top, left, right, and each one overwrites the last. When several
		// sides are complete the last one wins: with left and right both set, right is used. A
		// side that has only a normal drawable or only a pressed drawable is skipped.
		if (drawableBottom != null && pressedDrawableBottom != null) {
			drawableLocation = DrawableLocation.BOTTOM;
			normalDrawable = drawableBottom;
			pressedDrawable = pressedDrawableBottom;
		}

		if (drawableTop != null && pressedDrawableTop != null) {
			drawableLocation = DrawableLocation.TOP;
			normalDrawable = drawableTop;
			pressedDrawable = pressedDrawableTop;
		}

		if (drawableLeft != null && pressedDrawableLeft != null) {
			drawableLocation = DrawableLocation.LEFT;
			normalDrawable = drawableLeft;
			pressedDrawable = pressedDrawableLeft;
		}

		if (drawableRight != null && pressedDrawableRight != null) {
			drawableLocation = DrawableLocation.RIGHT;
			normalDrawable = drawableRight;
			pressedDrawable = pressedDrawableRight;
		}

		// The drawables have already been pulled out of the array, so recycling it before they are
		// used is fine.
		typedArray.recycle();
		// Setting the chosen side clears the other three compound drawables, including any
		// android:drawableX set in XML, but only when a pair was found.
		updateDrawable(normalDrawable);
	}

	/**
	 * 初始化数据
	 *
	 */
	private void initTextColor(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TbcDrawableTextView);
		// 触摸时的字体颜色
		textTouchColor = typedArray.getColor(
				R.styleable.TbcDrawableTextView_drawableTextView_touchColor,
				Color.WHITE);
		textColor = getCurrentTextColor();
		typedArray.recycle();
	}

	/**
	 * 抬起事件有效性监测
	 */
	public static boolean isClick(MotionEvent event, View ctv) {
		// Coordinates are relative to the view, and the bounds are strict. For a 100x40 view, an
		// up at (50,20) counts as a click, while (100,20) or (0,20) does not.
		if (event.getX() > 0 && event.getY() > 0
				&& event.getX() < ctv.getWidth()
				&& event.getY() < ctv.getHeight()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MOVE is not handled, so dragging off the view keeps the pressed look until up or
		// cancel.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setTextColor(textTouchColor);
			updateDrawable(pressedDrawable);
			break;
		case MotionEvent.ACTION_UP:
			setTextColor(textColor);
			updateDrawable(normalDrawable);
			// 判断ACTION_UP的时候，x y坐标是否在空间的范围内
			if (isClick(event, this)) {
				// This fires the OnClickListener, because returning true below skips TextView's
				// own click handling.
				this.performClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setTextColor(textColor);
			updateDrawable(normalDrawable);
			break;
		}
		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * The drawable goes on the side chosen at construction and the other three sides are cleared.
	 * A null argument changes nothing.
	 */
	public void updateDrawable(Drawable drawable) {
		if (drawable != null) {
			if (drawableLocation == DrawableLocation.LEFT) {
				this.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
						null, null); // 根据TextView，左上右下位置决定图片设置在文字的左上右下，可以有多个位置有
			} else if (drawableLocation == DrawableLocation.TOP) {
				this.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
						null, null);
			} else if (drawableLocation == DrawableLocation.RIGHT) {
				this.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
			} else if (drawableLocation == DrawableLocation.BOTTOM) {
				this.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						drawable);
			}
		}
	}
}
