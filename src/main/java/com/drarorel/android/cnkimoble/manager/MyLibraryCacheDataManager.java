/*
 * Keeps the user's saved library items (authors, hotspots, journals, subjects, projects, meetings,
 * theme lists) as JSON arrays in preferences, each under a key prefixed with the current user name
 * by UserCacheDataHelperManager. Every add or delete is a read-modify-write: the whole list is
 * loaded and parsed by getCommonCacheDataList, changed in memory, then serialized with Gson and
 * written back over the old value. Lists are rebuilt on each call, so callers get fresh copies and
 * no list is held in a field. Fast-news entries differ: they are raw strings under keys built from
 * type and subject type, without the user prefix.
 */
package com.drarorel.android.cnkimoble.manager;

import android.content.Context;

import com.drarorel.android.cnkimoble.bean.BaseLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.HotTopic;
import com.drarorel.android.cnkimoble.bean.JournalItemBean;
import com.drarorel.android.cnkimoble.bean.MeetBean;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionTitleBean;
import com.drarorel.android.cnkimoble.bean.SubjectDataBean;
import com.drarorel.android.cnkimoble.bean.ThemeAttentionBean;
import com.drarorel.android.cnkimoble.bean.ThemeLiteraListItemBean;
import com.drarorel.android.cnkimoble.bean.WriterBean;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MySharedPreferences;
import com.drarorel.android.cnkimoble.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** 
 * @description 数据缓存管理类
 * 本地收藏缓存管理类
 */
public class MyLibraryCacheDataManager {

	/**
	 * Key constants are suffixes; the stored key is the user name, an underscore, then this text,
	 * e.g. user "u" gives "u_key_cache_data_meet_list".
	 */
	private static final String key_cache_data_meet_list = "key_cache_data_meet_list";
	private static final String key_attention_cache_data_hotspot = "key_attention_cache_data_hotspot";
	private static final String key_cache_data_creator = "key_cache_data_creator";
	private static final String key_cache_data_project = "key_cache_data_project";
	private static final String key_cache_data_subject = "key_cache_data_subject";
	private static final String key_cache_data_pager = "key_cache_data_pager";
	private static final String key_cache_data_hotspot = "key_cache_data_hotspot";
	/**
	 * Public so callers can pass these keys to getLiteraListCacheData and
	 * saveLiteraListData2Cache.
	 */
	public static final String key_cache_data_fastnews_creator = "key_cache_data_fastnews_creator";
	public static final String key_cache_data_fastnews_theme = "key_cache_data_fastnews_theme";
	public static final String key_cache_data_fastnews_hotspot = "key_cache_data_fastnews_hotspot";
	public static final String key_cache_data_fastnews_subject = "key_cache_data_fastnews_subject";
	/**
	 * Base of the fast-news keys; extended with type and subject type and never user-prefixed.
	 */
	private static final String key_cache_data_fast_news = "key_cache_data_fast_news";
	private static final String key_cache_data_theme_v2 = "key_cache_data_theme_v2";
	private static final String key_cache_data_theme = "key_cache_data_theme";
	
	/**
	 * Writer used by most save methods; obtained once when the class loads.
	 */
	private static MySharedPreferences sharedPreferences = MySharedPreferences.getMySharedPreferences();
	
	//增加一个作者
	public static void addCreator2Cache(WriterBean creator) {
		// New authors go to the front with today's date stamped, so the stored list runs newest
		// first; there is no duplicate check, so adding the same author twice keeps two entries.
		creator.time = DateUtil.getCurrDayAsFormat1();
		List<WriterBean> list = getCreatorCacheDataList();
		list.add(0, creator);
		saveCreatorData2Cache(list);
	}
	
	
	//增加一个热点
	public static void addHotspot2Cache(HotTopic topic) {
		// Unlike the other adders, hotspots are appended at the end and get no timestamp.
		List<HotTopic> list = getHotspotCacheDataList();
		list.add(topic);
		saveHotspotData2Cache(list);
	}
	
	
	//增加一个期刊
	public static void addItemJournal(JournalItemBean journal) {
		journal.time = DateUtil.getCurrDayAsFormat1();
		List<JournalItemBean> list = getPagerCacheData();
		list.add(0, journal);
		savePagerData2Cache(list);
	}
	

	//增加一个专题
	public static void addItemSubject(SubjectDataBean subject) {
		subject.time = DateUtil.getCurrDayAsFormat1();
		List<SubjectDataBean> list = getSubjectCacheData();
		list.add(0, subject);
		saveSubjectData2Cache(list);
	}
	
	
	//增加一个项目
	public static void addProject2Cache(ProjectAttentionTitleBean project) {
		project.time = DateUtil.getCurrDayAsFormat1();
		List<ProjectAttentionTitleBean> list = getProjectCacheDataList();
		list.add(0, project);
		saveProjectData2Cache(list);
	}
	

