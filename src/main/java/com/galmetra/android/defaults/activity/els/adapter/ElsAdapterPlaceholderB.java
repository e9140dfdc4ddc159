/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.galmetra.android.defaults.activity.els.adapter;

class ElsAdapterPlaceholderB {
}
