/*
 * Spaces the cells of a RecyclerView grid by giving each child left, right, top and bottom offsets
 * worked out from its adapter position and its column.
 */
package com.galmetra.android.defaults.activity.study.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;//列数
    private int spacing;//间距
    private boolean includeEdge;//是否包含Edge

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // The left and right shares of neighbouring columns add up to one full spacing. For
            // example, spanCount 3 and spacing 30 give the columns (left, right) pairs of (30,10),
            // (20,20) and (10,30), so each inner gap is 10+20 = 30 and the outer edges are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges the outer sides get zero. The same example gives (0,20), (10,10) and
            // (20,0), and the inner gaps are still 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }

    }
}
