/*
 * Adds two strings, mFilterEn and mOrderPrior, to the BaseField properties; LiteratureField stores
 * similar data under underscore-style accessor names instead.
 */
package com.drarorel.android.cnkimoble.util.odatajson.field;

public class AuthorField extends BaseField {

	private String mFilterEn;
	private String mOrderPrior;

	public String getFilterEn() {
		return mFilterEn;
	}

	public String getOrderPrior() {
		return mOrderPrior;
	}

	public void setFilterEn(String filterEn) {
		this.mFilterEn = filterEn;
	}

	public void setOrderPrior(String orderPrior) {
		this.mOrderPrior = orderPrior;
	}
}
