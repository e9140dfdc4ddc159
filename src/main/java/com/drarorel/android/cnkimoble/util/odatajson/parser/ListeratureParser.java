/*
 * Builds an OdataLiterature from one JSON object. The base key loop calls initBaseOdataType first,
 * then calls parserOdataEx here once per key. That hook lets the superclass handle the shared
 * keys, then copies keys only literature has, such as the English filter and sort lists and the
 * name strings. mLiterature and the inherited mOdataType hold the same instance, so setters called
 * here and in the superclass all write to one object.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.odatatype.ODataType;
import com.drarorel.android.cnkimoble.util.odatajson.odatatype.OdataLiterature;
import com.drarorel.android.cnkimoble.util.odatajson.parser.fieldparser.LiteratureFieldParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.filterparser.BaseFilterParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.filterparser.FilterParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.sortparser.BaseSortParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.sortparser.SortParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListeratureParser extends OdataBaseExParser {

	/**
	 * Refers to the same object as mOdataType once initBaseOdataType has run, and is null until
	 * parser is first called.
	 */
	private OdataLiterature mLiterature;

	@Override
	protected ODataType initBaseOdataType() {
		// A new instance is made on each parser call, so parsing twice with one parser replaces
		// the earlier result instead of merging into it.
		mLiterature = new OdataLiterature();
		return mLiterature;
	}

	@Override
	protected void parserField(JSONArray childJsonArray) {

		try {

			// Overrides the generic field handling so the "field" array goes through
			// LiteratureFieldParser; the list is stored on mLiterature directly, with no
			// ODataTypeEx check.
			List list = new LiteratureFieldParser().parserField(childJsonArray);

			mLiterature.setFields(list);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void parserFilter(JSONArray childJsonArray) {

		// Only delegates, so "filter" is handled exactly as in the superclass.
		super.parserFilter(childJsonArray);
	}

	@Override
	protected void parserOdataEx(String key, ODataType odataType,
			JSONObject childJsonObject) {

		// The superclass runs first, and its "field" case dispatches back to the parserField
		// override above.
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

		try {

			switch (key) {

			case "filter_en":

				// A bad "filter_en" value is logged here and the key is skipped; other keys are
				// unaffected because each key arrives in its own call.
				try {

					FilterParser parser = new BaseFilterParser();

					JSONArray jsonArray = childJsonObject.getJSONArray(key);

					mLiterature.setFilterEnList(parser.filterParser(jsonArray));

				} catch (Exception e) {

					e.printStackTrace();
				}

				break;

			case "foreign":

				String foreign = childJsonObject.getString(key);

				mLiterature.setForeign(foreign);

				break;

			case "name_chinese_cn":

				String name_chinese_cn = childJsonObject.getString(key);

				mLiterature.setNameChineseCn(name_chinese_cn);

				break;

			case "name_chinese_en":

				String name_chinese_en = childJsonObject.getString(key);

				mLiterature.setNameChineseEn(name_chinese_en);

				break;

			case "name_foreign_cn":

				String name_foreign_cn = childJsonObject.getString(key);

				mLiterature.setNameForeignCn(name_foreign_cn);

				break;

			case "name_foreign_en":

				String name_foreign_en = childJsonObject.getString(key);

				mLiterature.setNameForeignEn(name_foreign_en);

				break;

			case "queryfield_en":

				String queryfield_en = childJsonObject.getString(key);

				mLiterature.setQueryfieldEn(queryfield_en);

				break;

			case "showAdvancedLanguage":

				String showAdvancedLanguage = childJsonObject.getString(key);

				mLiterature.setShowAdvancedLanguage(showAdvancedLanguage);

				break;

			case "showCreatorCode":

				String showCreatorCode = childJsonObject.getString(key);

				mLiterature.setShowCreatorCode(showCreatorCode);

				break;

			case "sort_en":

				// Same handling as "filter_en": a parse failure leaves sortEn unset and is only
				// logged.
				try {

					SortParser parser = new BaseSortParser();

					JSONArray jsonArray = childJsonObject.getJSONArray(key);

					mLiterature.setSortEn(parser.sortParser(jsonArray));

				} catch (Exception e) {

					e.printStackTrace();
				}

				break;

			case "type_en":

				String type_en = childJsonObject.getString(key);

				mLiterature.setTypeEn(type_en);

				break;

			// Keys not listed here are ignored by this class, though the superclass or base loop
			// may already have stored them.
			default:
				break;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void parserSort(JSONArray childJsonArray) {

		super.parserSort(childJsonArray);
	}
}
