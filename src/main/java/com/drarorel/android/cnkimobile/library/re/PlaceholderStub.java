/*
 * Declares an empty package-private class with no members.
 */
package com.drarorel.android.cnkimobile.library.re;


class PlaceholderStub {
}