	//删除文研项目
	public static void delItemProjct(String sortCode) {
		List<ProjectAttentionTitleBean> list = getProjectCacheDataList();
		// Stepping i back after a removal rechecks the element that slid into slot i, so every
		// match is dropped: for [A, A, B] removing A, i=0 removes, i returns to 0, removes again,
		// then B is kept. A null sortCode throws once the list has any item. The list is saved
		// even when nothing matched.
		for (int i = 0; i < list.size(); i++) {
			if(sortCode.equals(list.get(i).sortcode)) {
				list.remove(i);
				i--;
			}
		}
		saveProjectData2Cache(list);
	}

	// 删除作者
	public static void delItemCreator(String code) {
		List<WriterBean> list = getCreatorCacheDataList();
		for (int i = 0; i < list.size(); i++) {
			if(code.equals(list.get(i).getCode())) {
				list.remove(i);
				i--;
			}
		}
		saveCreatorData2Cache(list);
	}
	
	
	//删除期刊
	public static void delItemJournal(String id) {
		List<JournalItemBean> list = getPagerCacheData();
		for (int i = 0; i < list.size(); i++) {
			// Matches on ationid; every journal carrying that id is removed.
			if(id.equals(list.get(i).ationid)) {
				list.remove(i);
				i--;
			}
		}
		savePagerData2Cache(list);
	}
	
	
	//删除文献热点
	public static void delItemHotspot(String hotspotId) {
		List<HotTopic> hotTopics = getHotspotCacheDataList();
		for (int i = 0; i < hotTopics.size(); i++) {
			if(hotspotId.equals(hotTopics.get(i).spotid)) {
				hotTopics.remove(i);
				i--;
			}
		}
		saveHotspotData2Cache(hotTopics);
	}
	
	
	//删除专题
	public static void delItemSubject(String code) {
		List<SubjectDataBean> list = getSubjectCacheData();
		for (int i = 0; i < list.size(); i++) {
			if(code.equals(list.get(i).getCode())) {
				list.remove(i);
				i--;
			}
		}
		saveSubjectData2Cache(list);
	}

	public static void saveMeetData2Cache(List<MeetBean> list) {
		String json = GsonUtils.tojson(list);
		String key = UserCacheDataHelperManager.getUserCachePrefixName(key_cache_data_meet_list);
		sharedPreferences.setValue(key, json);
	}

	/**
	 * Shared loader: reads the JSON string for the user-prefixed key, walks it as an org.json
	 * array and converts each object back through Gson into clz, skipping items Gson returns as
	 * null. The result is always a new mutable list, so callers may add to or remove from it and
	 * then save it.
	 */
	private static <T> List<T> getCommonCacheDataList(Class<T> clz, String strKey) {
		String key = UserCacheDataHelperManager.getUserCachePrefixName(strKey);
		//获得缓存中的json数据
		String cacheJsonData = SPUtil.getInstance().getString(key);
		LogSuperUtil.i("hotspot_literature_list","key="+key+",jsondata="+cacheJsonData);
		
		//解析json数据
		List<T> tempList = new ArrayList<T>();
		// Any failure ends parsing silently with what was read so far: a missing or non-array
		// value yields an empty list, and for "[{...}, 5]" the first item is kept and the loop
		// stops at the number because getJSONObject throws.
		try {
			JSONArray array = new JSONArray(cacheJsonData);
			for (int i = 0; i < array.length(); i++) {
				// Each element is turned back into text so Gson can bind it to clz.
				String itemJson = array.getJSONObject(i).toString();
				T hotTopic= GsonUtils.fromJson(itemJson, clz);
				if(hotTopic != null) {
					tempList.add(hotTopic);
				}
			}
		} catch (Exception e) {
			
		}
		return tempList;
	}

	public static List<MeetBean> getMeetCacheDataList() {
		return getCommonCacheDataList(MeetBean.class, key_cache_data_meet_list);
	}

	public static void saveCreatorData2Cache(List<WriterBean> creatorList) {
		String json = GsonUtils.tojson(creatorList);
		String key = UserCacheDataHelperManager.getUserCachePrefixName(key_cache_data_creator);
		sharedPreferences.setValue(key, json);
	}

	public static List<WriterBean> getCreatorCacheDataList() {
		return getCommonCacheDataList(WriterBean.class, key_cache_data_creator);
	}

	public static void saveHotspotData2Cache(List<HotTopic> hotSpotList) {
		String json = GsonUtils.tojson(hotSpotList);
		String key = UserCacheDataHelperManager.getUserCachePrefixName(key_cache_data_hotspot);
		sharedPreferences.setValue(key, json);
	}

	public static List<HotTopic> getHotspotCacheDataList() {
		return getCommonCacheDataList(HotTopic.class, key_cache_data_hotspot);
	}

	public static void saveProjectData2Cache(List<ProjectAttentionTitleBean> list) {
		String json = GsonUtils.tojson(list);
		String key = UserCacheDataHelperManager.getUserCachePrefixName(key_cache_data_project);
		sharedPreferences.setValue(key, json);
	}

	public static List<ProjectAttentionTitleBean> getProjectCacheDataList() {
		return getCommonCacheDataList(ProjectAttentionTitleBean.class, key_cache_data_project);
	}

