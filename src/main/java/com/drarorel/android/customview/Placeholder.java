/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.drarorel.android.customview;

class Placeholder {
	
}
