/*
 * Extends BaseAuthor with display and query settings: names, flags stored as strings, a list of
 * AuthorField entries, a list of BaseSort entries, and an Advanced block that itself holds data,
 * match and relation lists. Every member is a plain getter or setter over a protected field, so
 * the object is a mutable holder filled piece by piece in any order. Lists and the Advanced object
 * are stored by reference, so changes the caller makes afterwards are visible through the getters.
 */
package com.drarorel.android.cnkimoble.util.odatajson.author;

import com.drarorel.android.cnkimoble.util.odatajson.CnName;
import com.drarorel.android.cnkimoble.util.odatajson.EnName;
import com.drarorel.android.cnkimoble.util.odatajson.Show;
import com.drarorel.android.cnkimoble.util.odatajson.advanced.Advanced;
import com.drarorel.android.cnkimoble.util.odatajson.field.AuthorField;
import com.drarorel.android.cnkimoble.util.odatajson.sort.BaseSort;

import java.util.List;

public class BaseAuthorEx extends BaseAuthor implements CnName, EnName, Show {

	protected Advanced mAdvanced;
	protected String mCnName;
	protected String mDefaultSelect;
	protected String mDetail;
	protected String mEnName;
	/**
	 * Holds AuthorField objects, each with its own string getField; this list getter and that
	 * per-entry string share a name but not a type.
	 */
	protected List<AuthorField> mField;
	protected String mQueryField;
	/**
	 * mShow and the four show-prefixed fields below are plain Strings, not booleans, so callers
	 * must interpret their contents themselves.
	 */
	protected String mShow;
	protected String mShowAdvancedExpand;
	protected String mShowAdvancedLanguage;
	protected String mShowCreatorCode;
	protected String mShowLineNumber;
	protected List<BaseSort> mSort;
	protected String mType;

	public Advanced getAdvanced() {
		return mAdvanced;
	}

	@Override
	public String getCnName() {
		return mCnName;
	}

	public String getDefaultSelect() {
		return mDefaultSelect;
	}

	public String getDetail() {
		return mDetail;
	}

	@Override
	public String getEnName() {
		return mEnName;
	}

	public List<AuthorField> getField() {
		return mField;
	}

	public String getQueryField() {
		return mQueryField;
	}

	@Override
	public String getShow() {
		return mShow;
	}

	public String getShowAdvancedExpand() {
		return mShowAdvancedExpand;
	}

	public String getShowAdvancedLanguage() {
		return mShowAdvancedLanguage;
	}

	public String getShowCreatorCode() {
		return mShowCreatorCode;
	}

	public String getShowLineNumber() {
		return mShowLineNumber;
	}

	public List<BaseSort> getSort() {
		return mSort;
	}

	public String getType() {
		return mType;
	}

	/**
	 * Replaces the whole Advanced block; passing null drops all three of its lists from this
	 * author.
	 */
	public void setAdvanced(Advanced advanced) {
		this.mAdvanced = advanced;
	}

	@Override
	public void setCnName(String cnName) {
		this.mCnName = cnName;
	}

	public void setDefaultSelect(String defaultSelect) {
		this.mDefaultSelect = defaultSelect;
	}

	public void setDetail(String detail) {
		this.mDetail = detail;
	}

	@Override
	public void setEnName(String enName) {
		this.mEnName = enName;
	}

	public void setField(List<AuthorField> field) {
		this.mField = field;
	}

	public void setQueryField(String queryFiled) {
		this.mQueryField = queryFiled;
	}

	@Override
	public void setShow(String show) {
		this.mShow = show;
	}

	public void setShowAdvancedExpand(String showAdvancedExpand) {
		this.mShowAdvancedExpand = showAdvancedExpand;
	}

	public void setShowAdvancedLanguage(String showAdvancedLanguage) {
		this.mShowAdvancedLanguage = showAdvancedLanguage;
	}

	public void setShowCreatorCode(String showCreatorCode) {
		this.mShowCreatorCode = showCreatorCode;
	}

	public void setShowLineNumber(String showLineNumber) {
		this.mShowLineNumber = showLineNumber;
	}

	public void setSort(List<BaseSort> sort) {
		this.mSort = sort;
	}

	public void setType(String type) {
		this.mType = type;
	}
}
