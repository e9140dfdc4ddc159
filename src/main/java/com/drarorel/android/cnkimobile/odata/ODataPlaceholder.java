/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.drarorel.android.cnkimobile.odata;

class ODataPlaceholder {
}
