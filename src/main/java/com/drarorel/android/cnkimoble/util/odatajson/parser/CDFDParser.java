/*
 * Hooks into OdataBaseExParser but returns null from initBaseOdataType rather than creating a
 * model.
 */
package com.drarorel.android.cnkimoble.util.odatajson.parser;

import com.drarorel.android.cnkimoble.util.odatajson.odatatype.ODataType;

public class CDFDParser extends OdataBaseExParser {
    @Override
    protected ODataType initBaseOdataType() {
        return null;
    }
}
