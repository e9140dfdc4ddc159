/*
 * Holds three URL strings for one scan result: info, image and file; each field is null until its
 * setter is called.
 */
package com.drarorel.android.cnkimobile.scan;

public class ScanUrl {
	private String mScanInfoUrl;
	private String mScanImgUrl;

	public String getScanFileUrl() {
		return mScanFileUrl;
	}

	public void setScanFileUrl(String mScanFileUrl) {
		this.mScanFileUrl = mScanFileUrl;
	}

	private String mScanFileUrl;

	public String getScanInfoUrl() {
		return mScanInfoUrl;
	}

	public void setScanInfoUrl(String mScanInfoUrl) {
		this.mScanInfoUrl = mScanInfoUrl;
	}

	public String getScanImgUrl() {
		return mScanImgUrl;
	}

	public void setScanImgUrl(String mScanImgUrl) {
		this.mScanImgUrl = mScanImgUrl;
	}
}
