/*
 * Orders book records, which are field maps, by the mode in UserData.mSortBy: 0 by latest read
 * time, 1 by title, 2 by author, 3 by add time, and 4 by the later of add and read time. Any other
 * value makes all books compare equal. When UserData.mSortAs is 1, the result is negated to sort
 * descending. Comparing can write to the records: missing times are reset through BooksManager,
 * and title pinyin is cached under "Name_PinYin".
 */
package com.drarorel.android.cnkimobile.library.re;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimoble.util.HanziToPinyin;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.PinYin;

import java.util.Comparator;

public class SortBooks implements Comparator<CnkiTreeMap<String, Object>> {
	
	/**
	 * Missing add times are reset first so that both getters return a value; Long.compare avoids
	 * overflow that subtracting longs could cause.
	 */
	private int compareAddTime(@NonNull CnkiTreeMap<String, Object> o1,
			@NonNull CnkiTreeMap<String, Object> o2) {
		if (BooksManager.isNullLongAddTime(o1)) {
			BooksManager.resetLongAddTime(o1);
		}
		if (BooksManager.isNullLongAddTime(o2)) {
			BooksManager.resetLongAddTime(o2);		
		}
		return Long.compare(BooksManager.getLongAddTime(o1), BooksManager.getLongAddTime(o2));
	}
	
