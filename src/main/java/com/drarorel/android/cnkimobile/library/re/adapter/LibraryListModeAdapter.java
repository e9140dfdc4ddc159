/*
 * Abstract base for RecyclerView swipe adapters that show book lists. It holds the state its
 * subclasses share: the row Vector, the click and swipe-menu listeners, the edit flag and the
 * search key. onDone and close do nothing here and exist for subclasses to override.
 */
package com.drarorel.android.cnkimobile.library.re.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.drarorel.android.cnkimobile.library.re.ISwipeMenuClickListener;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.library.re.view.IBookListClickListener;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.Vector;

public abstract class LibraryListModeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerSwipeAdapter<VH> {

	/**
	 * Uses the runtime class, so each subclass logs under its own name.
	 */
	protected String TAG = this.getClass().getSimpleName();
	
	protected Vector<CnkiTreeMap<String, Object>> mData;
	protected Context mContext;
	protected IBookListClickListener mListener;
	protected boolean mEdit = false;
	protected ISwipeMenuClickListener mSwipeListener;
	protected String mSearchKey;
	
	public void onDone() {}
	public void close() {}
	
	public void setData(Vector<CnkiTreeMap<String, Object>> data) {
		mData = data;
	}
	
	/**
	 * Returns the same Vector that was passed to setData, not a copy.
	 */
	public Vector<CnkiTreeMap<String, Object>> getData() {
		return mData;
	}
	
	public void setSearchKey(String string) {
		mSearchKey = string;
	}
	
	@Override
	public int getItemCount() {
		// Reports 0 until setData supplies a list.
		return mData == null ? 0 : mData.size();
	}

	public void setClickListener(IBookListClickListener l) {
		mListener = l;
	}
	
	public void setSwipeClickListener(ISwipeMenuClickListener l) {
		mSwipeListener = l;
	}
	
	/**
	 * Only stores the flag. The caller must refresh the list for rows to pick it up.
	 */
	public void setEditable(boolean editable) {
		mEdit = editable;
	}

}
