package com.drarorel.android.cnkimobile.library.oper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.drarorel.android.cnkimobile.R;

/**
 * The popup that asks for a new group's name (class_name) with OK and cancel; the caller wires the
 * buttons.
 */
public class PopupAddClassify extends PopupWindow {

	public PopupAddClassify(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.library_add_classify_pop, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
