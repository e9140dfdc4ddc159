package com.drarorel.android.cnkimobile.person.achieve.dividualprint;

/**
 * Told which row's individual print button was clicked.
 */
public interface OnDividualClickListener {
    void onDividualClickListener(int position);
}
