/*
 * Holds six string properties, each behind a getter and setter that satisfy the implemented
 * interfaces. Code typed against any single one of those interfaces therefore reads or writes the
 * matching property of the same object. No value is checked or converted: every field starts as
 * null and a setter replaces it outright, null included.
 */
package com.drarorel.android.cnkimoble.util.odatajson.advanced;

import com.drarorel.android.cnkimoble.util.odatajson.CnName;
import com.drarorel.android.cnkimoble.util.odatajson.EnName;
import com.drarorel.android.cnkimoble.util.odatajson.GetId;
import com.drarorel.android.cnkimoble.util.odatajson.Getkey;
import com.drarorel.android.cnkimoble.util.odatajson.SetId;
import com.drarorel.android.cnkimoble.util.odatajson.SetKey;

public class BaseData implements Data, GetId, SetId, Getkey, SetKey, CnName,
		EnName {

	private String mCnName;
	private String mEnName;
	private String mField;
	private String mId;
	private String mInput;
	private String mKey;

	@Override
	public String getCnName() {
		return mCnName;
	}

	@Override
	public String getEnName() {
		return mEnName;
	}

	@Override
	public String getField() {
		return mField;
	}

	@Override
	public String getId() {
		return mId;
	}

	@Override
	public String getInput() {
		return mInput;
	}

	@Override
	public String getKey() {
		return mKey;
	}

	@Override
	public void setCnName(String cnName) {
		this.mCnName = cnName;
	}

	@Override
	public void setEnName(String enName) {
		this.mEnName = enName;
	}

	@Override
	public void setField(String field) {
		this.mField = field;
	}

	@Override
	public void setId(String id) {
		this.mId = id;
	}

	@Override
	public void setInput(String input) {
		this.mInput = input;
	}

	/**
	 * Overwrites any previous key, with no guard against duplicates or null.
	 */
	@Override
	public void setKey(String key) {
		this.mKey = key;
	}
}
