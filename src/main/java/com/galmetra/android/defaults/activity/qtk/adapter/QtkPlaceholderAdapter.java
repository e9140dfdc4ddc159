/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.galmetra.android.defaults.activity.qtk.adapter;

class QtkPlaceholderAdapter {
}
