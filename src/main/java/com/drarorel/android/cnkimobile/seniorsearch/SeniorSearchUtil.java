/*
 * Converts values for senior search. dataBase2En maps a database title to its code through the
 * parallel title and type lists of SearchParmJsonUtils. oper2English maps a displayed relation
 * label to and, or or not by its position in the relation string array.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;

/**
 * 高级检索工具类
 * 
 */
public class SeniorSearchUtil {
	
	/**根据数据库中文名称得到其对应的数据库英文缩写名(en)*/
	public static String dataBase2En(String dataBaseName){
		int dataBaseIndex = SearchParmJsonUtils.getInstance().getAllTitles().indexOf(dataBaseName);
		// The index is checked against the type list, so a title that is not found, or one beyond
		// that list, gives "".
		if (dataBaseIndex > -1 && dataBaseIndex < SearchParmJsonUtils.getInstance().getAllTypes().size()) {
			return SearchParmJsonUtils.getInstance().getAllTypes().get(dataBaseIndex);
		}
		return "";
	}
	
	public static String oper2English(String operator) {
		String[] operators = CnkiApplication.getInstance().getResources().getStringArray(R.array.search_conditions_relation_list);
		// Fewer than three labels give "" for every operator; otherwise the trimmed label is
		// compared with the first three entries in order, and anything else gives "".
		if (operators.length < 3)
			return "";
		operator = operator.trim();
		if (operator.equals(operators[0]))
			return "and";
		if (operator.equals(operators[1]))
			return "or";
		if (operator.equals(operators[2]))
			return "not";
		return "";
	}
}
