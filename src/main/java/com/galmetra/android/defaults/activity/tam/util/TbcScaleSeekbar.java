package com.galmetra.android.defaults.activity.tam.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 分值滑动条：the screens read the chosen score with getCurrentValue().
 */
public class TbcScaleSeekbar extends SeekBar {

	public TbcScaleSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getCurrentValue() {
		return getProgress();
	}
}
