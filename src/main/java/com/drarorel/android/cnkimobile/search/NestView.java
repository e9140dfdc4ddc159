/*
 * A ViewGroup whose three constructors pass straight to the platform ones and whose onLayout is
 * empty, so it gives its children no position or size during layout.
 */
package com.drarorel.android.cnkimobile.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class NestView extends ViewGroup{


    public NestView(Context context) {
        super(context);
    }

    public NestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
