/*
 * Carries query filters: a category id and a terminal string. Both are null until set and are not
 * validated.
 */
package com.galmetra.android.defaults.activity.els.domain;

public class QueryCondition {

	private String categoryId;
	
	private String terminal;

	public String getCategoryId() {
		return categoryId;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}
	
}
