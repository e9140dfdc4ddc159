/*
 * Displays a bitmap fitted and centred inside the view, with a white square frame on top that the
 * user drags with one finger. layoutImage computes the fit scale, sets the image matrix and
 * records in mImageRect where the image lands. The frame, mCropRect, is kept in view coordinates
 * and inside that area. getCropRectInBitmap converts the frame back into source-bitmap pixels for
 * the cropper, and every size change re-centres the frame.
 */
package com.galmetra.android.defaults.activity.me.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 头像裁剪视图：图片按比例居中显示，上面一个可拖动的正方形裁剪框
 */
public class CropImageView extends ImageView {

    private Bitmap mBitmap;
    /** 图片在视图中的显示区域 */
    private final RectF mImageRect = new RectF();
    /** 裁剪框（视图坐标） */
    private final RectF mCropRect = new RectF();
    private final Paint mPaint = new Paint();
    /**
     * Last touch position, so each move shifts the frame by the distance since the previous event
     * rather than since the press.
     */
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The MATRIX scale type makes the view draw through the matrix built in layoutImage
        // instead of scaling the image itself.
        setScaleType(ScaleType.MATRIX);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3);
    }

    /** 清除当前图片和裁剪框 */
    public void clear() {
        mBitmap = null;
        mCropRect.setEmpty();
        mImageRect.setEmpty();
        setImageBitmap(null);
    }

    /**
     * 设置图片，按比例缩放居中；resetCrop时裁剪框重置为图片中间最大的正方形
     */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetCrop) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        layoutImage(resetCrop);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes true, so a resize always moves the frame back to the centred largest square.
        layoutImage(true);
    }

    private void layoutImage(boolean resetCrop) {
        if (mBitmap == null) {
            return;
        }
        // Before the first layout the view size is 0, so the bitmap's own size is used and the
        // scale comes out as 1.
        int viewW = getWidth() > 0 ? getWidth() : mBitmap.getWidth();
        int viewH = getHeight() > 0 ? getHeight() : mBitmap.getHeight();
        // Fit-inside scale. For example, a 2000x1000 bitmap in a 1000x1000 view gives min(0.5,
        // 1.0) = 0.5 and shows at 1000x500; left 0 and top (1000-500)/2 = 250 centre it.
        float scale = Math.min((float) viewW / mBitmap.getWidth(), (float) viewH / mBitmap.getHeight());
        float left = (viewW - mBitmap.getWidth() * scale) / 2;
        float top = (viewH - mBitmap.getHeight() * scale) / 2;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(left, top);
        setImageMatrix(matrix);
        mImageRect.set(left, top, left + mBitmap.getWidth() * scale, top + mBitmap.getHeight() * scale);
        // An empty frame is rebuilt even when resetCrop is false, so the first image laid out gets
        // a frame.
        if (resetCrop || mCropRect.isEmpty()) {
            float side = Math.min(mImageRect.width(), mImageRect.height());
            // In the example, side = min(1000, 500) = 500, so the frame spans 250 to 750
            // horizontally and 250 to 750 vertically.
            mCropRect.set(mImageRect.centerX() - side / 2, mImageRect.centerY() - side / 2,
                    mImageRect.centerX() + side / 2, mImageRect.centerY() + side / 2);
        }
        invalidate();
    }

    /**
     * 裁剪框在原图中的区域（原图像素坐标）
     */
    public RectF getCropRectInBitmap() {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return new RectF();
        }
        // The scale is uniform, so the width alone recovers it. In the example, 1000/2000 = 0.5,
        // and frame left 250 maps to (250-0)/0.5 = 500 in the bitmap.
        float scale = mImageRect.width() / mBitmap.getWidth();
        RectF r = new RectF((mCropRect.left - mImageRect.left) / scale, (mCropRect.top - mImageRect.top) / scale,
                (mCropRect.right - mImageRect.left) / scale, (mCropRect.bottom - mImageRect.top) / scale);
        // Clips to the bitmap bounds. If the rectangles do not overlap, intersect returns false
        // and leaves r unchanged.
        r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        return r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN is what makes the view receive the following ACTION_MOVE
        // events; other actions get the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 拖动裁剪框，不超出图片区域
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                // Clamps the delta between the gaps on each side. With the frame from 250 to 750
                // and the image from 0 to 1000 horizontally, dx stays within [-250, 250], so a
                // drag of 400 moves the frame only 250.
                dx = Math.max(mImageRect.left - mCropRect.left, Math.min(dx, mImageRect.right - mCropRect.right));
                dy = Math.max(mImageRect.top - mCropRect.top, Math.min(dy, mImageRect.bottom - mCropRect.bottom));
                mCropRect.offset(dx, dy);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the image until a frame exists.
        if (!mCropRect.isEmpty()) {
            canvas.drawRect(mCropRect, mPaint);
        }
    }
}
