/*
 * Extends BaseAuthorEx with seven more string properties: four name variants, mForeign, mTypeEn
 * and mFilterLinkageScreen, so one object carries the whole author description. The fields are
 * protected, letting subclasses read or assign them directly without the setters. Nothing is
 * validated, and each value is null until set.
 */
package com.drarorel.android.cnkimoble.util.odatajson.author;

public class Author extends BaseAuthorEx {

	protected String mFilterLinkageScreen;
	protected String mForeign;
	protected String mNameChineseCn;
	protected String mNameChineseEn;
	protected String mNameForeignCn;
	protected String mNameForeignEn;
	/**
	 * Separate from the inherited mType; setting one never updates the other.
	 */
	protected String mTypeEn;

	public String getFilterLinkageScreen() {
		return mFilterLinkageScreen;
	}

	public String getForeign() {
		return mForeign;
	}

	public String getNameChineseCn() {
		return mNameChineseCn;
	}

	public String getNameChineseEn() {
		return mNameChineseEn;
	}

	public String getNameForeignCn() {
		return mNameForeignCn;
	}

	public String getNameForeignEn() {
		return mNameForeignEn;
	}

	public String getTypeEn() {
		return mTypeEn;
	}

	public void setFilterLinkageScreen(String filterLinkageScreen) {
		this.mFilterLinkageScreen = filterLinkageScreen;
	}

	public void setForeign(String foreign) {
		this.mForeign = foreign;
	}

	public void setNameChineseCn(String nameChineseCn) {
		this.mNameChineseCn = nameChineseCn;
	}

	public void setNameChineseEn(String nameChineseEn) {
		this.mNameChineseEn = nameChineseEn;
	}

	public void setNameForeignCn(String nameForeignCn) {
		this.mNameForeignCn = nameForeignCn;
	}

	public void setNameForeignEn(String nameForeignEn) {
		this.mNameForeignEn = nameForeignEn;
	}

	public void setTypeEn(String typeEn) {
		this.mTypeEn = typeEn;
	}

}
