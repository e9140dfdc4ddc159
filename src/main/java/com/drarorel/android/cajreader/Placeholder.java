/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.drarorel.android.cajreader;

class Placeholder {

}
