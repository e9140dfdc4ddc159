/*
 * Draws a divider after each child of a `RecyclerView` using the theme's `listDivider` drawable:
 * below rows in vertical mode, right of columns in horizontal mode. `getItemOffsets` reserves the
 * drawable's intrinsic height or width for every item so the divider has space. `onDraw` chooses
 * `drawVertical` or `drawHorizontal` by orientation. Vertical dividers are inset by `mLinePadding`
 * dp on both sides, tinted with `common_line1` when the drawable is a `GradientDrawable`, and
 * skipped for rows whose tag is Boolean false.
 */
package com.drarorel.android.cnkimobile.person.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.view.ViewUtils;

/**
 * RecyclerView ItemDivider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    private String TAG = DividerItemDecoration.class.getSimpleName();

    /**
     * `obtainStyledAttributes` resolves this attribute from the context's theme, so the divider is
     * read from index 0 of the returned array.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;

    private int mOrientation;

    /**
     * Horizontal inset in dp for vertical dividers, 12 by default; it is converted to pixels on
     * every draw, so `setLinePadding` takes effect on the next frame.
     */
    private int mLinePadding = 12;

    public DividerItemDecoration(Context context, int orientation) {
        mContext = context;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The `TypedArray` is recycled once the drawable has been read.
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Accepts only the two `LinearLayoutManager` orientation constants and throws
     * `IllegalArgumentException` for anything else, including from the constructor.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST)
            throw new IllegalArgumentException("invalid orientation");
        mOrientation = orientation;
    }

    public void setLinePadding(int dp) {
        mLinePadding = dp;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Log.d("recyclerview - itemdecoration", "onDraw()");
        Log.d("recyclerview - itemdecoration", state.toString());
        if (mOrientation == VERTICAL_LIST)
            drawVertical(canvas, parent);
        else
            drawHorizontal(canvas, parent);

    }
    /**
     * Each divider spans from the parent's left padding plus the inset to its width minus right
     * padding and the inset. It starts at the child's bottom edge plus bottom margin and is one
     * intrinsic height tall. For example, width 1080, no padding and a 36 px inset give left 36
     * and right 1044; a child bottom of 200 with a 2 px drawable gives top 200 and bottom 202.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int dpPadding  = ViewUtils.dip2px(mContext, mLinePadding);
        final int left = parent.getPaddingLeft()+ dpPadding;

        final int right = parent.getWidth() - parent.getPaddingRight() - dpPadding;

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // a Boolean tag of false hides this row's divider
            if (child.getTag() instanceof Boolean) {
                MyLog.v(TAG, child.getTag());
                if (!(boolean) child.getTag()) {
                    continue;
                }
            }
            final RecyclerView v =  new RecyclerView(parent.getContext());

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            // The tint is reapplied for each row before drawing.
            if (mDivider instanceof GradientDrawable) {
                ((GradientDrawable) mDivider).setColor(CnkiApplication.getInstance().getResources().getColor(R.color.common_line1));
            }
            mDivider.draw(c);
        }
    }

    /**
     * Dividers fill the parent's height inside its vertical padding and start at each child's
     * right edge plus right margin. There is no inset and no tag check here.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Every item, including the last, gets the offset, so the divider space also appears after the
     * final row or column.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }


}
