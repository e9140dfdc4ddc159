/*
 * Lays out tag views from left to right and wraps to a new row when the next tag would pass the
 * right padding. setTags builds one inflated TextView per string. onMeasure and onLayout then walk
 * the children with the same wrap rule, so they must stay in step, or the measured height and the
 * placed rows will disagree. The gaps between tags and between rows come from the two border
 * attributes. Clicks reach the listener only when tag clicks were enabled at construction.
 */
package com.galmetra.hsx.taggroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import java.util.List;

/**
 * Tags laid out in rows: each tag is a TextView (id tag) from the tag layout, and a row that is full
 * wraps to the next one. A click on a tag hands its position to the listener.
 * Its resources are in the app's one table (the R beside it holds the ids of an earlier build).
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    /**
     * May be null or replaced at any time; each click reads the value current when it happens.
     */
    private OnTagClickListener onTagClickListener;
    private int tagResId;
    private int borderHorizontal;
    private int borderVertical;
    private boolean canTagClick;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagCloudView, defStyleAttr, 0);
        tagResId = a.getResourceId(R.styleable.TagCloudView_tcvTagResId, R.layout.item_tag);
        // The fallback of 8 is raw pixels, not dp, because getDimensionPixelSize returns its
        // default unchanged.
        borderHorizontal = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderHorizontal, 8);
        borderVertical = a.getDimensionPixelSize(R.styleable.TagCloudView_tcvItemBorderVertical, 8);
        // Read only here, so it applies to tags built by later setTags calls and cannot be changed
        // afterwards.
        canTagClick = a.getBoolean(R.styleable.TagCloudView_tcvCanTagClick, true);
        a.recycle();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** Replaces the tags shown; a null list clears them. */
    public void setTags(List<String> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tags.size(); i++) {
            // Passing this view as parent with attachToRoot false applies the tag layout's layout
            // params before addView.
            TextView tag = (TextView) inflater.inflate(tagResId, this, false);
            tag.setText(tags.get(i));
            // Each listener captures its own copy of the index, so a click reports the tag's
            // position in the list passed to setTags.
            final int position = i;
            if (canTagClick) {
                tag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // In UNSPECIFIED mode nothing wraps, and all tags share one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A tag that starts a row never wraps, so a tag wider than the view still gets a row
            // of its own. Example with width 300, no padding and a gap of 8: widths 120, 120 and
            // 120 move x to 128 and then 256, and the third tag (256+120 > 300) starts row two.
            if (!unbounded && x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + borderVertical;
                rowHeight = 0;
            }
            x += w + borderHorizontal;
            // widest includes the trailing gap after the last tag of the longest row.
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        // resolveSize caps the content height at an AT_MOST limit and returns the exact size under
        // EXACTLY.
        setMeasuredDimension(unbounded ? widest : width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width rather than the measure spec, so the wrap decisions match those
        // made in onMeasure only when the assigned width equals the measured one.
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + borderVertical;
                rowHeight = 0;
            }
            // Children keep their measured sizes and are aligned to the top of their row, so a
            // shorter tag leaves space below it.
            child.layout(x, y, x + w, y + h);
            x += w + borderHorizontal;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
