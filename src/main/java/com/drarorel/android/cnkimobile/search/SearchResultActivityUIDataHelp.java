/*
 * Declares an empty public class with no fields or methods.
 */
package com.drarorel.android.cnkimobile.search;

public class SearchResultActivityUIDataHelp {
}
