/*
 * Fills a fresh PublicationBase from one json object on each parser call, and getObject then
 * returns it. For each key the shared setter runs first and the subclass hook runs after it, so a
 * subclass can read its own extra keys and also act on the shared ones.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.publication.PublicationBase;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Reads the shared keys of a publication entry into the PublicationBase that
 * initPublicationBase gives, and passes every key on to parserPublicationEx.
 */
public abstract class PublicationBaseParser implements ObjectParser<PublicationBase> {

	protected PublicationBase mPublicationBase;

	@Override
	public void parser(JSONObject json) {
		// A null json returns early and leaves any result of an earlier call in place.
		if (json == null) {
			return;
		}
		mPublicationBase = initPublicationBase();
		// If a subclass returns null here, getObject gives null.
		if (mPublicationBase == null) {
			return;
		}
		// One try covers the whole loop, so a key that fails to read ends the pass and only the
		// keys read before it are kept.
		try {
			for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
				String keys = iterator.next();
				if (TextUtils.isEmpty(keys)) {
					continue;
				}
				switch (keys) {
					case "id":
						mPublicationBase.setId(json.getString(keys));
						break;
					case "key":
						mPublicationBase.setKey(json.getString(keys));
						break;
					case "name_cn":
						mPublicationBase.setCnName(json.getString(keys));
						break;
					case "name_en":
						mPublicationBase.setEnName(json.getString(keys));
						break;
					case "show":
						mPublicationBase.setShow(json.getString(keys));
						break;
					default:
						break;
				}
				parserPublicationEx(keys, mPublicationBase, json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void parserPublicationEx(String key, PublicationBase publicationBase, JSONObject jsonObject) {
	}

	@Override
	public PublicationBase getObject() {
		return mPublicationBase;
	}

	protected abstract PublicationBase initPublicationBase();
}
