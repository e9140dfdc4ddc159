/*
 * Holds a parsed list of saved search patterns: a count, a result flag and SearchPattern entries,
 * each with an id, a formal text, a time and a map from string keys to lists of PatternContent
 * items. Every type is a plain bean filled through setters and read through getters, with no logic
 * beyond toString and one private helper that joins content text.
 */
package com.drarorel.android.cnkimobile.searchpattern;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownSearchPattern {
	private int count;
	private List<SearchPattern> data;
	private boolean result;

	public int getCount() {
		return count;
	}

	public List<SearchPattern> getData() {
		return data;
	}

	public boolean isResult() {
		return result;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setData(List<SearchPattern> data) {
		this.data = data;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public static class SearchPattern {
		private int id;
		private String formal;
		private String time;
		private Map<String, List<PatternContent>> content;

		/**
		 * Reads only the first key the map's iterator yields, not every key, and joins the
		 * toString of each PatternContent in that key's list, so a list of two items gives both
		 * PatternContent{...} texts back to back. Returns null when the map is null or empty, when
		 * that key's list is null, or when the list is empty, because sb becomes non-null only
		 * inside the loop.
		 */
		private String getContentStr() {
			String sb = null;
			if (content != null) {
				Iterator iterator = content.keySet().iterator();

				if (iterator.hasNext()) {
					String key = (String) iterator.next();
					List patternContentList = content.get(key);
					if (patternContentList == null) {
						return sb;
					}
					for (int i = 0; i < patternContentList.size(); i++) {
						if (sb == null) {
							sb = "";
						}
						sb += patternContentList.get(i).toString();
					}
				}
			}
			return sb;
		}

		public Map<String, List<PatternContent>> getContentMap() {
			return content;
		}

		public String getFormal() {
			return formal;
		}

		public int getId() {
			return id;
		}

		public String getTime() {
			return time;
		}

		public void setContentMap(Map<String, List<PatternContent>> contentMap) {
			this.content = contentMap;
		}

		public void setFormal(String formal) {
			this.formal = formal;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setTime(String time) {
			this.time = time;
		}

		@Override
		public String toString() {
			return "SearchPattern{" +
					"id=" + id +
					", formal='" + formal + '\'' +
					", time='" + time + '\'' +
					", patternContentMap=" + content +
					'}';
		}
	}

	public static class PatternContent {
		private String typeen;
		private String seaval;
		private String searlation;

		public String getSearlation() {
			return searlation;
		}

		public String getSeaval() {
			return seaval;
		}

		public String getTypeen() {
			return typeen;
		}

		public void setSearlation(String searlation) {
			this.searlation = searlation;
		}

		public void setSeaval(String seaval) {
			this.seaval = seaval;
		}

		public void setTypeen(String typeen) {
			this.typeen = typeen;
		}

		@Override
		public String toString() {
			return "PatternContent{" +
					"typeen='" + typeen + '\'' +
					", seaval='" + seaval + '\'' +
					", searlation='" + searlation + '\'' +
					'}';
		}
	}

}
