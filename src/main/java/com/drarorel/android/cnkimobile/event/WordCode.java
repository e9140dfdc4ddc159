package com.drarorel.android.cnkimobile.event;

import android.app.Activity;

/**
 * EventBus event: a word (or code) was chosen on a screen, to be looked up from there.
 */
public class WordCode {
    public String mWord;
    private final Activity mActivity;

    public WordCode(String word, Activity activity) {
        mWord = word;
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
