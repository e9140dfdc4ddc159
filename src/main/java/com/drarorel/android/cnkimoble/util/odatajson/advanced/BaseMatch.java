/*
 * Holds an id, a key, Chinese and English names and a value as strings, each behind an
 * interface-declared getter and setter, so callers typed against any single interface reach the
 * same object. Its shape matches BaseRelation field for field; the two differ only by type, which
 * lets Advanced keep them in separate lists.
 */
package com.drarorel.android.cnkimoble.util.odatajson.advanced;

import com.drarorel.android.cnkimoble.util.odatajson.CnName;
import com.drarorel.android.cnkimoble.util.odatajson.EnName;
import com.drarorel.android.cnkimoble.util.odatajson.GetId;
import com.drarorel.android.cnkimoble.util.odatajson.Getkey;
import com.drarorel.android.cnkimoble.util.odatajson.SetId;
import com.drarorel.android.cnkimoble.util.odatajson.SetKey;

public class BaseMatch implements GetId, SetId, EnName, CnName, Value, SetKey,
		Getkey {

	private String mCnName;
	private String mEnName;
	private String mId;
	private String mKey;
	private String mValue;

	@Override
	public String getCnName() {
		return mCnName;
	}

	@Override
	public String getEnName() {
		return mEnName;
	}

	@Override
	public String getId() {
		return mId;
	}

	@Override
	public String getKey() {
		return mKey;
	}

	@Override
	public String getValue() {
		return mValue;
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
	public void setId(String id) {
		this.mId = id;
	}

	@Override
	public void setKey(String key) {
		this.mKey = key;
	}

	@Override
	public void setValue(String value) {
		this.mValue = value;
	}
}
