/*
 * Holds one reading record for a document (platform, time spent, open count, last-read marker,
 * page position, and EPUB paragraph and character position) and converts it to and from text.
 * toString writes the bracketed "ReadStatus [name=value, ...]" form, and fromString reads that
 * form back. To do so, trimBracket cuts out the part between the brackets, getMembers splits it
 * into a name-to-value map, and a switch assigns the known names. Names that are missing keep a
 * default of zero or an empty string, and unknown names are ignored. addOpenTimes and
 * addReadDuration add to the counts of an existing record.
 */
package com.drarorel.android.cnkimobile.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ReadStatus {
	private String platform;
	/**
	 * Boxed, so setReadDuration and setOpenTimes accept an Integer. The add methods unbox it, so a
	 * null stored here makes those additions throw NullPointerException.
	 */
	private Integer readDuration;
	private Integer openTimes;
	private String latestRead;
	private int lastPage;
	private int pageCount;
	private int progressPer;
	private int epubProgressPer;
	private int progressPage;
	private int epubParagraphCount;
	private int epubCurrentParagraph;
	private int epubCurrentCharactor;
	
	
	public ReadStatus(String paltform,Integer readDuration, Integer openTimes, String latestRead,
			int lastPage, int pageCount,int progressPer,int epubProgressPer,int progressPage,
			int epubParagraphCount,int epubCurrentParagraph,int epubCurrentCharactor) {
		super();
		this.platform = paltform;
		this.readDuration = readDuration;
		this.openTimes = openTimes;
		this.latestRead = latestRead;
		this.lastPage = lastPage;
		this.pageCount = pageCount;
		
		this.progressPer = progressPer;
		this.epubProgressPer = epubProgressPer;
		this.progressPage = progressPage;
		this.epubParagraphCount = epubParagraphCount;

		this.epubCurrentParagraph = epubCurrentParagraph;
		this.epubCurrentCharactor = epubCurrentCharactor;
	}

	/**
	 * Returns null for null or empty text, or when nothing sits between the first '[' and the
	 * first ']'. If any numeric field's value is not a valid integer, Integer.valueOf throws
	 * NumberFormatException out of this method.
	 */
	public static ReadStatus fromString(String text) {
		ReadStatus status = null;
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		
		String readStatusText = trimBracket(text);
		if(TextUtils.isEmpty(readStatusText)){
			return null;
		}
		
		// These defaults apply to any name absent from the text, so "ReadStatus [platform=pc]"
		// yields openTimes 0 and latestRead "".
		String platform = "";
		int readDuration = 0;
		int openTimes = 0;
		String latestRead = "";
		int lastPage = 0;
		int pageCount = 0;
		int progressPer = 0;
		int epubProgressPer = 0;
		int progressPage = 0;
		
		int epubParagraphCount = 0;
		int epubCurrentParagraph = 0;
		int epubCurrentCharactor = 0;
		

		// A name repeated in the text keeps only its last value, because each map put overwrites
		// the earlier one.
		Map<String, String> members = getMembers(readStatusText);
		Set<Entry<String, String>> entrySet = members.entrySet();

		for (Entry<String, String> entry : entrySet) {
			String value = entry.getValue();
			switch (entry.getKey()) {
			case "platform":
				platform = value;
				break;
			case "readDuration":
				readDuration = Integer.valueOf(value);
				break;
			case "openTimes":
				openTimes = Integer.valueOf(value);
				break;
			case "latestRead":
				latestRead = value;
				break;
			case "lastPage":
				lastPage = Integer.valueOf(value);
				break;
			case "pageCount":
				pageCount = Integer.valueOf(value);
				break;
			case "progressPer":
				progressPer = Integer.valueOf(value);
				break;
			case "epubProgressPer":
				epubProgressPer = Integer.valueOf(value);
				break;
			case "progressPage":
				progressPage = Integer.valueOf(value);
				break;
			case "epubParagraphCount":
				epubParagraphCount = Integer.valueOf(value);
				break;
			case "epubCurrentParagraph":
				epubCurrentParagraph = Integer.valueOf(value);
				break;
			case "epubCurrentCharactor":
				epubCurrentCharactor = Integer.valueOf(value);
				break;
			}
		}
		
		status = new ReadStatus(platform,readDuration, openTimes,latestRead, lastPage, pageCount,progressPer,
				epubProgressPer,progressPage,epubParagraphCount,epubCurrentParagraph,epubCurrentCharactor);
		return status;
	}

	/**
	 * Splits on commas, trims each piece and keeps only pieces containing '='. String.split drops
	 * trailing empty strings, so "latestRead=" gives one part and maps to "". "a=b=c" gives three
	 * parts and is skipped entirely. "=x" maps the empty name to "x".
	 */
	public static Map<String, String> getMembers(String readStatusText) {
		if (TextUtils.isEmpty(readStatusText)) {
			return null;
		}
		String[] members = readStatusText.split(",");
		if (members == null) {
			return null;
		}
		Map<String, String> nameValueMap = new HashMap<String, String>();
		for (String member : members) {
			String nv = member.trim();
			if (TextUtils.isEmpty(nv))
				continue;
			if (nv.contains("=")) {
				String[] splitNV = nv.split("=");
				if (splitNV == null || splitNV.length < 1) {
					continue;
				}

				switch (splitNV.length) {
				case 1:
					nameValueMap.put(splitNV[0], "");
					break;
				case 2:
					nameValueMap.put(splitNV[0], splitNV[1]);
					break;
				}
			}
		}
		return nameValueMap;
	}

	/**
	 * Returns the text between the first '[' and the first ']': "ReadStatus [platform=pc,
	 * lastPage=4]" gives "platform=pc, lastPage=4". Returns "" when either bracket is absent or
	 * the two are adjacent, and returns null or empty input unchanged.
	 */
	public static String trimBracket(String text) {
		if (TextUtils.isEmpty(text))
			return text;
		if (text.contains("[") && text.contains("]")) {
			int indexLeft = text.indexOf("[");
			int indexRight = text.indexOf("]");
			if ((indexLeft + 1) == indexRight) {
				return "";
			} else {
				return text.substring(indexLeft + 1, indexRight);
			}
		}
		return "";
	}

	public void addOpenTimes(int times) {
		openTimes += times;
	}

	public void addReadDuration(int duration) {
		readDuration += duration;
	}

	/**
	 * The three EPUB position getters clamp a negative stored value to zero and write it back, so
	 * later toString output also shows 0.
	 */
	public int getEpubCurrentCharactor() {
		if(epubCurrentCharactor<0)epubCurrentCharactor = 0;
		return epubCurrentCharactor;
	}

	public int getEpubCurrentParagraph() {
		if(epubCurrentParagraph<0)epubCurrentParagraph = 0;
		return epubCurrentParagraph;
	}

	public int getEpubParagraphCount() {
		if(epubParagraphCount<0)epubParagraphCount = 0;
		return epubParagraphCount;
	}

	public int getEpubProgressPer() {
		return epubProgressPer;
	}

	public int getLastPage() {
		return lastPage;
	}

	public String getLatestRead() {
		return latestRead;
	}

	public Integer getOpenTimes() {
		return openTimes;
	}

	public int getPageCount() {
		return pageCount;
	}

	public String getPlatform() {
		return platform;
	}

	public int getProgressPage() {
		return progressPage;
	}

	public int getProgressPer() {
		return progressPer;
	}

	public Integer getReadDuration() {
		return readDuration;
	}

	public void setEpubCurrentCharactor(int epubCurrentCharactor) {
		this.epubCurrentCharactor = epubCurrentCharactor;
	}

	public void setEpubCurrentParagraph(int epubCurrentParagraph) {
		this.epubCurrentParagraph = epubCurrentParagraph;
	}

	public void setEpubParagraphCount(int epubParagraphCount) {
		this.epubParagraphCount = epubParagraphCount;
	}

	public void setEpubProgressPer(int epubProgressPer) {
		this.epubProgressPer = epubProgressPer;
	}

	public void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}

	public void setLatestRead(String latestRead) {
		this.latestRead = latestRead;
	}

	public void setOpenTimes(Integer openTimes) {
		this.openTimes = openTimes;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setProgressPage(int progressPage) {
		this.progressPage = progressPage;
	}

	public void setProgressPer(int progressPer) {
		this.progressPer = progressPer;
	}

	public void setReadDuration(Integer readDuration) {
		this.readDuration = readDuration;
	}
	
	/**
	 * Produces the same bracketed, comma-separated form that fromString parses, so a record can be
	 * stored as this string and restored, provided no text value itself contains ',' or '='.
	 */
	@Override
	public String toString() {
		return "ReadStatus [platform=" + platform + ", readDuration=" 
				+ readDuration + ", openTimes=" + openTimes+ ", latestRead="
				+ latestRead + ", lastPage=" + lastPage + ", pageCount="
				+ pageCount+", progressPer="
				+ progressPer + ", epubProgressPer=" + epubProgressPer + ", progressPage="
				+ progressPage+", epubParagraphCount=" + epubParagraphCount + ", epubCurrentParagraph="
				+ epubCurrentParagraph+", epubCurrentCharactor=" + epubCurrentCharactor + "]";
	}
}
