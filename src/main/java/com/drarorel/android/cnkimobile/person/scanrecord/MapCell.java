package com.drarorel.android.cnkimobile.person.scanrecord;

import com.drarorel.android.cnkimoble.bean.ParentBean;

/**
 * One entry of the reading record: the literature read (first) and its kind (second).
 */
public class MapCell {
	public final ParentBean first;
	public final Scanrecord.TYPE second;

	public MapCell(ParentBean first, Scanrecord.TYPE second) {
		this.first = first;
		this.second = second;
	}
}
