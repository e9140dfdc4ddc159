package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import com.drarorel.android.cnkimoble.bean.ReferBook_Pub_DetailBean;
import java.util.ArrayList;

/**
 * Entries of a reference book that match the words searched in it: the entry and its column.
 */
public class Adapter_SearchInsideBook extends Adapter_ReferBook_Pub_List {

	public Adapter_SearchInsideBook(Context context, ArrayList<ReferBook_Pub_DetailBean> list) {
		super(context, list);
	}
}
