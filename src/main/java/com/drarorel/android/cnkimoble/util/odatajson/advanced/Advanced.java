/*
 * Groups three independently settable lists of BaseData, BaseMatch and BaseRelation entries in one
 * mutable holder. No getter creates a list, so each returns null until its setter has run.
 */
package com.drarorel.android.cnkimoble.util.odatajson.advanced;

import java.util.List;

public class Advanced {

	private List<BaseData> mDataList;
	private List<BaseMatch> mMatchList;
	private List<BaseRelation> mRelationList;

	public List<BaseData> getDataList() {
		return mDataList;
	}

	public List<BaseMatch> getMatchList() {
		return mMatchList;
	}

	public List<BaseRelation> getRelationList() {
		return mRelationList;
	}

	public void setDataList(List<BaseData> data) {
		this.mDataList = data;
	}

	public void setMatchList(List<BaseMatch> match) {
		this.mMatchList = match;
	}

	public void setRelationList(List<BaseRelation> relation) {
		this.mRelationList = relation;
	}
}
