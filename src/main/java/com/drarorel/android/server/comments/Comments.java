/*
 * Keeps an article's loaded comments in a list and, separately, the total the server reports. The
 * list methods are synchronized on the instance so loading and display threads can share one
 * object.
 */
package com.drarorel.android.server.comments;

import com.drarorel.android.server.CnkiWebData;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one article as loaded so far, plus the total count the server reports.
 */
public class Comments extends CnkiWebData {
	private static final long serialVersionUID = 1L;

	/**
	 * One comment: its text, author name, time, table name, file id and score.
	 */
	public static class Comment implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		public String content;
		public String name;
		public String date;
		public String tablename;
		public String fileid;
		public int score;

		public Comment(String content, String name, String date, String tablename, String fileid, int score) {
			this.content = content;
			this.name = name;
			this.date = date;
			this.tablename = tablename;
			this.fileid = fileid;
			this.score = score;
		}
	}

	/**
	 * The final list is never replaced; clear empties it in place.
	 */
	private final List<Comment> mComments = new ArrayList<Comment>();
	/**
	 * The server's total, which can exceed size() while only some pages are loaded; setCount sets
	 * it and only clear resets it.
	 */
	private int mCount = 0;

	/**
	 * Appends, so comments keep the order they were added in.
	 */
	public synchronized void add(String content, String name, String date, String tablename, String fileid,
			int score) {
		mComments.add(new Comment(content, name, date, tablename, fileid, score));
	}

	public synchronized void add(int index, String content, String name, String date, String tablename,
			String fileid, int score) {
		// Inserts before the comment now at index and shifts later ones back; index must be within
		// 0..size() or the list throws.
		mComments.add(index, new Comment(content, name, date, tablename, fileid, score));
	}

	public synchronized Comment get(int index) {
		return mComments.get(index);
	}

	public synchronized int size() {
		return mComments.size();
	}

	/**
	 * Resets the total along with the list, so a reload starts from zero.
	 */
	public synchronized void clear() {
		mComments.clear();
		mCount = 0;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		mCount = count;
	}
}
