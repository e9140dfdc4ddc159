package com.drarorel.android.cajreader;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One hit of a document's text search: its page (1-based), the text shown for it and the rects it
 * covers on the page (in the reading library's page units, 1/7200 inch).
 */
public class TextSearchResultItem {
	public int mPage;
	public String mText;
	private List<Rect> mRects = new ArrayList<Rect>();

	public TextSearchResultItem(int page, String text) {
		mPage = page;
		mText = text;
	}

	public void addRect(int l, int t, int r, int b) {
		mRects.add(new Rect(l, t, r, b));
	}

	/** The rect around all of the hit's rects; empty when the hit came without any. */
	public Rect bounds() {
		Rect bound = new Rect();
		for (Rect rect : mRects) {
			bound.union(rect);
		}
		return bound;
	}
}
