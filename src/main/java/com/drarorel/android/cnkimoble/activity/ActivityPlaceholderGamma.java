/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.drarorel.android.cnkimoble.activity;

class ActivityPlaceholderGamma {
}
