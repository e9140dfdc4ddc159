/*
 * Adds PublicationBaseEx keys to PublicationBaseParser's per-key hook. String keys are copied
 * directly, and the "sort", "field" and "additional" arrays go to their own parsers. "detail" is
 * matched but nothing is done with it. The hook does nothing unless the target is a
 * PublicationBaseEx. The helpers take the target as an argument and do not catch exceptions
 * themselves, so failures reach the catch in parserPublicationEx and cost only that key.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.odatajson.parser.additionalparser.AddtionalBaseParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.fieldparser.PublicationFieldParser;
import com.drarorel.android.cnkimoble.util.odatajson.parser.sortparser.BaseSortParser;
import com.drarorel.android.cnkimoble.util.odatajson.publication.Additional;
import com.drarorel.android.cnkimoble.util.odatajson.publication.PublicationBase;
import com.drarorel.android.cnkimoble.util.odatajson.publication.PublicationBaseEx;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PublicationBaseExParser extends PublicationBaseParser {
	@Override
	protected void parserPublicationEx(String key,
			PublicationBase publicationBase, JSONObject jsonObject) {

		// The superclass handles its own keys first; this method then adds the extended ones.
		super.parserPublicationEx(key, publicationBase, jsonObject);

		if (TextUtils.isEmpty(key)) {
			return;
		}

		if (publicationBase == null) {
			return;
		}

		if (jsonObject == null) {
			return;
		}

		PublicationBaseEx publicationBaseEx = null;

		// A plain PublicationBase target gets none of the extended keys.
		if (publicationBase instanceof PublicationBaseEx) {

			publicationBaseEx = PublicationBaseEx.class
					.cast(publicationBase);
		}

		if (publicationBaseEx == null) {
			return;
		}

		try {

			switch (key) {

			case "queryfield":

				publicationBaseEx.setQueryfield(jsonObject
						.getString(key));

				break;

			case "defaultSelect":

				publicationBaseEx.setDefaultSelect(jsonObject
						.getString(key));

				break;

			case "type":

				publicationBaseEx.setType(jsonObject.getString(key));

				break;

			case "showLineNumber":

				publicationBaseEx.setShowLineNumber(jsonObject
						.getString(key));

				break;

			case "queryPre":

				publicationBaseEx.setQueryPre(jsonObject.getString(key));

				break;

			case "sort":

				parserSort(publicationBaseEx,
						jsonObject.getJSONArray(key));

				break;

			case "field":

				parserField(publicationBaseEx,
						jsonObject.getJSONArray(key));

				break;

			// Accepted but ignored, with the same effect as the default branch.
			case "detail":

				break;

			case "additional":

				parserAdditional(publicationBaseEx,
						jsonObject.getJSONArray(key));

				break;

			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void parserField(PublicationBaseEx publicationBaseEx,
			JSONArray childJsonArray) {

		// A null array returns early, leaving any earlier field list on the target unchanged.
		if (childJsonArray == null) {
			return;
		}

		PublicationFieldParser parser = new PublicationFieldParser();

		List fieldList = parser.parserField(childJsonArray);

		// With a null target, the list is still parsed and then discarded.
		if (publicationBaseEx != null) {

			publicationBaseEx.setField(fieldList);
		}
	}

	protected void parserAdditional(PublicationBaseEx publicationBaseEx,
			JSONArray childJsonArray) {

		if (childJsonArray == null) {
			return;
		}

		AddtionalBaseParser parser = new AddtionalBaseParser();

		List<Additional> additionals = parser
				.parserAdditional(childJsonArray);

		if (publicationBaseEx != null) {

			publicationBaseEx.setAdditional(additionals);
		}
	}

	protected void parserSort(PublicationBaseEx publicationBaseEx,
			JSONArray childJsonArray) {

		// The target is checked before parsing, so nothing is parsed for a null target, unlike
		// parserField and parserAdditional.
		if (publicationBaseEx == null) {
			return;
		}

		if (childJsonArray == null) {
			return;
		}

		publicationBaseEx.setSort(new BaseSortParser()
				.sortParser(childJsonArray));
	}

}
