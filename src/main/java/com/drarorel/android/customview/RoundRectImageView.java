/*
 * Shows an image with rounded corners and can fix its height to a ratio of its width. For a
 * BitmapDrawable, onDraw builds a new rounded copy of the bitmap on every pass and stretches it
 * over the whole view; any other drawable falls back to normal ImageView drawing. The corner
 * radius and the ratio come from XML attributes read once in the constructor.
 */
package com.drarorel.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

public class RoundRectImageView extends ImageView {
	private int roundPx = 10;
	private Paint paint = new Paint();

	private float mRatio;

	public RoundRectImageView(Context context) {
		this(context, null);
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.round_rect_iv);
		roundPx = array.getDimensionPixelOffset(
				R.styleable.round_rect_iv_radius, 10);

		// A ratio that is not positive, including the default -1, leaves measuring entirely to
		// ImageView.
		mRatio = array.getFloat(R.styleable.round_rect_iv_hwratio, -1.0f);
		LogSuperUtil.i("cnki_first_pub", "roundPx=" + roundPx + ",pix=" + array.getDimension(R.styleable.round_rect_iv_radius, 10.0f));
		array.recycle();

	}
	
	/**
	 * Draws an opaque rounded rectangle onto a transparent ARGB bitmap, then draws the source with
	 * SRC_IN, so source pixels remain only inside that shape and the corners stay transparent.
	 * Only the mask's coverage matters, not its colour.
	 */
	private Bitmap getRoundBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        
        int right = bitmap.getWidth();
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // The xfermode stays set on the shared Paint after this; onDraw resets the Paint before
        // painting on screen.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        
        return output;
    }

	public int getRound() {
		return roundPx;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {

			Bitmap b = ((BitmapDrawable) drawable).getBitmap();
			
			Bitmap bitmap = getRoundBitmap(b, roundPx);
			
			// The radius is in bitmap pixels, so it scales with the stretch: a 200-pixel-wide
			// bitmap shown 100 pixels wide with radius 10 shows corners of radius 5.
			Rect rect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect rect2 = new Rect(0, 0, getWidth(), getHeight());
            paint.reset();
            canvas.drawBitmap(bitmap, rect1, rect2, paint);
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (mRatio > 0.0f) {
			int h;

			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);

			int widthContainer = MeasureSpec.getSize(widthMeasureSpec)
					- getPaddingLeft() - getPaddingRight();
			int heightContainer = MeasureSpec.getSize(heightMeasureSpec)
					- getPaddingBottom() - getPaddingTop();

			// height follows the content width times the height/width ratio
			h = (int) ((widthContainer * mRatio) + .5f);

			// The width spec passes through unchanged. With width 300, padding 10 and 10, and
			// ratio 0.5625, h is 280 * 0.5625 + 0.5 = 158 after truncation, forced as an exact
			// height.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(h,
					MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
}
