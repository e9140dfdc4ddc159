/*
 * Holds the id and key shared by the author config entries; being abstract, it is used only
 * through subclasses. Both values start null and the setters store them unchecked, and subclasses
 * can read the protected fields directly.
 */
package com.drarorel.android.cnkimoble.util.odatajson.author;

import com.drarorel.android.cnkimoble.util.odatajson.GetId;
import com.drarorel.android.cnkimoble.util.odatajson.Getkey;
import com.drarorel.android.cnkimoble.util.odatajson.SetId;
import com.drarorel.android.cnkimoble.util.odatajson.SetKey;

/**
 * Base of the author config entries: the id and key, stored as given.
 */
public abstract class BaseAuthor implements GetId, SetId, Getkey, SetKey {

	protected String mId;
	protected String mKey;

	@Override
	public String getId() {
		return mId;
	}

	@Override
	public String getKey() {
		return mKey;
	}

	@Override
	public void setId(String id) {
		this.mId = id;
	}

	@Override
	public void setKey(String key) {
		this.mKey = key;
	}
}
