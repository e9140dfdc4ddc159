package com.drarorel.android.cnkimoble.util.odatajson.parser;

import java.util.Comparator;

/**
 * Orders the parsed entries by id: numeric ids by their value, others as text.
 */
public class ParserCompare implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		try {
			return Long.valueOf(lhs).compareTo(Long.valueOf(rhs));
		} catch (NumberFormatException e) {
			boolean lNum = isNumber(lhs);
			boolean rNum = isNumber(rhs);
			if (lNum != rNum) {
				return lNum ? -1 : 1;
			}
			return lhs.compareTo(rhs);
		}
	}

	private static boolean isNumber(String s) {
		try {
			Long.valueOf(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