	public static void saveSubjectData2Cache(List<SubjectDataBean> list) {
		String json = GsonUtils.tojson(list);
		String key = UserCacheDataHelperManager.getUserCachePrefixName(key_cache_data_subject);
		sharedPreferences.setValue(key, json);
	}

	public static List<SubjectDataBean> getSubjectCacheData() {
		return getCommonCacheDataList(SubjectDataBean.class, key_cache_data_subject);
	}

	public static void savePagerData2Cache(List<JournalItemBean> list) {
		String json = GsonUtils.tojson(list);
		String key = UserCacheDataHelperManager.getUserCachePrefixName(key_cache_data_pager);
		sharedPreferences.setValue(key, json);
	}
	

	public static List<JournalItemBean> getPagerCacheData() {
		return getCommonCacheDataList(JournalItemBean.class, key_cache_data_pager);
	}

	public static void saveThemeLiteraListData2Cache(List<ThemeLiteraListItemBean> list) {
		String json = GsonUtils.tojson(list);
		String key = UserCacheDataHelperManager.getUserCachePrefixName(key_cache_data_fastnews_theme);
		sharedPreferences.setValue(key, json);
	}
	

	public static List<ThemeLiteraListItemBean> getThemeLiteraListCache() {
		return getCommonCacheDataList(ThemeLiteraListItemBean.class, key_cache_data_fastnews_theme);
	}
	
	/**
	 * The raw Class makes the result unchecked; clz must be the bean type actually stored under
	 * key, which is passed without the user prefix.
	 */
	public static List<BaseLiteraListItemBean> getLiteraListCacheData(Class clz, String key) {
		return getCommonCacheDataList(clz, key);
	}

	public static void saveLiteraListData2Cache(List<BaseLiteraListItemBean> list, String key) {
		String json = GsonUtils.tojson(list);
		String k = UserCacheDataHelperManager.getUserCachePrefixName(key);
		sharedPreferences.setValue(k, json);
	}
	
	/**
	 * Example: type "1" and subjectType "2" read key "key_cache_data_fast_news_1_2", returning ""
	 * when absent.
	 */
	public static String getFastNewsCacheData(Context context, String type, String subjectType) {
		String keySuffix = "_"+type+"_"+subjectType;
		LogSuperUtil.i("fastnews","temp="+keySuffix);
		return MySharedPreferences.getMySharedPreferences(context).getValue(key_cache_data_fast_news + keySuffix, "");
	}
	
	public static void saveFastNewsData2Cache(Context context, String type, String subjectType, String value) {
		String keySuffix = "_"+type+"_"+subjectType;
		LogSuperUtil.i("fastnews","temp="+keySuffix);
		MySharedPreferences.getMySharedPreferences(context).setValue(key_cache_data_fast_news + keySuffix, value);
	}


	/**
	 * Appends at the end; an existing entry with the same content is kept alongside.
	 */
	public static void addNewMyTheme2Cache(ThemeAttentionBean bean) {
		List<ThemeAttentionBean> mylist = getMyThemeCacheData();
		mylist.add(bean);
		saveMyThemeData2Cached(mylist);
	}

	/**
	 * Written through SPUtil, the same helper getMyThemeCacheData reads from.
	 */
	public static void saveMyThemeData2Cached(List<ThemeAttentionBean> mylist) {
		String json = GsonUtils.tojson(mylist);
		String key = UserCacheDataHelperManager.getUserCachePrefixName(key_cache_data_theme_v2);
		SPUtil.getInstance().putString(key, json);
	}

	/**
	 * Same parsing rules as getCommonCacheDataList, with each item also logged.
	 */
	public static List<ThemeAttentionBean> getMyThemeCacheData() {
		String key = UserCacheDataHelperManager.getUserCachePrefixName(key_cache_data_theme_v2);
		//获得缓存中的json数据
		String cacheJsonData = SPUtil.getInstance().getString(key);
		LogSuperUtil.i("theme_attention","cacheJsonData="+cacheJsonData);
		
		//解析json数据
		List<ThemeAttentionBean> tempList = new ArrayList<ThemeAttentionBean>();
		try {
			JSONArray array = new JSONArray(cacheJsonData);
			for (int i = 0; i < array.length(); i++) {
				String itemJson = array.getJSONObject(i).toString();
				LogSuperUtil.i("theme_attention","itemJson="+itemJson);
				ThemeAttentionBean hotTopic= GsonUtils.fromJson(itemJson, ThemeAttentionBean.class);
				if(hotTopic != null) {
					tempList.add(hotTopic);
				}
			}
		} catch (Exception e) {
			
		}
		return tempList;
	}


	/**
	 * Stores the caller's JSON text untouched, under a key separate from the v2 theme list.
	 */
	public static void saveThemeData2Cached(String json) {
		String key = UserCacheDataHelperManager.getUserCachePrefixName(key_cache_data_theme);
		SPUtil.getInstance().putString(key, json);
	}

	public static String getThemeCacheData() {
		String key = UserCacheDataHelperManager.getUserCachePrefixName(key_cache_data_theme);
		return SPUtil.getInstance().getString(key);
	}

}
