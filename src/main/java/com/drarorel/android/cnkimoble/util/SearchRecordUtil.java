/*
 * Keeps string lists in SharedPreferences, each stored as one string joined by "-.-". Search
 * history sits in the shared "searchrecord" file under "record". Follow lists sit in a per-user
 * file named through UserCacheDataHelperManager, with one key per category such as the Classify
 * constants. Each write reads the whole list, changes it in memory and writes it back with commit.
 * combineData and parse2Array pack several fields into one entry with "_._". isFirst keeps a
 * version flag in a separate "attention" file.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.manager.UserCacheDataHelperManager;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordUtil {
	/**
	 * <b>用于标识存入的版本</b>
	 * <p>
	 * 旧版本
	 * <p>
	 * VERSION1 = "111"
	 * <p>
	 * 现版本
	 * <p>
	 * VERSION2 = "112"
	 */
	public final static String VERSION1 = "111",
			VERSION2 = "112";
	
	/**
	 * Values passed as classfiy, each naming one key in the per-user follow file.
	 */
	public interface Classify{
		/**
		 * 资讯
		 */
		public final static String FASTNEWS = "fastnews";
		/**
		 * 会议论文
		 */
		public final static String MEET = "meet";
		/**
		 * 学者主页关注
		 */
		public final static String SCHOLAR_HOME = "scholar_home";
		/**
		 * 项目课题
		 */
		public final static String PROJECT = "project";
		/**
		 * 会议号码
		 */
		public final static String MEET_CODE = "meet_code";
		/**
		 * 学科代码
		 */
		public final static String SUBJECT_CODE = "subject_code";
	}

	public static void clearRecord(Context context) {
		SharedPreferences sf = CnkiApplication.getInstance().getSharedPreferences(
				"searchrecord", Context.MODE_PRIVATE);
		Editor et = sf.edit();
		// An empty string reads back through getRecord as an empty list.
		et.putString("record", "").commit();
	}
	
	/**
	 * combineData("a", "b", "c") gives "a_._b_._c", and no arguments give "". Fields must not
	 * contain "_._", and the result must not contain "-.-", or it splits into extra pieces when
	 * read back.
	 */
	public static String combineData(String...data){
		String String = "";
		for (int i = 0; i < data.length; i++) {
			if (i==data.length-1) {
				String+=data[i];
			}else {
				String+=data[i]+"_._";
			}
		}
		return String;
	}

	/**
	 * 取消关注 首先判断这个集合中是否还有这个元素，在判断是删除还是不删除
	 * 
	 * @param context
	 * @param classfiy
	 * @param content
	 * @return
	 */

	public static boolean deleteAttention(Context context, String classfiy,
			String content) {
		boolean isSuccess = false;
		SharedPreferences sf = context
				.getSharedPreferences(getUserAttentionXmlName(),
						Context.MODE_PRIVATE);
		Editor se = sf.edit();
		ArrayList<String> list = getAttentionList(context, classfiy);
		// Matching uses equals, and only the first equal entry is removed.
		if (list.contains(content)) {
			isSuccess = true;
			list.remove(content);
			String data = "";
			// Removing the last remaining entry stores "", which reads back as an empty list.
			for (int i = 0; i < list.size(); i++) {
				if (i == list.size() - 1) {
					data += list.get(i);
				} else
					data += list.get(i) + "-.-";// 4-.-5
			}
			se.putString(classfiy, data).commit();
		}
		return isSuccess;
	}

	public static void deleteAttentionList(Context context, String classfiy) {
		SharedPreferences sf = context
				.getSharedPreferences(getUserAttentionXmlName(),
						Context.MODE_PRIVATE);
		Editor se = sf.edit();
		// Stores "", so getAttentionList then returns an empty list for this category.
		se.putString(classfiy, "").commit();
	}

	public static ArrayList<String> getAttentionList(Context context,
			String classfiy) {
		ArrayList<String> attius = new ArrayList<String>();
		SharedPreferences sf = context
				.getSharedPreferences(getUserAttentionXmlName(),
						Context.MODE_PRIVATE);
		String record = sf.getString(classfiy, "");
		// A stored string without the separator is one entry; e.g. "4-.-5" becomes [4, 5] and "4"
		// becomes [4]. split takes a regex, so the dots are escaped.
		if (record.contains("-.-")) {
			String[] temp = record.split("-\\.-");
			int length = temp.length;
			for (int i = 0; i < length; i++) {
				attius.add(temp[i]);
			}
		} else if ("".equals(record)) {
			return attius;
		} else {
			attius.add(record);
		}
		return attius;
	}

	public static ArrayList<String> getRecord(Context context) {

		// History sits in the shared "searchrecord" file, not the per-user file, with entries
		// joined by "-.-" and newest first.
		ArrayList<String> lists = new ArrayList<String>();
		SharedPreferences sf = CnkiApplication.getInstance().getSharedPreferences(
				"searchrecord", Context.MODE_PRIVATE);
		String record = sf.getString("record", "");
		if (record.contains("-.-")) {
			String temp[] = record.split("-\\.-");
			int length = temp.length;
			for (int i = 0; i < length; i++) {// 将数组转为list
				lists.add(temp[i]);
			}
		} else if ("".equals(record)) {
			return lists;
		} else {
			lists.add(record);
		}
		return lists;
	}

	private static String getUserAttentionXmlName(){
		// The name depends on the current user, so follow lists are kept apart per user.
		return UserCacheDataHelperManager.getUserCachePrefixName("attention");
	}
	/**
	 * 判断是否第一次进入(未存入VERSION2标记), 若是则存入标记
	 * 
	 * @param context
	 * @return
	 */

	public static boolean isFirst(Context context) {

		boolean isfirst = true;
		SharedPreferences sp = context.getSharedPreferences("attention",
				Context.MODE_PRIVATE);
		Editor se = sp.edit();
		String flag = sp.getString("isfirst", "");
		// A missing flag or any other value, including VERSION1, counts as first and is
		// overwritten with VERSION2, so true comes back only once per install.
		if (!flag.isEmpty() && flag.equals(VERSION2)) {
			isfirst = false;
		} else {
			se.putString("isfirst", VERSION2).commit();
		}
		return isfirst;
	}
	
	/**从CombinData解析为数组形式**/
	public static String[] parse2Array(String value){
		// Reverses combineData; "_\\._" is the regex form of the literal "_._".
		return value.split("_\\._");
	}

	public static void putAttention(Context context, String classfiy,
			String value) {
		SharedPreferences sf = context
				.getSharedPreferences(getUserAttentionXmlName(),
						Context.MODE_PRIVATE);
		Editor se = sf.edit();
		ArrayList<String> list = getAttentionList(context, classfiy);
		// Duplicates leave storage untouched; a new value goes to the end, unlike history, which
		// puts new entries first.
		if (!list.contains(value)) {
			list.add(value);
		} else {
			return;
		}
		String data = "";
		for (int i = 0; i < list.size(); i++) {
			if (i == list.size() - 1) {
				data += list.get(i);
			} else
				data += list.get(i) + "-.-";// 4-.-5
		}
		se.putString(classfiy, data).commit();
	}
	
	/**
	 * 将数据组合后放入列表中
	 * @param context
	 * @param classfiy 存放到的列表名字
	 * @param strings 数据
	 */
	public static void putAttention2List(Context context,String classfiy,String...strings){
		// A null or empty argument list stores nothing.
		if (strings==null||strings.length==0) {
			return;
		}
		
		String combineData = combineData(strings);
		putAttention(context,classfiy,combineData);
	}
	/**
	 * 将列表中的每一项存入关注列表
	 */
	public static void putAttentionList(Context context, String classfiy,
			List<String> values) {
		for (int i = 0; i < values.size(); i++) {
			// Each item rereads and rewrites the preferences file, and items already present are
			// skipped.
			putAttention(context, classfiy, values.get(i));
		}
	}

	public static void putRecord(Context context, String str) {
		SharedPreferences sf = CnkiApplication.getInstance().getSharedPreferences(
				"searchrecord", Context.MODE_PRIVATE);
		Editor et = sf.edit();
		ArrayList<String> lists = getRecord(context);
		// Moves str to the front. For example, history "b-.-a" plus a becomes "a-.-b". Length is not
		// limited.
		if (lists.contains(str)) {
			lists.remove(str);
		}
		lists.add(0, str);// 将数据放在第一位，这样list里面的数据就是从最后一条搜索记录到第一条搜索记录
		String data = "";
		for (int i = 0; i < lists.size(); i++) {
			if (i == lists.size() - 1) {
				data += lists.get(i);
			} else
				data += lists.get(i) + "-.-";// 4-.-5
		}
		et.putString("record", data).commit();
	}

}
