/*
 * Represents one search result record, built one property at a time: add takes a property name
 * such as dc:title with its text and stores the value in the matching field, parsing the numeric
 * ones. Resource types exist both as int ids and as names, converted by search_ID2String and
 * search_String2ID. A record's identity is the type name and instance id joined by a colon;
 * getInstanceIdEx builds it, setInstanceIdEx parses it back, and equals and hashCode compare it.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CnkiServerData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * RDF properties constants.
	 */
	public static final String RDFPROPERTY_INTANCEID = "instance";
	/**
	 * Property names that add checks; the rest, such as the ISSN, language and impact factor
	 * names, are not matched by add and their values are dropped.
	 */
	public static final String RDFPROPERTY_TITLE = "dc:title";
	public static final String RDFPROPERTY_TITLE_EN = "dc:title@en";
	public static final String RDFPROPERTY_YEAR = "cnki:year";
	public static final String RDFPROPERTY_DOWNTIME = "cnki:downloadedtime";
	public static final String RDFPROPERTY_CREATOR = "dc:creator";
	public static final String RDFPROPERTY_CITEDTIME = "cnki:citedtime";
	public static final String RDFPROPERTY_CONTRIBUTOR = "dc:contributor";
	public static final String RDFPROPERTY_SOURCE = "dc:source";
	public static final String RDFPROPERTY_SOURCE_PY = "dc:source@py";
	public static final String RDFPROPERTY_DATE = "dc:date";
	public static final String RDFPROPERTY_DESCRIPTION = "dc:description";
	public static final String RDFPROPERTY_CLCCODE = "cnki:clccode";
	public static final String RDFPROPERTY_ISSUE = "cnki:issue";
	public static final String RDFPROPERTY_CN = "cnki:cn";
	public static final String RDFPROPERTY_ISSN = "cnki:issn";
	public static final String RDFPROPERTY_IMACTFACTOR = "cnki:impactfactor";
	public static final String RDFPROPERTY_LANGUAGE = "dc:language";
	public static final String RDFPROPERTY_CIMACTFACTOR = "cnki:journalinfocompositeimpactfactor";
	public static final String RDFPROPERTY_FULLTEXT = "cnki:fulltext";
	public static final String RDFPROPERTY_JOURNALINFO_TYPE="cnki:journalinfotype";
	public static final String RDFPROPERTY_JOURNALINFO_SIZE="cnki:journalinfosize";
	public static final String RDFPROPERTY_ISSUE_INFO="cnki:journalsyearinfoissue";
	public static final String RDFPROPERTY_ISSUE_YEARINFO="cnki:journalsyearinfoyearissue";
	public static final String RDFPROPERTY_ISSUE_YEAR="cnki:journalsyearinfoyear";
	/**
	 * Resource type constants.
	 */
	public static final int TYPE_COUNT = 7;
	/**
	 * search_String2ID only tries ids 0 to TYPE_COUNT - 1, and search_ID2String names only ids 0
	 * to 5, so ids 6 to 9 have no name in either direction.
	 */
	public static final int LITERATURES_ID = 0;
	public static final int JOURNALS_ID = 1;
	public static final int MASTERTHESES_ID = 2;
	public static final int DOCTORTHESES_ID = 3;
	public static final int CONFERENCES_ID = 4;
	public static final int NEWSPAPERS_ID = 5;
	public static final int STANDARD_ID = 6;
	public static final int YEARBOOK_ID=7;
	public static final int ACHIEVEMENT_ID=8;
	public static final int PATENT_ID=9;//专利
	public static final String LITERATURES = "literatures";
	public static final String JOURNALS = "journals";
	public static final String MASTERTHESES = "mastertheses";
	public static final String DOCTORTHESES = "doctortheses";
	public static final String CONFERENCES = "conferences";
	public static final String NEWSPAPERS = "newspapers";
	public static final String REFERENCEBOOKS = "referencebooks";

	/**
	 * Finds the id by asking search_ID2String for each id in turn and comparing names, so journals
	 * gives 1; an unknown name, or null, gives -1 because no name equals it.
	 */
	public static int search_String2ID(String mTypeString) {
		for (int i = 0; i < TYPE_COUNT; i++) {
			// ids without a name map to null
			String typeString = search_ID2String(i);
			if (typeString != null && typeString.equals(mTypeString)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Any id without a case here, including -1 and 6 to 9, gives null; callers that concatenate
	 * the result, such as getInstanceIdEx, then get the text null.
	 */
	public static String search_ID2String(int mTypeId) {
		switch (mTypeId) {
		case LITERATURES_ID:
			return LITERATURES;
		case JOURNALS_ID:
			return JOURNALS;
		case MASTERTHESES_ID:
			return MASTERTHESES;
		case DOCTORTHESES_ID:
			return DOCTORTHESES;
		case CONFERENCES_ID:
			return CONFERENCES;
		case NEWSPAPERS_ID:
			return NEWSPAPERS;
		}
		return null;
	}

	protected String mTitle = null;
	protected String mSource = null;
	protected String mSourcePy = null;
	protected String mDescription = null;
	protected String mDate = null;
	protected String mContributor = null;
	protected String mClccode = null;
	protected String mIssue = null;
	protected String mInstanceId = null;
	protected String mFulltext = null;
	/**
	 * -1 for type id, year and download count means not set, and the cited count starts at 0; the
	 * author list stays null until the first creator property arrives.
	 */
	private int mTypeId = -1;
	private List<String> mAuthor = null;
	private int mDownloadedtime = -1;
	private int mYear = -1;
	private int mCitedTime = 0;

	public CnkiServerData() {

	}

	/**
	 * Tests name against the known property names in order and stores value in the first matching
	 * field. Bad numbers are handled per field: a year that fails to parse becomes -1, a download
	 * count becomes 0, and a cited count keeps its previous value, so a year of 2015 sets 2015
	 * while abc sets -1.
	 */
	@SuppressLint("NewApi")
	public void add(String name, String value) {
		if (name.equals(RDFPROPERTY_TITLE)) {
			mTitle = value;
		} else if (name.equals(RDFPROPERTY_YEAR)) {
			try {
				mYear = Integer.parseInt(value);
			} catch (java.lang.NumberFormatException e) {
				mYear = -1;
			}
		} else if (name.equals(RDFPROPERTY_DOWNTIME)) {
			try {
				mDownloadedtime = Integer.parseInt(value);
			} catch (java.lang.NumberFormatException e) {
				mDownloadedtime = 0;
			}
		} else if (name.equals(RDFPROPERTY_CREATOR)) {
			// Each creator call appends one author; the list is created on the first creator call
			// even when that value is empty, so an empty creator turns a null list into an empty
			// one.
			if (mAuthor == null) {
				mAuthor = new ArrayList<String>();
				if (!value.isEmpty()) {
					mAuthor.add(value);
				}
			} else {
				if (!value.isEmpty()) {
					mAuthor.add(value);
				}
			}
		} else if (name.equals(RDFPROPERTY_CITEDTIME)) {
			try {
				mCitedTime = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				// keep the previous value
			}
		} else if (name.equals(RDFPROPERTY_SOURCE)) {
			mSource = value;
		} else if (name.equals(RDFPROPERTY_DESCRIPTION)) {
			mDescription = value;
		} else if (name.equals(RDFPROPERTY_DATE)) {
			mDate = value;
		} else if (name.equals(RDFPROPERTY_SOURCE_PY)) {
			mSourcePy = value;
		} else if (name.equals(RDFPROPERTY_CONTRIBUTOR)) {
			mContributor = value;
		} else if (name.equals(RDFPROPERTY_CLCCODE)) {
			mClccode = value;
		} else if (name.equals(RDFPROPERTY_ISSUE)) {
			mIssue = value;
		} else if (name.equals(RDFPROPERTY_INTANCEID)) {
			mInstanceId = value;
		} else if (name.equals(RDFPROPERTY_FULLTEXT)) {
			mFulltext = value;
		}
	}

	/**
	 * Any non-null argument is cast to CnkiServerData and compared only by getInstanceIdEx, so two
	 * records with key journals:X are equal whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		CnkiServerData data = (CnkiServerData) obj;
		return data.getInstanceIdEx().equals(getInstanceIdEx());
	}

	public int getCited() {
		return mCitedTime;
	}

	public String getClcCode() {
		return mClccode;
	}

	public String getContributor() {
		return mContributor;
	}

	public String getDate() {
		return mDate;
	}

	public String getDescription() {
		return mDescription;
	}

	public int getDownloadTime() {
		return mDownloadedtime;
	}

	public String getFulltext() {
		return mFulltext;
	}

	public String getInstanceId() {
		return mInstanceId;
	}

	/**
	 * Type 1 with instance id X gives journals:X.
	 */
	public String getInstanceIdEx() {
		return CnkiServerData.search_ID2String(getTypeId()) + ":" + mInstanceId;
	}

	public String getIssue() {
		return mIssue;
	}

	public String getSource() {
		return mSource;
	}

	public String getSourcePY() {
		return mSourcePy;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getTypeId() {
		return mTypeId;
	}

	public int getYear() {
		return mYear;
	}

	/**
	 * Hashes the same key that equals compares; changing the type or instance id of a record
	 * already in a hash set or map changes its hash.
	 */
	@Override
	public int hashCode() {
		return getInstanceIdEx().hashCode();
	}

	/**
	 * Writes one name:value pair per line. Each author is followed by a comma, so two authors give
	 * dc:creator:A,B, and a null source prints as null; the description line appears only when a
	 * description is set.
	 */
	public String outputAllContent() {
		String result = mTitle != null ? RDFPROPERTY_TITLE + ":" + mTitle
				: RDFPROPERTY_TITLE + ":";
		result += "\n" + RDFPROPERTY_YEAR + ":" + mYear + "\n"
				+ RDFPROPERTY_DOWNTIME + ":" + mDownloadedtime;
		if (mAuthor != null) {
			result += "\n" + RDFPROPERTY_CREATOR + ":";
			int size = mAuthor.size();
			for (int i = 0; i<size; i++) {
				result += mAuthor.get(i)+",";
			}
		}
		result += "\n" + RDFPROPERTY_CITEDTIME + ":" + mCitedTime + "\n"
				+ RDFPROPERTY_SOURCE + ":" + mSource;
		if (mDescription != null) {
			result += "\n" + RDFPROPERTY_DESCRIPTION + ":" + mDescription;
		}
		return result;
	}

	/**
	 * Parses the form built by getInstanceIdEx: journals:X sets type 1 and instance id X. Input
	 * without a colon throws when the second part is read, anything after a second colon is
	 * dropped, and an unknown type name sets the type id to -1.
	 */
	public void setInstanceIdEx(String instanceId) {
		String[] strArray = instanceId.split(":");
		mTypeId = CnkiServerData.search_String2ID(strArray[0]);
		mInstanceId = strArray[1];
	}

	public void setTypeId(int mTypeId) {
		this.mTypeId = mTypeId;
	}
}
