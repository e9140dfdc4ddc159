/*
 * Draws a circular progress indicator: a disc filled from either a colour or a drawable, then an
 * arc or pie slice for progress, then an optional centred percentage. Styling is read once from
 * XML attributes in the constructor. Progress and max are guarded by the object's lock, and
 * setProgress posts its redraw, so it can be called from a worker thread. The integer roundColor
 * doubles as a switch: its sentinel value means the disc is painted from mRoundDrawable.
 */
package com.drarorel.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.MyLog;

public class RoundProgressBar extends View {

	private Paint paint = new Paint();
	private int roundColor;
	private int maxInt;
	private int progress;


	private boolean textIsDisplayable;
	private float roundWidth;

	private int textColor;
	private float textSize;

	private float mSpacing;

	public static final int STROKE = 0;
	public static final int FILL = 1;
	private int style;

	private int roundProgressColor;

	/**
	 * Used only while roundColor holds the sentinel set in the constructor; otherwise it stays
	 * null.
	 */
	private Drawable mRoundDrawable;

	private String TAG = RoundProgressBar.class.getSimpleName();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Every attribute is read here once and the array is recycled at the end; later changes
		// come only through the setters.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		roundProgressColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_roundProgressColor, Color.RED);

		TypedValue ty = new TypedValue();
		mTypedArray.getValue(R.styleable.RoundProgressBar_roundColor, ty);
		MyLog.v(TAG, "ty.type = " + ty.type + ",ty.string = " + ty.string
				+ ",ty.resrouceId = " + ty.resourceId);
		// roundColor may be a plain colour or a resource reference: a value with no string form or
		// no resource id is read as a colour (green if absent), and a resource reference is loaded
		// as a drawable.
		if (TextUtils.isEmpty(ty.string) || ty.resourceId == 0) {
			roundColor = mTypedArray.getColor(
					R.styleable.RoundProgressBar_roundColor, Color.GREEN);
			mRoundDrawable = null;
		} else {

			mRoundDrawable = mTypedArray
					.getDrawable(R.styleable.RoundProgressBar_roundColor);
			MyLog.v(TAG,
					"mProgressDrawable = "
							+ mRoundDrawable.getClass().getName());
			// marks that the background is drawn from mRoundDrawable
			roundColor = Integer.MAX_VALUE;
		}

		textColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_textColor, Color.GREEN);
		// The fallbacks are raw pixel values (15 for text, 5 for ring width) and are not scaled
		// for density; the default style 0 is STROKE.
		textSize = mTypedArray.getDimension(
				R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(
				R.styleable.RoundProgressBar_roundWidth, 5);
		maxInt = mTypedArray.getInteger(R.styleable.RoundProgressBar_maxInt,
				100);
		textIsDisplayable = mTypedArray.getBoolean(
				R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
		mSpacing = mTypedArray.getDimension(
				R.styleable.RoundProgressBar_spacing, 0);

		mTypedArray.recycle();

	}

	public int getCricleColor() {
		return roundColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public synchronized int getMax() {
		return maxInt;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public float getSpacing() {
		return mSpacing;
	}

	public int getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		paint.setAntiAlias(true);
		// The centre comes from the width alone and is used for both x and y. With width 100,
		// roundWidth 5 and spacing 2, centre is 50 and the disc radius is 43.
		float centre = getWidth() / 2;
		int radius = (int) (centre - roundWidth - mSpacing);
		if (roundColor != Integer.MAX_VALUE) {
			paint.setColor(roundColor);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(0);
			canvas.drawCircle(centre, centre, radius, paint);
		} else {
			mRoundDrawable.setBounds(0, 0, getWidth(), getWidth());
			// Renders the drawable into an offscreen bitmap sized by the view width, using the
			// 16-bit format only when the drawable reports itself opaque. The disc is then painted
			// through a clamped shader, so the image fills the circle.
			Bitmap bmp = Bitmap
					.createBitmap(getWidth(), getWidth(),
							mRoundDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									: Bitmap.Config.RGB_565);
			Canvas tmpCanvas = new Canvas(bmp);
			mRoundDrawable.draw(tmpCanvas);
			BitmapShader mBitmapShader = new BitmapShader(bmp,
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			paint.setShader(mBitmapShader);
			canvas.drawCircle(centre, centre, radius, paint);
			bmp.recycle();
		}


		// Clears the shader so the progress arc and text are painted in plain colours, not with
		// the background image.
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);

		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		// The arc's bounding square is inset by the ring width on every side; for width 100 and
		// roundWidth 5 it spans 5 to 95.
		RectF oval = new RectF(0.0f + roundWidth, 0.0f + roundWidth, getWidth()
				- roundWidth, getWidth() - roundWidth);

		switch (style) {
		case STROKE: {
			paint.setStyle(Paint.Style.STROKE);
			// The multiplication comes before the division so integer math keeps precision.
			// Progress 25 of 100 sweeps 360*25/100 = 90 degrees clockwise from three o'clock. Max
			// 0 skips the arc, which avoids dividing by zero.
			if (maxInt != 0)
				canvas.drawArc(oval, 0, 360 * progress / maxInt, false, paint);
			break;
		}
		case FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Pie mode draws nothing at zero progress, and also nothing at max 0.
			if (progress != 0 && maxInt != 0)
				canvas.drawArc(oval, 0, 360 * progress / maxInt, true, paint);
			break;
		}
		}

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// Uses float division, then truncates: progress 33 of 100 gives 33, and 2 of 3 gives 66.
		int percent = (int) ((float) progress / (float) maxInt * 100);
		String percentText = percent + "%";
		float textWidth = paint.measureText(percentText);
		if (textIsDisplayable) {

			// Centres the text horizontally by its measured width and moves the baseline down half
			// the text size to come close to vertical centring.
			canvas.drawText(percentText, centre - textWidth / 2, centre
					+ textSize / 2, paint);
		}

		// Resets the shared Paint so this pass's colour, stroke, typeface and text size do not
		// carry into the next draw.
		paint.reset();
	}

	/**
	 * This setter and the other colour, width, spacing and text setters only store the value; none
	 * of them invalidates, so the view changes on the next redraw.
	 */
	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.maxInt = max;
	}

	/**
	 * Negatives throw, and values above max are clamped, so 150 with max 100 stores 100. The
	 * redraw is posted rather than run directly.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("mPbLoadData not less than 0");
		}
		if (progress > maxInt) {
			progress = maxInt;
		}
		if (progress <= maxInt) {
			this.progress = progress;
			postInvalidate();
		}
	}

	/**
	 * Swaps the background image and posts a redraw; onDraw uses the image only while roundColor
	 * holds the sentinel.
	 */
	public synchronized void setRoundDrawable(Drawable d) {
		mRoundDrawable = d;
		postInvalidate();
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setSpacing(float spacing) {
		this.mSpacing = spacing;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

}
