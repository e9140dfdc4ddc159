/*
 * Extends Field with six string properties shared by AuthorField and LiteratureField, covering
 * default search and selection, a field name, a filter, and fuzzy or precise support. Each getter
 * returns exactly what its setter last stored, or null before any call.
 */
package com.drarorel.android.cnkimoble.util.odatajson.field;

import com.drarorel.android.cnkimoble.util.odatajson.Field;

public class BaseField extends Field {

	private String mDefaultSearch;
	private String mDefaultSelect;
	private String mField;
	private String mFilter;
	/**
	 * The support flags are Strings, not booleans, so their meaning is left to whoever reads them.
	 */
	private String mSupportFuzzy;
	private String mSupportPrecise;

	public String getDefaultSearch() {
		return mDefaultSearch;
	}

	public String getDefaultSelect() {
		return mDefaultSelect;
	}

	public String getField() {
		return mField;
	}

	public String getFilter() {
		return mFilter;
	}

	public String getSupportFuzzy() {
		return mSupportFuzzy;
	}

	public String getSupportPrecise() {
		return mSupportPrecise;
	}

	public void setDefaultSearch(String defaultSearch) {
		this.mDefaultSearch = defaultSearch;
	}

	public void setDefaultSelect(String defaultSelect) {
		this.mDefaultSelect = defaultSelect;
	}

	public void setField(String field) {
		this.mField = field;
	}

	public void setFilter(String filter) {
		this.mFilter = filter;
	}

	public void setSupportFuzzy(String supportFuzzy) {
		this.mSupportFuzzy = supportFuzzy;
	}

	public void setSupportPrecise(String supportPrecise) {
		this.mSupportPrecise = supportPrecise;
	}
}
