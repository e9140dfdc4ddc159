/*
 * Builds colored text for display: one method maps a numeric status string to a fixed label and
 * color, and the other colors a chosen range of any text. Both resolve colors through AppContext's
 * resources and return a SpannableStringBuilder carrying a single ForegroundColorSpan.
 */
package com.elretec.tools;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.elretec.electricAndorid.R;

import core.AppContext;
import core.util.CommonUtil;

public class SpannableStringBuilderTools {
	/**
	 * The string goes through CommonUtil.null2Int; codes 0, 1, 3 and 4 each pick a label and
	 * color, while any other code, such as 2, keeps textTitleGray and an empty label, so the
	 * result is empty text.
	 */
	public static CharSequence getCarStatus(String statStr) {
		Resources resource = AppContext.getInstance().getResources();
		SpannableStringBuilder spanStatus;
		int color = resource.getColor(R.color.textTitleGray);
		String texStr = "";
		switch (CommonUtil.null2Int(statStr)) {
		case 0:
			color = resource.getColor(R.color.textGray);
			texStr = "下架";
			break;
		case 1:
			color = resource.getColor(R.color.springgreen);
			texStr = "上架";
			break;
		case 3:
			color = resource.getColor(R.color.firebrick);
			texStr = "管理员下架  ";
			break;
		case 4:
			color = resource.getColor(R.color.springgreen);
			texStr = "已成交";
			break;
		}
		// With SPAN_EXCLUSIVE_INCLUSIVE, text later appended at the end takes the color, but text
		// inserted at the start does not.
		spanStatus = new SpannableStringBuilder(texStr);
		spanStatus.setSpan(new ForegroundColorSpan(color), 0, texStr.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spanStatus;
	}

	/**
	 * colorId is a color resource id, not a color value; the span runs from start to start+length,
	 * so for "Price: 100" with start 7 and length 3 only "100" is colored. setSpan throws if that
	 * end passes the text length.
	 */
	public static CharSequence getString(String texStr, int start, int length,
			int colorId) {
		Resources resource = AppContext.getInstance().getResources();
		SpannableStringBuilder spanStatus;
		int color = resource.getColor(colorId);
		spanStatus = new SpannableStringBuilder(texStr);
		spanStatus.setSpan(new ForegroundColorSpan(color), start, length
				+ start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spanStatus;
	}
}
