package com.drarorel.android.cnkimobile.library.re;

import android.content.Context;
import android.view.View;

/**
 * A part of the library screen: its context and the screen's root view, in which it finds its
 * views.
 */
public class Library {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected View mRootView;

    public Library(Context context, View rootView) {
        mContext = context;
        mRootView = rootView;
    }

    protected View getViewById(int id) {
        if (mRootView == null) {
            return null;
        }
        return mRootView.findViewById(id);
    }
}
