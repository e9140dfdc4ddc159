/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.drarorel.android.cnkimobile.person.net;

class EmptyNetStub {
}
