/*
 * Lets the user drag a rubber-band rectangle over the view and sends its corners through
 * PageRender.SendMessage under mBackId. A touch down records the start corner, each move updates
 * the live corner and redraws it in onDraw, and either a release or a move outside mWidth by
 * mHeight fixes the final corner. mStep tracks the gesture: 0 idle, 1 pressed, 2 dragged.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drarorel.android.cajreader.PageRender;

import java.util.Vector;

public class DrawView extends View {
	/**
	 * Identifier passed as the first argument of SendMessage when a selection completes.
	 */
	private int mBackId;
	private Paint paint;
	private int mStep;
	private int mLastx2;
	private int mLasty2;
	private int mShareStartX;
	private int mShareStartY;
	private int mShareFinalX;
	private int mShareFinalY;
	/**
	 * Bounds used by onTouchEvent to end a drag; only the four-argument constructor sets them, so
	 * with the attribute constructor they stay 0 and the first move ends the selection.
	 */
	private int mWidth;
	private int mHeight;

	public DrawView(Context context, AttributeSet set) {
		super(context);
		paint = new Paint(Paint.DITHER_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.0f);
		paint.setColor(Color.BLUE);
		paint.setAntiAlias(true);
		setSize(500, 500);
	}

	public DrawView(Context context, int width, int height, int backId) {
		super(context);
		mBackId = backId;
		mWidth = width;
		mHeight = height;
		paint = new Paint(Paint.DITHER_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.0f);
		paint.setColor(Color.BLUE);
		paint.setAntiAlias(true);
		mStep = 0;
	}

	public void setSize(int width, int height) {

	}

	/**
	 * Swaps the corners so x1,y1 is top-left, then sets outline pixels one by one; corners (10,5)
	 * and (4,9) give rows 5 and 9 over x 4..9 and columns 4 and 10 over y 5..8. Every pixel must
	 * lie inside the bitmap, or setPixel throws.
	 */
	private Bitmap drawRectangle(Bitmap bitmap, int x1, int y1, int x2, int y2) {
		if (bitmap == null)
			return null;

		int dx;
		int dy;
		int i;
		int j;

		if (x2 > x1) {
			dx = x2 - x1;
		} else {
			dx = x1 - x2;
			j = x2;
			x2 = x1;
			x1 = j;
		}

		if (y2 > y1) {
			dy = y2 - y1;
		} else {
			dy = y1 - y2;
			j = y2;
			y2 = y1;
			y1 = j;
		}

		for (i = x1; i < (x1 + dx); i++) {
			bitmap.setPixel(i, y1, Color.BLUE);
			bitmap.setPixel(i, y1 + dy, Color.BLUE);
		}

		for (i = y1; i < (y1 + dy); i++) {
			bitmap.setPixel(x1, i, Color.BLUE);
			bitmap.setPixel(x1 + dx, i, Color.BLUE);
		}

		return bitmap;

	}

	/**
	 * Walks the same outline as drawRectangle but writes transparent pixels.
	 */
	private Bitmap eraseRectangle(Bitmap bitmap, int x1, int y1, int x2, int y2) {
		if (bitmap == null)
			return null;

		int dx;
		int dy;
		int i;
		int j;

		if (x2 > x1) {
			dx = x2 - x1;
		} else {
			dx = x1 - x2;
			j = x2;
			x2 = x1;
			x1 = j;
		}

		if (y2 > y1) {
			dy = y2 - y1;
		} else {
			dy = y1 - y2;
			j = y2;
			y2 = y1;
			y1 = j;
		}

		for (i = x1; i < (x1 + dx); i++) {
			bitmap.setPixel(i, y1, Color.TRANSPARENT);
			bitmap.setPixel(i, y1 + dy, Color.TRANSPARENT);
		}

		for (i = y1; i < (y1 + dy); i++) {
			bitmap.setPixel(x1, i, Color.TRANSPARENT);
			bitmap.setPixel(x1 + dx, i, Color.TRANSPARENT);
		}

		return bitmap;
	}

	/**
	 * Returns to the idle step and requests a redraw; the recorded corners are left as they are.
	 */
	public void eraseLast() {
		invalidate();
		mStep = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// sort() orders the corners so dragging up or left still gives a valid rectangle; a zero
		// width or height draws nothing.
		Rect r = new Rect();
		r.set(mShareStartX, mShareStartY, mLastx2, mLasty2);
		r.sort();
		if (r.isEmpty() == false) {
			canvas.drawRect(r, paint);
		}
	}

	/**
	 * A selection with no width or height is dropped; otherwise the corners are sent as start x,
	 * start y, final x, final y.
	 */
	private void endSelect() {
		mStep = 0;
		if (mShareStartX == mShareFinalX || mShareStartY == mShareFinalY) {
			return;
		}

		Vector v = new Vector();
		v.add(mShareStartX);
		v.add(mShareStartY);
		v.add(mShareFinalX);
		v.add(mShareFinalY);
		PageRender.SendMessage(mBackId, 0, 0, v);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking strips the pointer-index bits so secondary-pointer events compare by kind only.
		int action = event.getAction() & event.ACTION_MASK;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mShareStartX = (int) event.getX();
			mShareStartY = (int) event.getY();
			mLastx2 = (int) event.getX();
			mLasty2 = (int) event.getY();
			mStep = 1;

			break;
		case MotionEvent.ACTION_MOVE:
			if (mStep == 0)
				break;

			int x = (int) event.getX();
			int y = (int) event.getY();
			// leaving the view ends the selection at the last valid point
			if (x < 0 || y < 0 || x >= mWidth || y >= mHeight) {
				mShareFinalX = mLastx2;
				mShareFinalY = mLasty2;
				endSelect();
				break;
			}

			mLastx2 = (int) event.getX();
			mLasty2 = (int) event.getY();
			invalidate();
			mStep = 2;
			break;
		case MotionEvent.ACTION_UP:

			// Only a real drag counts: a tap leaves mStep at 1, so its release does nothing.
			if (mStep == 2) {
				mShareFinalX = (int) event.getX();
				mShareFinalY = (int) event.getY();

				if (mShareFinalX == mShareStartX
						|| mShareFinalY == mShareStartY) {
					eraseLast();
				} else {
					endSelect();
				}
			}

			break;
		}

		return true;
	}

	public int getX1() {
		return mShareStartX;
	}

	public int getY1() {
		return mShareStartY;
	}

	public int getX2() {
		return mShareFinalX;
	}

	public int getY2() {
		return mShareFinalY;
	}
}
