/*
 * Declares an empty package-private class with no members.
 */
package com.drarorel.android.cnkimoble.adapter;

class AdapterStubB {
}
