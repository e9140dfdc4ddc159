/*
 * Fixes ObjectParser's result type to BaseOdataType for the OData type parsers.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import com.drarorel.android.cnkimoble.util.odatajson.odatatype.BaseOdataType;

public interface OdataTypeParser extends ObjectParser<BaseOdataType> {

}
