package com.drarorel.android.cnkimoble.view;

/**
 * Go-to-search link of an empty prompt; the listeners holder keeps one.
 */
public interface OnGotoSearchListener {
}
