/*
 * Stand-in for the native reading library's font list (part of its JNI binding, not served): the
 * fonts it knows for each language id (134 simplified Chinese, 136 traditional, 129 Korean, 128
 * Japanese). The stand-in engine knows none, so each list is empty.
 */
package com.drarorel.android.cajreader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontList {
	private final Map<Integer, List<String>> mFonts = new HashMap<Integer, List<String>>();

	public List<String> getFontList(int lcid) {
		List<String> list = mFonts.get(lcid);
		return list == null ? new ArrayList<String>() : list;
	}
}