	/**
	 * Null sorts before any string, then "N/A" before any other value. All-digit strings compare
	 * as numbers, so "9" comes before "10", whereas as text "10" would come first. Anything else
	 * compares as text.
	 */
	private int compareBydate(String s1, String s2) {
		int com1 = 0;
		if (s1 == null) {
			if (s2 == null) { 
				com1 = 0;
			} else {
				com1 = -1;
			}
			return com1;
		} else if (s2 == null) {
			com1 = 1;
			return com1;
		}		
		if (s1.compareTo("N/A") == 0) {
			if (s2.compareTo("N/A") == 0) {
				com1 = 0;
			} else {
				com1 = -1;
			}
			return com1;
		} else if (s2.compareTo("N/A") == 0) {
			com1 = 1;
			return com1;
		}
		
		if (s1.matches("[\\d]+") && s2.matches("[\\d]+")) {
			try{
				Long l1 = Long.valueOf(s1);
				Long l2 = Long.valueOf(s2);
				com1 = l1.compareTo(l2);
				return com1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		com1 = s1.compareTo(s2);
		return com1;
	}
	
	/**
	 * Same pattern as compareAddTime, using latest read time.
	 */
	private int compareLatestReadTime(@NonNull CnkiTreeMap<String, Object> o1,
			@NonNull CnkiTreeMap<String, Object> o2) {
		if (BooksManager.isNullLongLatestReadTime(o1)) {
			BooksManager.resetLongLatestReadTime(o1);
		}
		if (BooksManager.isNullLongLatestReadTime(o2)) {
			BooksManager.resetLongLatestReadTime(o2);		
		}
		return Long.compare(BooksManager.getLongLatestReadTime(o1), BooksManager.getLongLatestReadTime(o2));
	}
	
	/**
	 * Null authors come first; others compare by UTF-16 code units, with no pinyin ordering.
	 */
	public int compareByAuthor(CnkiTreeMap<String, Object> o1, CnkiTreeMap<String, Object> o2) {
		int com = 0;
		
		String s1 = (String) o1.get("Author");
		String s2 = (String) o2.get("Author");
		
		if (s1 == null) {
			if (s2 == null) {
				com = 0;
			} else {
				com = -1;
			}
			return com;
		} else if (s2 == null) {
			com = 1;
			return com;
		}
		com = s1.compareTo(s2);	
		return com;
	}
	
	/**
	 * Long values become decimal text and String values are used as they are; a missing value or
	 * other type becomes "". For example, "" against "5" is not all digits, so the text comparison
	 * puts "" first.
	 */
	public int compareByDate(CnkiTreeMap<String, Object> o1, CnkiTreeMap<String, Object> o2, String dateName) {
		int com = 0;

		Object o_date1 = o1.get(dateName);
		Object o_date2 = o2.get(dateName);
		String s1 = "";
		if (o_date1 instanceof Long) {
			s1 = String.format("%d", (Long)o_date1);
		} else if (o_date1 instanceof String){
			s1 = (String) o_date1;
		}

		String s2 = "";
		if (o_date2 instanceof Long) {
			s2 = String.format("%d", (Long)o_date2);
		} else if (o_date2 instanceof String){
			s2 = (String) o_date2;
		}
		
		MyLog.v("sort", "s1 = " + s1 + ",dateToCom2 = " + s2 + ",UserData.mSortAs = " + UserData.mSortAs
				+ ",title1 = " + BooksManager.getTitle( o1 ) + ",title2 = " + BooksManager.getTitle( o2 ));
		
		com = compareBydate(s1, s2);

		return com;
	}
	
	/**
	 * Returns 0 if either title is null. Empty titles come first, and titles that start with a
	 * non-Hanzi character come before Hanzi-led ones, e.g. "Abc" sorts before any Hanzi title. Two
	 * non-Hanzi titles compare as text.
	 */
	public int compareByTitle(CnkiTreeMap<String, Object> o1, CnkiTreeMap<String, Object> o2) {
		int com = 0;	
		
		String title1 = (String) o1.get("Name");
		String title2 = (String) o2.get("Name");
		if (title1 == null || title2 == null) {
			com =  0;
			return com;
		}
		if (title1.length() == 0) {
			if (title2.length() == 0) {
				com = 0;
			} else {
				com = -1;
			}
			return com;
		} else if (title2.length() == 0) {
			com = 1;
			return com;
		}
		
		if (!HanziToPinyin.isHanzi(title1.charAt(0))) {
			if (HanziToPinyin.isHanzi(title2.charAt(0))) {
				com = -1;
			} else {
				com = title1.compareTo(title2);
			}
			return com;
		}
		
		if (!HanziToPinyin.isHanzi(title2.charAt(0))) {
			com = 1;
			return com;
		}
		
		// Pinyin is computed once per book and stored in the record, so later comparisons reuse
		// it.
		String p1 = (String) o1.get("Name_PinYin");
		if (TextUtils.isEmpty(p1)) {
			p1 = PinYin.getPinYin(title1);
			o1.put("Name_PinYin", p1);
		}
		
		String p2 = (String) o2.get("Name_PinYin");
		if (TextUtils.isEmpty(p2)) {
			p2 = PinYin.getPinYin(title2);
			o2.put("Name_PinYin", p2);
		}
			
		com = p1.compareTo(p2);
		 	
		return com;
	}
	
	/**
	 * Each book is keyed by the later of its add and read times. For example, add 100 and read 250
	 * gives 250, against add 300 and read 0, which gives 300, so the first book sorts earlier.
	 */
	public int compareDefault(CnkiTreeMap<String, Object> o1, CnkiTreeMap<String, Object> o2) {
		int com = 0;	

		if (BooksManager.isNullLongAddTime(o1)) {
			BooksManager.resetLongAddTime(o1);
		}
		if (BooksManager.isNullLongLatestReadTime(o1)) {
			BooksManager.resetLongLatestReadTime(o1);
		}
		
		if (BooksManager.isNullLongAddTime(o2)) {
			BooksManager.resetLongAddTime(o2);
		}
		if (BooksManager.isNullLongLatestReadTime(o2)) {
			BooksManager.resetLongLatestReadTime(o2);
		}

		long addTime1 = BooksManager.getLongAddTime(o1);
		long addTime2 = BooksManager.getLongAddTime(o2);

		long latestReadTime1 = BooksManager.getLongLatestReadTime(o1);
		long latestReadTime2 = BooksManager.getLongLatestReadTime(o2);

		addTime1 = (Long.compare(addTime1, latestReadTime1) < 0) ? latestReadTime1 : addTime1;
		addTime2 = (Long.compare(addTime2, latestReadTime2) < 0) ? latestReadTime2 : addTime2;
		com = Long.compare(addTime1, addTime2);

		return com;
	}
	
	@Override
	public int compare(CnkiTreeMap<String, Object> o1, CnkiTreeMap<String, Object> o2) {
		int com = 0;

		// A value outside 0 to 4 leaves com at 0.
		switch (UserData.mSortBy) {
			case 0 :
				com = compareLatestReadTime(o1, o2);
				break;
			case 1 :				
				com = compareByTitle(o1, o2);
				break;
			case 2 :
				com = compareByAuthor(o1, o2);
				break;
			case 3 :
				com = compareAddTime(o1, o2);
				break;
			case 4:
				com = compareDefault(o1, o2);
				break;		
		}
		
		if (UserData.mSortAs == 1) { 
			com = -com;
		}	

		return com;	
	}	
}
