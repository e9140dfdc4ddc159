/*
 * Extends BaseField with an auto-translation string plus filter and order values that AuthorField
 * also carries. Here the accessors are getFilter_en and getOrder_prior, so shared code cannot call
 * one name for both.
 */
package com.drarorel.android.cnkimoble.util.odatajson.field;

public class LiteratureField extends BaseField {

	private String mAutoTranslation;
	private String mFilter_en;
	private String mOrder_prior;

	public String getAutoTranslation() {
		return mAutoTranslation;
	}

	public String getFilter_en() {
		return mFilter_en;
	}

	public String getOrder_prior() {
		return mOrder_prior;
	}

	public void setAutoTranslation(String autoTranslation) {
		this.mAutoTranslation = autoTranslation;
	}

	public void setFilter_en(String filter_en) {
		this.mFilter_en = filter_en;
	}

	public void setOrder_prior(String order_prior) {
		this.mOrder_prior = order_prior;
	}
}
