package com.drarorel.android.cnkimobile.library.oper;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.Map;
import java.util.Vector;

public abstract class BookListBaseAdapter extends BaseAdapter {
	public boolean editing = false;

	public abstract void clear();

	/**
	 * An empty keyword restores the full list. Name and keyword are both lowercased, so "java" and
	 * "Java" both match "Java Notes". Items without a Name are dropped.
	 */
	public void search(String keyword) {
		if (keyword.isEmpty())
			books = mAllBooks;
		else {
			books = new Vector<Map<String, Object>>();
			int len = mAllBooks.size();
			for (int i = 0; i < len; ++i) {
				Map<String, Object> fDataItem = mAllBooks.get(i);
				Object objValue = fDataItem.get("Name");
				if (null != objValue) {
					if ((new String(objValue.toString())).toLowerCase().indexOf(keyword.toLowerCase()) >= 0) {
						books.add(fDataItem);
					}
				}
			}
		}
		this.notifyDataSetChanged();
	}

	public LayoutInflater mInflater;
	public Vector<Map<String, Object>> books;
	public Vector<Map<String, Object>> mAllBooks;
}
