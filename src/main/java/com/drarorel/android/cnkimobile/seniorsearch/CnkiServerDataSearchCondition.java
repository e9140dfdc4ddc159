/*
 * Describes one search condition as a property index, a relation index and a value, with static
 * tables that translate between those indices and the text used in query strings.
 * condition_Property2Index and condition_Relation2Index turn text into indices and return -1 when
 * nothing matches. The condition_Index2* methods turn indices back into text and return null for
 * indices without an entry, and OrderId2String and OrderDescOrAesc give the field and direction of
 * a sort clause.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

public class CnkiServerDataSearchCondition {
	public static final int CONDITION_SUBJECT = 0;
	public static final int CONDITION_FULLTEXT = 1;
	public static final int CONDITION_TITLE = 2;
	public static final int CONDITION_CREATOR = 3;
	public static final int CONDITION_DCSUBJECTWORD = 4;
	public static final int CONDITION_DESCRIPTION = 5;
	public static final int CONDITION_PUBLISHER = 6;

	/**
	 * Maps a sort choice to the property it sorts by: 0 subject, 1 date, 2 cited count, 3 download
	 * count; any other value gives null.
	 */
	public static String OrderId2String(int which) {
		switch (which) {
		case 0:
			return CnkiServerDataSearchCondition.CONDITION_SUBJECT_TEXT;
		case 1:
			return CnkiServerData.RDFPROPERTY_DATE;
		case 2:
			return CnkiServerData.RDFPROPERTY_CITEDTIME;
		case 3:
			return CnkiServerData.RDFPROPERTY_DOWNTIME;
		}
		return null;
	}

	public static String OrderDescOrAesc(boolean isAesc) {
		if (isAesc) {
			return "asc";
		}
		return "desc";
	}

	/**
	 * Each text here matches the CONDITION_* index of the same name in condition_Property2Index,
	 * so dc:title gives 2.
	 */
	static String CONDITION_SUBJECT_TEXT = "cnki:subject";
	static String CONDITION_FULLTEXT_TEXT = "cnki:fulltext";
	static String CONDITION_TITLE_TEXT = "dc:title";
	static String CONDITION_CREATOR_TEXT = "dc:creator";
	static String CONDITION_DCSUBJECTWORD_TEXT = "dc:subject";
	static String CONDITION_DESCRIPTION_TEXT = "dc:description";
	static String CONDITION_PUBLISHER_TEXT = "dc:publisher";

	static final String RELATION_AND_TEXT = "and";
	static final String RELATION_OR_TEXT = "or";
	static final String RELATION_NOT_TEXT = "not";
	static final String RELATION_AND_TEXT_CHINESE = "\ufffd\ufffd\ufffd\ufffd";
	static final String RELATION_OR_TEXT_CHINESE = "\ufffd\ufffd\ufffd\ufffd";
	static final String RELATION_NOT_TEXT_CHINESE = "\ufffd\ufffd";

	/**
	 * RELATION_NULL marks a condition with no relation; condition_Index2Relation gives null for
	 * it, as for any value outside 0 to 2.
	 */
	public static final int RELATION_NULL = -1;
	public static final int RELATION_AND = 0;
	public static final int RELATION_OR = 1;
	public static final int RELATION_NOT = 2;

	public static final String RDFPROPERTY_DOWNTIME = "cnki:downloadedtime";
	public static final String RDFPROPERTY_CITEDTIME = "cnki:citedtime";
	public static final String RDFPROPERTY_DATE = "dc:date";

	/**
	 * Compares property against each condition text in turn and returns the first matching index,
	 * so dc:creator gives 3. Unknown text gives -1, and a null property throws because equals is
	 * called on it.
	 */
	public static int condition_Property2Index(String property) {
		if (property.equals(CONDITION_SUBJECT_TEXT)) {
			return CnkiServerDataSearchCondition.CONDITION_SUBJECT;
		} else if (property.equals(CONDITION_FULLTEXT_TEXT)) {
			return CnkiServerDataSearchCondition.CONDITION_FULLTEXT;
		} else if (property.equals(CONDITION_TITLE_TEXT)) {
			return CnkiServerDataSearchCondition.CONDITION_TITLE;
		} else if (property.equals(CONDITION_CREATOR_TEXT)) {
			return CnkiServerDataSearchCondition.CONDITION_CREATOR;
		} else if (property.equals(CONDITION_DCSUBJECTWORD_TEXT)) {
			return CnkiServerDataSearchCondition.CONDITION_DCSUBJECTWORD;
		} else if (property.equals(CONDITION_DESCRIPTION_TEXT)) {
			return CnkiServerDataSearchCondition.CONDITION_DESCRIPTION;
		} else if (property.equals(CONDITION_PUBLISHER_TEXT)) {
			return CnkiServerDataSearchCondition.CONDITION_PUBLISHER;
		} else {
			return -1;
		}
	}

	/**
	 * Accepts only the lower-case texts and, or and not, giving 0, 1 and 2; anything else,
	 * upper-case included, gives -1.
	 */
	public static int condition_Relation2Index(String operator) {
		if (operator.equals(RELATION_AND_TEXT)) {
			return CnkiServerDataSearchCondition.RELATION_AND;
		} else if (operator.equals(RELATION_OR_TEXT)) {
			return CnkiServerDataSearchCondition.RELATION_OR;
		} else if (operator.equals(RELATION_NOT_TEXT)) {
			return CnkiServerDataSearchCondition.RELATION_NOT;
		} else {
			return -1;
		}
	}

	private String mValue = null;

	/**
	 * Index passed to condition_Index2Property together with the set's type id; -1 means not
	 * chosen yet.
	 */
	public int mProperty = -1;

	/**
	 * One of the RELATION_* indices, joining this condition to the one before it in a filter; -1
	 * means none.
	 */
	public int mRelation = -1;

	public CnkiServerDataSearchCondition() {
	}

	public String getValue() {
		return mValue;
	}

	public void setText(String condition) {
		this.mValue = condition;
	}

	/**
	 * Builds a fresh condition and copies the three fields without calling Object.clone, so
	 * Cloneable is not needed. The value string is shared between the copies, and strings cannot
	 * change.
	 */
	@Override
	public CnkiServerDataSearchCondition clone() {
		CnkiServerDataSearchCondition newCondition = new CnkiServerDataSearchCondition();
		newCondition.mProperty = mProperty;
		newCondition.mRelation = mRelation;
		newCondition.mValue = mValue;
		return newCondition;
	}

	/**
	 * Looks up the field name for entry which of resource type typeId, and each type has its own
	 * order: for types 0 and 1 entry 0 is Title, while for type 4 entry 0 is Subject. Pairs
	 * without an entry give null, among them type 7 entry 2, any type below 0 or above 9, and any
	 * entry past a type's last one.
	 */
	public static String condition_Index2Property(int typeId, int which) {
		if (typeId == 0 || typeId == 1) {
			if (which == 0) {
				return "Title";
			}
			if (which == 1) {
				return "Subject";
			}
			if (which == 2) {
				return "KeyWords";
			}
			if (which == 3) {
				return "Summary";
			}
			if (which == 4) {
				return "FullText";
			}
			if (which == 5) {
				return "ClcCode";
			}
		} else if (typeId == 2 || typeId == 3) {
			if (which == 0) {
				return "Title";
			} else if (which == 1) {
				return "Subject";
			} else if (which == 2) {
				return "KeyWords ";
			} else if (which == 3) {
				return "Summary";
			} else if (which == 4) {
				return "Directory";
			} else if (which == 5) {
				return "FullText";
			} else if (which == 6) {
				return "ClcCode";
			} else if (which == 7) {
				return "ProfessionalName";
			}
		} else if (typeId == 4) {
			if (which == 0) {
				return "Subject";
			} else if (which == 1) {
				return "Title";
			} else if (which == 2) {
				return "KeyWords";
			} else if (which == 3) {
				return "Summary";
			} else if (which == 4) {
				return "FullText";
			}
		} else if (typeId == 5) {
			if (which == 0) {
				return "Subject";
			} else if (which == 1) {
				return "Title";
			} else if (which == 2) {
				return "KeyWords";
			} else if (which == 3) {
				return "FullText";
			}
		} else if (typeId == 6) {
			if (which == 0) {
				return "StandardName@CN";
			} else if (which == 1) {
				return "StandardNo";
			} else if (which == 2) {
				return "KeyWords";
			} else if (which == 3) {
				return "Summary";
			} else if (which == 4) {
				return "FullText";
			} else if (which == 5) {
				return "DraftingUnit";
			} else if (which == 6) {
				return "ChinaStandardClassificationNo";
			} else if (which == 7) {
				return "InternationalStandardClassificationNo";
			}
		}else if (typeId == 7) {
			if (which == 0) {
				return "Title";
			} else if (which == 1) {
				return "FullText";
			} else if (which == 3) {
				return "Date";
			} else if (which == 4) {
				return "Creator";
			} else if (which == 5) {
				return "ChiefEditor";
			}else if (which == 6) {
				return "FileName";
			}else if (which == 7) {
				return "Volume";
			}
		}else if(typeId == 8){
			if(which==0){
				return "CategoryName";
			}else if(which==1){
				return "KeyWords";
			}
			else if(which==2){
				return "Description";
			}
			else if(which==3){
				return "ClcCode";
			}
			else if(which==4){
				return "SubjectClassNumber";
			}
			else if(which==5){
				return "Creator";
			}
			else if(which==6){
				return "Contributor";
			}
		}
		else if(typeId==9){
			if(which==0){
				return "CategoryName";
			}else if (which==1){
				return "KeyWords";
			}else if(which==2){
				return "Summary";
			}else if(which==3){
				return "ApplicationNumber";
			}else if(which==4){
				return "PublicationNumber";
			}else if(which==5){
				return "Claspatente";
			}else if(which==6){
				return "MainClaspatentse";
			}else if(which==7){
				return "Applicant";
			}else if(which==8){
				return "Creator";
			}else if(which==9){
				return "Priority";
			}
		}
		return null;
	}

	/**
	 * Type-independent lookup over four fields: 0 Title, 1 KeyWords, 2 Creator, 3 Subject; other
	 * values give null.
	 */
	public static String condition_Index2Property(int which) {
		if (which == 0) {
			return "Title";
		} else if (which == 1) {
			return "KeyWords ";
		} else if (which == 2) {
			return "Creator";
		} else if (which == 3) {
			return "Subject";
		}
		return null;
	}

	public static String condition_Index2Relation(int which) {
		if (which == 0) {
			return RELATION_AND_TEXT;
		} else if (which == 1) {
			return RELATION_OR_TEXT;
		} else if (which == 2) {
			return RELATION_NOT_TEXT;
		} else {
			return null;
		}
	}

	/**
	 * Takes the same indices as condition_Index2Relation but returns the display constants defined
	 * above in place of the query words.
	 */
	public static String condition_Index2RelationChinese(int which) {
		if (which == 0) {
			return RELATION_AND_TEXT_CHINESE;
		} else if (which == 1) {
			return RELATION_OR_TEXT_CHINESE;
		} else if (which == 2) {
			return RELATION_NOT_TEXT_CHINESE;
		} else {
			return null;
		}
	}
}
