/*
 * Collects search conditions for one resource type and turns them into query-string pieces.
 * getFilter joins the conditions that have a value into a like expression, and getOrder, GetFields
 * and GetOrder supply order and field parameters. getSearchConditionData returns the live list, so
 * changes made through it show in getFilter.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

public class CnkiServerDataSearchConditionSet {
	public static final String UPDATE_URL_ORDER = "&order=cnki:dec";

	public static class SearchCondition {
		public String type;
		public String operator;
		public String content;
	}

	/**
	 * Which 2 with isAesc false gives &order=cnki:citedtime desc; an unknown which puts the text
	 * null where the field goes.
	 */
	public static String getOrder(int which, boolean isAesc) {
		return "&order=" + CnkiServerDataSearchCondition.OrderId2String(which) + " " + CnkiServerDataSearchCondition.OrderDescOrAesc(isAesc);
	}

	private List<CnkiServerDataSearchCondition> mSearchConditionData = new ArrayList<CnkiServerDataSearchCondition>();

	private int mTypeId = CnkiServerData.LITERATURES_ID;
	private String mName = null;
	private int mOrder = 3;
	private boolean mDAesc = false;

	public CnkiServerDataSearchConditionSet() {
	}

	public void add(CnkiServerDataSearchCondition condition) {
		mSearchConditionData.add(condition);
	}

	public void deleteByProperty(int property) {
		int size = mSearchConditionData.size();
		// Walks backwards so that a removal does not shift the next element past the loop index,
		// which lets every condition with the property be removed.
		for (int i = size - 1; i >= 0; i--) {
			if (mSearchConditionData.get(i).mProperty == property) {
				mSearchConditionData.remove(i);
			}
		}
	}

	/**
	 * Returns the index of the first condition whose value is set, or the list size when none is.
	 */
	private int findFirst() {
		int size = mSearchConditionData.size();
		int i;
		for (i = 0; i < size; i++) {
			if (mSearchConditionData.get(i).getValue() != null) {
				break;
			}
		}
		return i;
	}

	/**
	 * Returns null when no condition has a value. Otherwise it writes each valued condition as
	 * Property like value, with the relation text of each later one between them; the first one's
	 * relation is never read. For type 0, values x on entry 1 and y on entry 2 with relation 1
	 * give Subject like x or KeyWords like y.
	 */
	public String getFilter() {
		String result = "";
		int size = mSearchConditionData.size();
		if (size <= 0)
			return null;
		int first = findFirst();
		if (first >= size)
			return null;
		CnkiServerDataSearchCondition condition = mSearchConditionData
				.get(first);
		result += CnkiServerDataSearchCondition.condition_Index2Property(
				getTypeId(), condition.mProperty)
				+ " like " + condition.getValue();
		for (int i = first + 1; i < size; i++) {
			condition = mSearchConditionData.get(i);
			if (condition.getValue() != null) {
				result += " "
						+ CnkiServerDataSearchCondition
								.condition_Index2Relation(condition.mRelation)
						+ " ";
				result += CnkiServerDataSearchCondition.condition_Index2Property(
						getTypeId(), condition.mProperty)
						+ " like " + condition.getValue();
			}
		}
		return result;
	}

	public String getName() {
		return mName;
	}

	public List<CnkiServerDataSearchCondition> getSearchConditionData() {
		return mSearchConditionData;
	}

	public String getType() {
		return CnkiServerData.search_ID2String(mTypeId);
	}

	public int getTypeId() {
		return mTypeId;
	}

	private boolean isContainProperty(int property) {
		int size = mSearchConditionData.size();
		for (int i = 0; i < size; i++) {
			CnkiServerDataSearchCondition searchConditionTmp = mSearchConditionData
					.get(i);
			if (searchConditionTmp.mProperty == property) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Position i stands for property index i: true adds an empty condition unless one exists, and
	 * false deletes every condition for i; conditions that already exist keep their values.
	 */
	public void setFields(Boolean[] fields) {
		int size = fields.length;
		if (size == 0)
			return;
		for (int i = 0; i < size; i++) {
			if (fields[i]) {
				if (!isContainProperty(i)) {
					CnkiServerDataSearchCondition searchCondition = new CnkiServerDataSearchCondition();
					searchCondition.mProperty = i;
					mSearchConditionData.add(searchCondition);
				}
			} else {
				deleteByProperty(i);
			}
		}
	}

	/**
	 * A name that is blank after trimming leaves the previous name in place.
	 */
	@SuppressLint("NewApi")
	public void setName(String name) {
		String tempName = name.trim();
		if (!tempName.isEmpty()) {
			mName = tempName;
		}
	}

	public void setOrder(int orderForm, boolean isDesc) {
		mOrder = orderForm;
		mDAesc = isDesc;
	}

	public void setTypeId(int id) {
		mTypeId = id;
	}

	public int size() {
		return mSearchConditionData.size();
	}

	/**
	 * Copies each condition through its own clone, so edits to the copy's conditions leave this
	 * set unchanged; the name is passed through setName.
	 */
	@Override
	public CnkiServerDataSearchConditionSet clone() {
		CnkiServerDataSearchConditionSet newSet = new CnkiServerDataSearchConditionSet();
		List<CnkiServerDataSearchCondition> dataSet = newSet
				.getSearchConditionData();
		int size = mSearchConditionData.size();
		for (int i = 0; i < size; i++) {
			dataSet.add(mSearchConditionData.get(i).clone());
		}
		newSet.setTypeId(mTypeId);
		newSet.setOrder(mOrder, mDAesc);
		if (mName != null) {
			newSet.setName(mName);
		}
		return newSet;
	}

	public static String GetFields() {
		return "?fields=dc:title,cnki:issue,cnki:year,cnki:downloadedtime,dc:creator,cnki:citedtime,dc:source,dc:contributor,dc:source@py,dc:date,cnki:clccode,dc:description";
	}

	public static String GetOrder() {
		return "&order=cnki:downloadedtime desc";
	}
}
