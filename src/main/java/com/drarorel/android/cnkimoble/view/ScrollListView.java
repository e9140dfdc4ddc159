/*
 * Makes a ListView measure tall enough for all its rows instead of a clipped scrolling window, so
 * it can sit inside another scroll container.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ScrollView嵌套ListView显示不全解决方案
 *
 */

@Deprecated
public class ScrollListView extends ListView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound makes ListView add up its rows' heights; the shift by 2 keeps
        // the size within the spec's size bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context) {
        super(context);
    }

}
