/*
 * Adds nothing of its own; it carries exactly the properties of ODataTypeEx.
 */
package com.drarorel.android.cnkimoble.util.odatajson.odatatype;

public class ODataCDFD extends ODataTypeEx{
}
