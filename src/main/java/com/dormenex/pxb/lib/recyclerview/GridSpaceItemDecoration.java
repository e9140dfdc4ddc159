/*
 * Splits each column gap between the two neighbouring cells so every cell gives up the same width,
 * and adds a row gap above every row but the first.
 */
package com.dormenex.pxb.lib.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps in a grid of spanCount columns: rowSpacing between rows, columnSpacing between
 * columns, none on the outer edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mRowSpacing;
    private final int mColumnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed can have no adapter position (-1); it keeps zero offsets.
        if (position < 0) {
            return;
        }
        // With 3 columns and 30 px spacing: column 0 gets left 0, right 20; column 1 gets left 10,
        // right 10; column 2 gets left 20, right 0. Every cell loses 20 px, and each gap is 20+10
        // = 30.
        int column = position % mSpanCount;
        outRect.left = column * mColumnSpacing / mSpanCount;
        outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
        // Positions below spanCount form the first row, which gets no top gap.
        if (position >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }
}
