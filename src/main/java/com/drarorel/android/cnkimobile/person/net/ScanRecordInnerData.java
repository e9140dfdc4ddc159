/*
 * Plain holder for a record's file id, title, time, scholar, flag, data type and numeric id, held
 * as getter and setter pairs with no checks.
 */
package com.drarorel.android.cnkimobile.person.net;

public class ScanRecordInnerData{
	
	private String mFileid ;
	private String mTitle ;
	private String mTime ;
	private String mScholar ;
	private String mFlag ;
	private String mOdatatype ;

	/**
	 * The string fields stay null until set, while mId reads as 0 until setId is called.
	 */
	private int mId;
	
	public String getFileid() {
		return mFileid;
	}

	public void setFileid(String mFileid) {
		this.mFileid = mFileid;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String mTime) {
		this.mTime = mTime;
	}

	public String getScholar() {
		return mScholar;
	}

	public void setScholar(String mScholar) {
		this.mScholar = mScholar;
	}

	public String getFlag() {
		return mFlag;
	}

	public void setFlag(String mFlag) {
		this.mFlag = mFlag;
	}

	/**
	 * The accessors are spelled getOdataType and setOdataType while the field is mOdatatype; both
	 * refer to the same value.
	 */
	public String getOdataType() {
		return mOdatatype;
	}

	public void setOdataType(String mOdataType) {
		this.mOdatatype = mOdataType;
	}

	
	
	
}
