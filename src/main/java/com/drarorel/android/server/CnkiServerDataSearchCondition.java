/*
 * Maps search-condition properties and boolean relations between their integer indices and the
 * text names used in server query strings. It also holds one condition, made of a property index,
 * a relation index and a value. The index constants are the keys shared by the conversion methods.
 * CnkiServerDataSearchConditionSet uses them as array positions in setFields and to build filter
 * and order clauses. Unknown indices convert to null and unknown names to -1.
 */
package com.drarorel.android.server;

public class CnkiServerDataSearchCondition {

	static String CONDITION_SUBJECT_TEXT = "cnki:subject";
	static String CONDITION_FULLTEXT_TEXT = "cnki:fulltext";
	static String CONDITION_TITLE_TEXT = "dc:title";
	static String CONDITION_CREATOR_TEXT = "dc:creator";
	static String CONDITION_DCSUBJECTWORD_TEXT = "dc:subject";
	static String CONDITION_DESCRIPTION_TEXT = "dc:description";
	static String CONDITION_PUBLISHER_TEXT = "dc:publisher";

	/**
	 * The seven property indices run from 0 to 6 without gaps, which setFields relies on when it
	 * treats a Boolean array position as a property index.
	 */
	public static final int CONDITION_SUBJECT = 0;
	public static final int CONDITION_FULLTEXT = 1;
	public static final int CONDITION_TITLE = 2;
	public static final int CONDITION_CREATOR = 3;
	public static final int CONDITION_DCSUBJECTWORD = 4;
	public static final int CONDITION_DESCRIPTION = 5;
	public static final int CONDITION_PUBLISHER = 6;

	/**
	 * Returns null for any index outside 0–6, including the -1 that a new condition starts with.
	 */
	public static String condition_Index2Property(int index) {
		String result = null;
		switch (index) {
		case CONDITION_SUBJECT:
			result = CONDITION_SUBJECT_TEXT;
			break;
		case CONDITION_FULLTEXT:
			result = CONDITION_FULLTEXT_TEXT;
			break;
		case CONDITION_TITLE:
			result = CONDITION_TITLE_TEXT;
			break;
		case CONDITION_CREATOR:
			result = CONDITION_CREATOR_TEXT;
			break;
		case CONDITION_DCSUBJECTWORD:
			result = CONDITION_DCSUBJECTWORD_TEXT;
			break;
		case CONDITION_DESCRIPTION:
			result = CONDITION_DESCRIPTION_TEXT;
			break;
		case CONDITION_PUBLISHER:
			result = CONDITION_PUBLISHER_TEXT;
			break;
		}
		return result;
	}
	
	/**
	 * Makes an exact, case-sensitive match against the seven names, and any other string gives -1.
	 * A null property throws NullPointerException because equals is called on it.
	 */
	public static int condition_Property2Index(String property) {
		int result = -1;
		if(property.equals(CONDITION_SUBJECT_TEXT))
			result = CONDITION_SUBJECT;
		else if(property.equals(CONDITION_FULLTEXT_TEXT))
			result = CONDITION_FULLTEXT;
		else if(property.equals(CONDITION_TITLE_TEXT))
			result = CONDITION_TITLE;
		else if(property.equals(CONDITION_CREATOR_TEXT))
			result = CONDITION_CREATOR;
		else if(property.equals(CONDITION_DCSUBJECTWORD_TEXT))
			result = CONDITION_DCSUBJECTWORD;
		else if(property.equals(CONDITION_DESCRIPTION_TEXT))
			result = CONDITION_DESCRIPTION;
		else if(property.equals(CONDITION_PUBLISHER_TEXT))
			result = CONDITION_PUBLISHER;
		return result;
	}

	static final String RELATION_AND_TEXT = "and";
	static final String RELATION_OR_TEXT = "or";
	static final String RELATION_NOT_TEXT = "not";

	public static final int RELATION_AND = 0;
	public static final int RELATION_OR = 1;
	public static final int RELATION_NOT = 2;
	/**
	 * Marks a condition with no relation set. The constructor assigns it, and getFilter reads a
	 * relation only for conditions after the first one that has a value.
	 */
	public static final int RELATION_NULL = -1;

	/**
	 * Like condition_Index2Property, returns null for an index it does not know, such as
	 * RELATION_NULL.
	 */
	public static String condition_Index2Relation(int index) {
		String result = null;
		switch (index) {
		case RELATION_AND:
			result = RELATION_AND_TEXT;
			break;
		case RELATION_OR:
			result = RELATION_OR_TEXT;
			break;
		case RELATION_NOT:
			result = RELATION_NOT_TEXT;
			break;
		}
		return result;
	}
	
	public static int condition_Relation2Index(String relation) {
		int result = -1;
		if(relation.equals(RELATION_AND_TEXT))
			result = RELATION_AND;
		else if(relation.equals(RELATION_OR_TEXT))
			result = RELATION_OR;
		else if(relation.equals(RELATION_NOT_TEXT))
			result = RELATION_NOT;
		return result;
	}

	final static String RELATION_AND_TEXT_CHINESE = "\ufffd\ufffd\ufffd\ufffd";
	final static String RELATION_OR_TEXT_CHINESE = "\ufffd\ufffd\ufffd\ufffd";
	final static String RELATION_NOT_TEXT_CHINESE = "\ufffd\ufffd";

	public static String condition_Index2RelationChinese(int index) {
		String result = null;
		switch (index) {
		case RELATION_AND:
			result = RELATION_AND_TEXT_CHINESE;
			break;
		case RELATION_OR:
			result = RELATION_OR_TEXT_CHINESE;
			break;
		case RELATION_NOT:
			result = RELATION_NOT_TEXT_CHINESE;
			break;
		}
		return result;
	}

	/**
	 * Maps a sort id to the property the server orders by: 0 reuses the subject name, 1 to 3 pick
	 * date, cited count and download count, and any other id gives null. The set's default id 3
	 * yields "cnki:downloadedtime".
	 */
	public static String OrderId2String(int orderId) {
		switch(orderId) {
		case 0:
			return CONDITION_SUBJECT_TEXT;
		case 1:
			return "dc:date";
		case 2:
			return "cnki:citedtime";
		case 3:
			return "cnki:downloadedtime";
		}
		return null;
	}
	
	public static String OrderDescOrAesc(boolean isDesc)
	{
		return isDesc?"asc":"desc";
	}
	
	/**
	 * Stays null until setText is called, and getFilter skips conditions whose value is still
	 * null.
	 */
	private String mValue;
	/**
	 * Holds one of the CONDITION_* indices, or -1 while unset.
	 */
	public int mProperty;
	public int mRelation;
	
	public CnkiServerDataSearchCondition()
	{
		mValue = null;
		mProperty = -1;
		mRelation = CnkiServerDataSearchCondition.RELATION_NULL;
	}
	
	public String getValue() {
		return mValue;
	}

	public void setText(String value) {
		this.mValue = value;
	}
	
	@Override
	public CnkiServerDataSearchCondition clone() {
		CnkiServerDataSearchCondition itemData = new CnkiServerDataSearchCondition();
		itemData.mProperty = this.mProperty;
		itemData.mRelation = this.mRelation;
		itemData.mValue = this.mValue;
		return itemData;
	}
}
