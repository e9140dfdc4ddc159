/*
 * Extends the base key loop for ODataTypeEx targets. parserOdataEx copies plain string keys onto
 * the target and hands the "Advanced" object and the "field", "filter" and "sort" arrays to helper
 * parsers. Each helper stores its result only when mOdataType is an ODataTypeEx. Helpers are
 * protected so a subclass can replace one; ListeratureParser does this for fields. Exceptions are
 * printed and swallowed, so one malformed key does not stop the base loop from reaching the next
 * key.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.advanced.Advanced;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.ODataType;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.ODataTypeEx;
import com.drarorel.android.cnkimoble.util.odatajson.parser.advanceparser.BaseAdvancedParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.fieldparser.BaseFieldParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.filterparser.BaseFilterParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.filterparser.FilterParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.sortparser.BaseSortParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.sortparser.SortParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class OdataBaseExParser extends OdataBaseParser {

	protected void parserAdvance(JSONObject childJsonObject) {

		try {

			// The advanced block is parsed before the type check, so the parsing work still runs
			// when mOdataType is not an ODataTypeEx; the result is just dropped.
			Advanced advanced = new BaseAdvancedParser()
					.advancedParser(childJsonObject);

			if (mOdataType instanceof ODataTypeEx) {

				ODataTypeEx ex = ODataTypeEx.class.cast(mOdataType);

				ex.setAdvanced(advanced);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	protected void parserField(JSONArray childJsonArray) {

		try {

			List list = new BaseFieldParser().parserField(childJsonArray);

			if (mOdataType instanceof ODataTypeEx) {

				ODataTypeEx ex = ODataTypeEx.class.cast(mOdataType);

				ex.setFields(list);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	protected void parserFilter(JSONArray childJsonArray) {

		try {

			FilterParser parser = new BaseFilterParser();

			if (mOdataType instanceof ODataTypeEx) {

				ODataTypeEx ex = ODataTypeEx.class.cast(mOdataType);

				ex.setFilterList(parser.filterParser(childJsonArray));
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	protected void parserSort(JSONArray childJsonArray) {

		try {

			SortParser parser = new BaseSortParser();

			if (mOdataType instanceof ODataTypeEx) {

				ODataTypeEx ex = ODataTypeEx.class.cast(mOdataType);

				ex.setSortList(parser.sortParser(childJsonArray));
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void parserOdataEx(String key, ODataType odataType,
			JSONObject childJsonObject) {

		// The base hook is empty, but the call keeps the chain intact if an intermediate class
		// ever handles keys.
		super.parserOdataEx(key, odataType, childJsonObject);

		if (TextUtils.isEmpty(key)) {
			return;
		}

		if (childJsonObject == null) {
			return;
		}

		if (odataType == null) {
			return;
		}

		ODataTypeEx ex = null;

		// Checks the field mOdataType rather than the odataType argument; the base loop passes the
		// same object, so the two agree.
		if (mOdataType instanceof ODataTypeEx) {

			ex = ODataTypeEx.class.cast(mOdataType);
		}

		if (ex == null) {
			return;
		}

		try {

			// A missing or wrongly typed value throws and is caught below, losing only this key:
			// for example, "field": {} makes getJSONArray throw, and fields stay unset.
			switch (key) {

			case "Advanced":

				parserAdvance(childJsonObject.getJSONObject(key));

				break;

			case "showAdvancedExpand":

				ex.setShowAdvancedExpand(childJsonObject.getString(key));

				break;

			case "field":

				parserField(childJsonObject.getJSONArray(key));

				break;

			case "filter":

				parserFilter(childJsonObject.getJSONArray(key));

				break;

			case "defaultSelect":

				ex.setDefualtSelected(childJsonObject.getString(key));

				break;

			case "filterLinkageScreening":

				ex.setFilterLinkageScreening(childJsonObject.getString(key));

				break;

			case "queryfield":

				ex.setQueryField(childJsonObject.getString(key));

				break;

			case "showLineNumber":

				ex.setShowLineNumber(childJsonObject.getString(key));

				break;

			case "sort":

				parserSort(childJsonObject.getJSONArray(key));

				break;

			default:
				break;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
