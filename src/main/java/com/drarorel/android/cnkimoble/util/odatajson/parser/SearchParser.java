/*
 * Reads the JSON array stored under the key given at construction and parses each element
 * according to its "key" value. "Literature" uses ListeratureParser, and any other value uses an
 * anonymous OdataBaseExParser that produces an ODataTypeEx. Each parsed result with a non-empty id
 * is put into a map keyed by that id and ordered by ParserCompare. That map is the return value.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.BaseOdataType;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.ODataType;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.ODataTypeEx;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParser extends Parser {

	private String mKey;

	public SearchParser(String key) {

		mKey = key;
	}

	/**
	 * A field rather than a local, so entries accumulate across calls on the same instance, and a
	 * later id that the comparator treats as equal replaces the earlier entry.
	 */
	private Map<String, BaseOdataType> mOdataObject = new TreeMap<String, BaseOdataType>(
			new ParserCompare());

	@Override
	public Object parserOdataJson(JSONObject jsonObject) {

		if (jsonObject == null) {
			return null;
		}

		MyLog.v("odatatype", "class = " + jsonObject.getClass().getName());

		try {

			if (TextUtils.isEmpty(mKey)) {
				return null;
			}

			if (!jsonObject.has(mKey)) {
				return null;
			}

			// getJSONArray throws if the value is not an array; the catch then returns the map as
			// it stands.
			JSONArray jsonArray = jsonObject.getJSONArray(mKey);

			if (jsonArray == null) {
				return null;
			}

			for (int count = 0; count < jsonArray.length(); count++) {

				// An element that is not an object throws and ends the whole loop; entries already
				// added remain in the map.
				JSONObject childobj = jsonArray.getJSONObject(count);

				if (!childobj.has("key")) {

					continue;
				}

				String key = childobj.getString("key");

				if (TextUtils.isEmpty(key)) {
					continue;
				}

				ObjectParser<BaseOdataType> objectparser = null;

				switch (key) {

				case "Literature":

					objectparser = new ListeratureParser();

					break;

				default:

					// A new parser is made per element, so no element shares mOdataType with
					// another.
					objectparser = new OdataBaseExParser() {

						@Override
						protected ODataType initBaseOdataType() {
							return new ODataTypeEx();
						}

					};

					break;
				}

				objectparser.parser(childobj);

				BaseOdataType odataType = objectparser.getObject();

				if (odataType == null) {

					continue;
				}

				// Elements that parse but have no id are dropped, since the id is the map key.
				if (TextUtils.isEmpty(odataType.getId())) {

					continue;
				}

				mOdataObject.put(odataType.getId(), odataType);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returned even after an exception, so callers may receive a partial map; null is returned
		// only by the early checks above.
		return mOdataObject;
	}

}
