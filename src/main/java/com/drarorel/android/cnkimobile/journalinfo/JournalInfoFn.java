/*
 * Event carrying a journal issue's identifiers (dbcode, year, issue, titlepy), posted on EventBus
 * by JournalInfo when building a request body fails.
 */
package com.drarorel.android.cnkimobile.journalinfo;

public class JournalInfoFn {
	private String dbcode;
	private String year;
	private String issue;
	private String titlepy;

	public JournalInfoFn(String dbcode, String year, String issue,
			String titlepy) {
		super();
		this.dbcode = dbcode;
		this.year = year;
		this.issue = issue;
		this.titlepy = titlepy;
	}

	/**
	 * Leaves all four fields null until the setters fill them in.
	 */
	public JournalInfoFn() {
		super();
	}

	public String getDbcode() {
		return dbcode;
	}

	public String getIssue() {
		return issue;
	}

	public String getTitlepy() {
		return titlepy;
	}

	public String getYear() {
		return year;
	}

	public void setDbcode(String dbcode) {
		this.dbcode = dbcode;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public void setTitlepy(String titlepy) {
		this.titlepy = titlepy;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
