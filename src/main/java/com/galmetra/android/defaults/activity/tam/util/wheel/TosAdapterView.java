/*
 * A vertical LinearLayout with one child per adapter item. fillViews rebuilds every child whenever
 * the adapter is set or reports a change. Tapping a child calls setSelection with its position,
 * which clamps the position, rebuilds the children and then tells the listener. The selected
 * position is kept across adapter changes.
 */
package com.galmetra.android.defaults.activity.tam.util.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * 滚轮的基类：holds the adapter's views in a column, the selected position and its listener.
 */
public class TosAdapterView<T extends Adapter> extends LinearLayout {

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	private T mAdapter;
	private int mSelectedPosition = 0;
	private OnItemSelectedListener mOnItemSelectedListener;
	/**
	 * Rebuilds on notifyDataSetChanged; onInvalidated is not overridden.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}
	};

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(T adapter) {
		// The old adapter is unregistered first so its later changes no longer rebuild this view;
		// a null adapter throws on the next line.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		fillViews();
	}

	public T getAdapter() {
		return mAdapter;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	public void setSelection(int position) {
		// With no adapter or no items, the listener is told nothing is selected and the stored
		// position stays unchanged.
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			if (mOnItemSelectedListener != null) {
				mOnItemSelectedListener.onNothingSelected(this);
			}
			return;
		}
		// For example, with 5 items, position 7 becomes 4 and -1 becomes 0.
		mSelectedPosition = Math.max(0, Math.min(position, count - 1));
		// Children are rebuilt before notifying, so getChildAt returns the new view; child index
		// equals item position.
		fillViews();
		if (mOnItemSelectedListener != null) {
			mOnItemSelectedListener.onItemSelected(this, getChildAt(mSelectedPosition), mSelectedPosition,
					mAdapter.getItemId(mSelectedPosition));
		}
	}

	private void fillViews() {
		removeAllViews();
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			final int position = i;
			// Passes no convertView, so every rebuild asks the adapter for a new view for every
			// item.
			View child = mAdapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is captured per child, so a tap selects that row.
					setSelection(position);
				}
			});
			addView(child);
		}
	}
}
