/*
 * Collects search conditions for one data type and turns them into a request URL for the server's
 * data endpoint. The URL is the root path, the type name, a fixed field list, an optional filter
 * and an order clause. setFields adds or removes empty conditions by property index, and callers
 * then set values on the list returned by getSearchConditionData. getUrl joins it all through
 * getFilter and getOrder, and clone gives an independent copy of the conditions, type, order and
 * name.
 */
package com.drarorel.android.server;

import com.drarorel.android.cnkimobile.library.oper.CnkiServerData;
import com.drarorel.android.cnkimoble.util.DataQueryWebApi;

import java.util.ArrayList;
import java.util.List;

public class CnkiServerDataSearchConditionSet {

	public static String GetFields() {
		return "?fields=dc:title,cnki:issue,cnki:year,cnki:downloadedtime,dc:creator,cnki:citedtime,dc:source,dc:contributor,dc:source@py,dc:date,cnki:clccode,dc:description";
	}
	
	public static String GetUrlRoot()
	{
		return ServerAddr.URL_ROOT + "data/";
	}
	
	public static String GetOrder() {
		return "&order=cnki:downloadedtime desc";
	}
	
	/**
	 * With the defaults mOrder 3 and mDAesc false, this gives "&order=cnki:downloadedtime desc",
	 * the same text as GetOrder.
	 */
	public static String getOrder(int order, boolean isDesc)
	{
		String result = "&order=";
		result += CnkiServerDataSearchCondition.OrderId2String(order);
		result += " ";
		result += CnkiServerDataSearchCondition.OrderDescOrAesc(isDesc);
		return result;
	}

	private boolean isContainProperty(int property) {
		int size = mSearchConditionData.size();
		for (int i = 0; i < size; ++i) {
			if (mSearchConditionData.get(i).mProperty == property)
				return true;
		}
		return false;
	}

	public static final String UPDATE_URL_ORDER = "&order=cnki:dec";

	private List<CnkiServerDataSearchCondition> mSearchConditionData = new ArrayList<CnkiServerDataSearchCondition>();
	private int mTypeId = 0;
	private String mName = null;
	// Default order: by download count
	private int mOrder = 3;
	private boolean mDAesc = false;

	public void setOrder(int order, boolean dAesc) {
		this.mOrder = order;
		this.mDAesc = dAesc;
	}

	/**
	 * Position i of the array is taken as property index i. True adds one empty condition for it
	 * unless one exists, and false removes every condition with it. For example, {true, false,
	 * true} keeps or adds subject and title and drops fulltext.
	 */
	public void setFields(Boolean[] fieldArray) {
		int size = fieldArray.length;
		if (size == 0)
			return;
		for (int i = 0; i < size; ++i) {
			if (fieldArray[i]) {
				if (isContainProperty(i))
					continue;
				CnkiServerDataSearchCondition item = new CnkiServerDataSearchCondition();
				item.mProperty = i;
				mSearchConditionData.add(item);
			} else
				deleteByProperty(i);
		}
	}

	/**
	 * A blank or all-whitespace name leaves the current name unchanged, and a null argument throws
	 * NullPointerException from trim.
	 */
	public void setName(String aName) {
		String trimedName = aName.trim();
		if (!trimedName.isEmpty())
			this.mName = trimedName;
	}

	public void deleteByProperty(int property) {
		int size = mSearchConditionData.size();
		// Walks backwards so that removing an element does not shift the ones still to be checked.
		for (int i = size - 1; i >= 0; --i) {
			if (mSearchConditionData.get(i).mProperty == property)
				mSearchConditionData.remove(i);
		}
	}

	/**
	 * Returns the index of the first condition with a value, or size() when none has one, which
	 * getFilter treats as no filter.
	 */
	private int findFirst() {
		int size = mSearchConditionData.size();
		for (int i = 0; i < size; ++i) {
			CnkiServerDataSearchCondition item = mSearchConditionData.get(i);
			if (item.getValue() != null)
				return i;
		}
		return size;
	}

	public String getType() {
		return CnkiServerData.search_ID2String(this.mTypeId);
	}

	public int getTypeId() {
		return mTypeId;
	}

	/**
	 * Returns the live list, not a copy, and clone fills a new set through it.
	 */
	public List<CnkiServerDataSearchCondition> getSearchConditionData() {
		return mSearchConditionData;
	}

	public String getName() {
		return mName;
	}

	public void setTypeId(int typeId) {
		this.mTypeId = typeId;
	}

	public int size() {
		return this.mSearchConditionData.size();
	}

	public String getUrl() {
		String result = GetUrlRoot();
		result += getType();
		result += GetFields();
		String filter = getFilter();
		if (filter != null)
			result += filter;
		result += getOrder(mOrder, mDAesc);
		return result;
	}

	/**
	 * The first valued condition is written without a relation, and each later valued one is
	 * prefixed by its relation word. For conditions [subject "a", title null, creator "b" with
	 * RELATION_OR], the result is "&filter=cnki:subject eq " + enc(a) + " or dc:creator eq " +
	 * enc(b), where enc is urlEncodeToUTF8ForChinese. Returns null when the list is empty or no
	 * condition has a value.
	 */
	public String getFilter() {
		int dataCount = mSearchConditionData.size();
		if (dataCount <= 0)
			return null;
		int first = findFirst();
		if (first >= dataCount)
			return null;
		String result = "&filter=";
		CnkiServerDataSearchCondition item = mSearchConditionData.get(first);
		String text = CnkiServerDataSearchCondition.condition_Index2Property(item.mProperty);
		result += text;
		result += " eq ";
		result += DataQueryWebApi.urlEncodeToUTF8ForChinese(item.getValue());

		for (int i = first + 1; i < dataCount; ++i) {
			item = mSearchConditionData.get(i);
			if (item.getValue() == null)
				continue;
			String relation = CnkiServerDataSearchCondition.condition_Index2Relation(item.mRelation);
			result += " ";
			result += relation;
			result += " ";
			text = CnkiServerDataSearchCondition.condition_Index2Property(item.mProperty);
			result += text;
			result += " eq ";
			result += DataQueryWebApi.urlEncodeToUTF8ForChinese(item.getValue());
		}
		return result;
	}
	
	@Override
	public CnkiServerDataSearchConditionSet clone() {
		// Clones each condition, so edits to the copy's conditions do not touch this set's.
		CnkiServerDataSearchConditionSet setData = new CnkiServerDataSearchConditionSet();
		List<CnkiServerDataSearchCondition> searchConditionData = setData.getSearchConditionData();
		int size = mSearchConditionData.size();
		for(int i = 0; i < size; ++i) {
			CnkiServerDataSearchCondition itemData = mSearchConditionData.get(i);
			searchConditionData.add(itemData.clone());
		}
		setData.setTypeId(this.mTypeId);
		setData.setOrder(this.mOrder, this.mDAesc);
		// Guards the call because setName would throw on null, and the copy then keeps its default
		// null name.
		if (this.mName != null)
			setData.setName(this.mName);
		return setData;
	}
}
