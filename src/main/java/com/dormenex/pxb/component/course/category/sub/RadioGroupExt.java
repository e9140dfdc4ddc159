/*
 * Lays out a radio group's children in equal-width columns across its full width, after the normal
 * RadioGroup layout has run. Each child is centred horizontally within its column and vertically
 * within the group.
 */
package com.dormenex.pxb.component.course.category.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class RadioGroupExt extends RadioGroup {

    public RadioGroupExt(Context context) {
        super(context);
    }

    public RadioGroupExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int parentWidth = (right - left);
        int parentHeight = (bottom - top);
        // The width is split evenly by integer division; for example, 1000 px over 3 children
        // gives 333 px columns with 1 px left over at the right.
        int itemWidth = parentWidth / count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            // Each child keeps its measured size. A child 200 px wide in a 333 px column starts 66
            // px in, so the third such child begins at 2*333+66 = 732.
            int offsetLeft = (itemWidth - width) / 2;

            int itemLeft = itemWidth * i + offsetLeft;
            int itemTop = (parentHeight - height) / 2;

            child.layout(itemLeft, itemTop, itemLeft + width, itemTop + height);
        }

    }
}
