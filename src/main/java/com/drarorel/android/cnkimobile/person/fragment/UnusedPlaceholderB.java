/*
 * Declares an empty package-private class with no members.
 */
package com.drarorel.android.cnkimobile.person.fragment;

class UnusedPlaceholderB {
}
