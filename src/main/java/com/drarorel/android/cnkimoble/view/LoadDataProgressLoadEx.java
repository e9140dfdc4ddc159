/*
 * Adds settable text to the loading view of LoadDataProgress by looking up R.id.text inside the
 * inherited view_loading.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

public class LoadDataProgressLoadEx extends LoadDataProgress {

    private TextView mProgressTxt;
    public LoadDataProgressLoadEx(Context context) {
        super(context);
    }

    public LoadDataProgressLoadEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadDataProgressLoadEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The parent's private init is a different method, so only this constructor looks up the
        // text view right away; the other constructors leave that to setText.
        init();
    }

    private void init() {
        mProgressTxt = (TextView) view_loading.findViewById(R.id.text);
    }

    public  void setText(String text) {
        // The first call after the one- or two-argument constructor does the lookup here.
        if (mProgressTxt == null) {
            init();
        }
        mProgressTxt.setText(text);
    }

}
