/*
 * Ordered list of ScanUrl entries that returns null, not an exception, for an index outside 0 to
 * size minus one.
 */
package com.drarorel.android.cnkimobile.scan;

import java.util.ArrayList;

public class ScanUrls {
	private ArrayList<ScanUrl> mList;

	public ScanUrls() {
		mList = new ArrayList<ScanUrl>();
	}

	public void addScanUrl(ScanUrl scanUrl) {
		mList.add(scanUrl);
	}

	public ScanUrl getScanUrl(int index) {
		if (index >= 0 && index < mList.size())
			return mList.get(index);
		return null;
	}

	public int getSize() {
		return mList.size();
	}

	/**
	 * ArrayList.remove drops only the first element equal to the argument and returns quietly when
	 * none matches.
	 */
	public void remove(ScanUrl scanUrl) {
		try {
			mList.remove(scanUrl);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
