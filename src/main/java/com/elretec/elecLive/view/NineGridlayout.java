/*
 * Lays out image cells as a grid of equal square cells with a set number of columns. setImgs
 * removes the old children, stores the column count and URLs, and adds one CustomImageView per
 * URL. Each view is tagged with its 1-based position. onMeasure works out the cell size from the
 * width, padding, gap and column count and records each child's top-left corner in listX and
 * listY. onLayout then places each child at those recorded points. A tap goes to the registered
 * listener, or opens SeePhotoDialog on all URLs when no listener is set.
 */
package com.elretec.elecLive.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import core.activity.SeePhotoDialog;

import java.util.ArrayList;
import java.util.List;

public class NineGridlayout extends ViewGroup {

    private int singleHeight = 0;//单张图片高度
    private int singleWidth = 0;//单张图片宽度

    /**
     * Number of columns, 2 until setImgs replaces it.
     */
    private int gridNum = 2;
    /**
     * Top-left coordinates for each child by index, rebuilt in onMeasure and read in onLayout.
     */
    private List<Integer> listX = new ArrayList<>();
    private List<Integer> listY = new ArrayList<>();
    private int totalWidth = 0;


    /**
     * Spacing between cells, used both across and down.
     */
    private int gap = 15;//横竖默认间隔

    private List<Image> listData;
    private OnImageClickListener onImageClickListener;


    public NineGridlayout(Context context) {
        super(context);

    }

    public NineGridlayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    public interface OnImageClickListener {
        void onImageClick(View view, int position, String url);
    }


    /**
     * Kept so the fallback dialog can show every image, not only the tapped one.
     */
    private List<String> imagesUrls;

    private CustomImageView generateImageView() {
        final CustomImageView iv = new CustomImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is the 1-based Integer set in setImagesData.
                int position = (int) v.getTag();

                if (NineGridlayout.this.onImageClickListener != null) {
                    // The grid rather than the image is passed as the view, so callers can read
                    // whatever tag they put on the grid.
                    NineGridlayout.this.onImageClickListener.onImageClick(NineGridlayout.this, position, iv.getUrl());
                } else {
                    SeePhotoDialog dialog = new SeePhotoDialog(getContext(), imagesUrls, iv.getUrl());
                    dialog.show();
                }
            }
        });

        iv.setBackgroundColor(Color.parseColor("#f5f5f5"));

        return iv;
    }

    public int getGap() {
        return gap;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Depends on listX and listY holding an entry for every child, as set in the last
        // onMeasure.
        int childrenCount = getChildCount();
        int singleWidth = this.singleWidth;
        int singleHeight = this.singleHeight;

        for (int i = 0; i < childrenCount; i++) {
            View childrenView = getChildAt(i);
            if (childrenView instanceof CustomImageView) {
                CustomImageView imageView = ((CustomImageView) childrenView);
            }

            int cl, ct, cr, cb;

            cl = listX.get(i);
            ct = listY.get(i);
            cr = cl + singleWidth;
            cb = ct + singleHeight;
            childrenView.layout(cl, ct, cr, cb);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // With no children the size from super.onMeasure is kept and no positions are recorded.
        if (getChildCount() == 0) {
            return;
        }
        totalWidth = getMeasuredWidth();
        // With width 330, no padding, gap 15 and 3 columns: (330 - 30) / 3 = 100; integer division
        // drops any remainder.
        singleWidth = (totalWidth - getPaddingLeft() - getPaddingRight() - gap * (gridNum - 1)) / gridNum;
        singleHeight = singleWidth;

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int x = paddingLeft;
        int y = paddingTop;

        listX.clear();
        listY.clear();
        for (int i = 0; i < getChildCount(); i++) {


            // wrap to the next row when the cell no longer fits
            if (x + singleWidth > totalWidth - paddingRight) {
                // A cell already at the left edge stays put even if too wide, so no row is left
                // empty.
                if (x > paddingLeft) {
                    x = paddingLeft;
                    y += singleHeight + gap;
                }
            }

            listX.add(x);
            listY.add(y);

            x = x + singleWidth + gap;
        }

        // Height runs to the bottom of the last row; four cells in the example give y = 115, so
        // 215 plus bottom padding.
        int realSingleHeight = y + singleHeight;
        setMeasuredDimension(totalWidth, realSingleHeight + paddingBottom);
    }

    /**
     * Only stores the value; it is used at the next onMeasure.
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setImagesData(List<Image> lists) {

        // A null or empty list adds nothing; after setImgs this leaves the grid with no children.
        if ((lists == null) || (lists.isEmpty())) return;

        for (int i = 0; i < lists.size(); i++) {
            CustomImageView iv = generateImageView();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.addView(iv, params);
            iv.setImageUrl(lists.get(i).getUrl());
            // Positions start at 1, which the click listener passes on unchanged.
            iv.setTag(i + 1);
        }
    }

    /**
     * Old children are removed first so repeated calls do not pile up; imgs must not be null, as
     * the loop reads it directly.
     */
    public void setImgs(List<String> imgs, int gridNum) {
        this.removeAllViews();

        this.gridNum = gridNum;
        this.imagesUrls = imgs;

        List<Image> images = new ArrayList<Image>();
        for (String img : imgs) {
            images.add(new Image(img));
        }


        this.setImagesData(images);
    }


    /**
     * When no listener is set, a tap opens SeePhotoDialog instead.
     */
    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }
}
