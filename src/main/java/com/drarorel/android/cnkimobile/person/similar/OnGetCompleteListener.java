package com.drarorel.android.cnkimobile.person.similar;

/**
 * Gets the page that a similar-literature request returned.
 */
public interface OnGetCompleteListener {
    void onGetCompleteListener(String html);
}
