/*
 * Turns one JSON object into an ODataType. parser asks the subclass for a new empty instance, then
 * walks every key. It copies the six common string keys, and it passes every key, matched or not,
 * to the parserOdataEx hook so subclasses can read more. getObject returns the instance built by
 * the last parser call.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.odatatype.BaseOdataType;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.ODataType;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class OdataBaseParser implements OdataTypeParser {

	/**
	 * Replaced on every parser call; it is null before the first call or when initBaseOdataType
	 * returns null.
	 */
	protected ODataType mOdataType;

	@Override
	public void parser(JSONObject jsonObject) {

		mOdataType = initBaseOdataType();

		if (null == mOdataType) {

			return;
		}

		if (null == jsonObject) {
			return;
		}

		try {

			Iterator<String> iterator = jsonObject.keys();

			while (iterator.hasNext()) {

				String key = iterator.next();

				// An empty key returns from parser entirely, so any keys the iterator would give
				// after it are never read.
				if (TextUtils.isEmpty(key)) {

					return;
				}

				switch (key) {

				case "id":

					mOdataType.setId(jsonObject.getString(key));

					break;

				case "key":

					mOdataType.setKey(jsonObject.getString(key));

					break;

				case "name_cn":

					mOdataType.setCnName(jsonObject.getString(key));

					break;

				case "name_en":

					mOdataType.setEnName(jsonObject.getString(key));

					break;

				case "show":

					mOdataType.setShow(jsonObject.getString(key));

					break;

				case "type":

					mOdataType.setType(jsonObject.getString(key));

					break;

				default:

					break;
				}

				// Also called for the common keys, so subclasses see "type", "id" and the rest as
				// well.
				parserOdataEx(key, mOdataType, jsonObject);
			}

		} catch (Exception e) {

			// A getString failure on a common key lands here and ends the loop, so the remaining
			// keys are not parsed.
			e.printStackTrace();
		}
	}

	protected abstract ODataType initBaseOdataType();

	protected void parserOdataEx(String key, ODataType odataType,
			JSONObject childJsonObject) {

	}

	@Override
	public BaseOdataType getObject() {

		return mOdataType;
	}
}
