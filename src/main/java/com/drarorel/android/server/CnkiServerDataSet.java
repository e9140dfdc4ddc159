/*
 * Accumulates the records of a paged server result and builds the URL for the next page. Records
 * arrive through add(CnkiServerData) and header pairs through add(String, String), of which only
 * recordCount is kept. nextPage compares the loaded records with that total.
 */
package com.drarorel.android.server;

import com.drarorel.android.cnkimobile.library.oper.CnkiServerData;

import java.util.ArrayList;
import java.util.List;

public class CnkiServerDataSet {
	public static final String RECORDCOUNT = "recordCount";
	private List<CnkiServerData> mData = new ArrayList<CnkiServerData>();

	/**
	 * Stays -1 until a recordCount pair arrives, so nextPage returns null before the total is
	 * known.
	 */
	private long mRecordCount = -1;
	private int mTypeId = -1;
	private int mPage = 0;
	private String mUrl;

	public CnkiServerDataSet() {
	}

	public int size() {
		return mData.size();
	}

	public void add(CnkiServerData data) {
		mData.add(data);
	}

	public void addPage() {
		++mPage;
	}

	public void clear() {
		mPage = 0;
		mData.clear();
	}

	/**
	 * Any other key is ignored, and a value that is not an int throws NumberFormatException.
	 */
	public void add(String key, String value) {
		if (key.equals(RECORDCOUNT)) {
			mRecordCount = Integer.parseInt(value);
			return;
		}
	}

	public void setTypeId(int typeId) {
		this.mTypeId = typeId;
	}

	public int getTypeId() {
		return mTypeId;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public CnkiServerDataSet(String url) {
		this.mUrl = url;
	}

	public List<CnkiServerData> getData() {
		return mData;
	}

	public long getRecordCount() {
		return mRecordCount;
	}

	public void setPage(int page) {
		this.mPage = page;
	}

	/**
	 * With 20 records loaded, a total of 45 and mPage 1, returns mUrl + "&page=2". Once size
	 * reaches the total it returns null. mPage is advanced only by addPage or setPage.
	 */
	public String nextPage() {
		if (mData.size() < mRecordCount)
			return mUrl + "&page=" + (mPage+1);
		return null;
	}

	public String outputAllContent() {
		String content = RECORDCOUNT + ":" + mRecordCount;

		int size = mData.size();
		for (int i = 0; i < size; ++i) {
			content += "\n\n" + (i+1) + ":\n";

			CnkiServerData data = mData.get(i);
			content += data.outputAllContent();
		}
		return content;
	}
}
