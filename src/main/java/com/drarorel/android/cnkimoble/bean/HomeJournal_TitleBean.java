/*
 * Groups a heading with two lists, one of PagerDirector_lBean entries and one of JournalDetailBean
 * records. name and yearIssue sit behind accessors, while title, ationId and both lists are public
 * fields.
 */
package com.drarorel.android.cnkimoble.bean;

import java.util.List;

public class HomeJournal_TitleBean {

	private String name;	
	private String yearIssue; 
	public String title;
	public String ationId;
	public List<PagerDirector_lBean> pagerDirectorLBeanList;
	public List<JournalDetailBean> journalDetailBeanList;
	
	public String getName() {
		return name;
	}

	/**
	 * The accessor pair spells Yearissue with a lowercase i although the field is yearIssue, so
	 * callers must use these exact method names.
	 */
	public String getYearissue() {
		return yearIssue;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setYearissue(String yearissue) {
		this.yearIssue = yearissue;
	}

	@Override
	public String toString() {
		// Prints ationId, name, yearIssue and the pager list, relying on each list element's own
		// toString; title and journalDetailBeanList are left out.
		return "HomeJournal_TitleBean{" +
				"ationId='" + ationId + '\'' +
				", name='" + name + '\'' +
				", yearIssue='" + yearIssue + '\'' +
				", pagerDirectorLBeanList=" + pagerDirectorLBeanList +
				'}';
	}
}
