/*
 * Adds nothing to TosGallery. Only the attribute-set constructor exists, so it can be inflated
 * from XML but not built from a context alone.
 */
package com.galmetra.android.defaults.activity.tam.util.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文字滚轮：a TosGallery of text rows.
 */
public class TextWheelView extends TosGallery {

	public TextWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
