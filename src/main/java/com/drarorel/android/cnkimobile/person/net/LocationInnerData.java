/*
 * Holds a location lookup's result from the server: a result code, message and error texts, and
 * the unit and user names. Setters store values and getters return them, without checks.
 */
package com.drarorel.android.cnkimobile.person.net;

/**
 * 地理定位后服务器返回的结果(包括单位名)
 *
 */
public class LocationInnerData {

	/**
	 * TRUE is 0 and FALSE is 1, so compare getResult with these constants rather than reading it
	 * as a boolean-style flag; OTHER is 2.
	 */
	public static final int TRUE = 0;
	public static final int FALSE = 1;
	public static final int OTHER = 2;

	private String mErrorCode;
	private String mMessage;
	private String mOtherError;
	private int mResult;
	private String mUnitName;
	private String mUserName;

	public String getErrorCode() {
		return mErrorCode;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getOtherError() {
		return mOtherError;
	}

	public int getResult() {
		return mResult;
	}

	public String getUnitName() {
		return mUnitName;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setErrorCode(String ret) {
		this.mErrorCode = ret;
	}

	/**
	 * 返回的信息
	 */
	public void setMessage(String msg) {
		this.mMessage = msg;
	}

	public void setOtherError(String ret) {
		this.mOtherError = ret;
	}

	public void setResult(int ret) {
		this.mResult = ret;
	}

	public void setUnitName(String unitName) {
		this.mUnitName = unitName;
	}

	public void setUserName(String name) {
		mUserName = name;
	}
}
