/*
 * Loads the search-filter configuration JSON once into a lazily created singleton and serves its
 * parts by index. When AttentionDBUtils.isSIMPLIFIED_CHINESEjson() is true, the stored version is
 * above 7 and SharedPreferences hold non-empty text, that text is used; otherwise the text comes
 * from the ODataObject.json asset. breakDownJson then saves the "models", "kuaibao", "zjcls" and
 * "publication" sections as separate one-key JSON strings in static fields, and parses the models
 * array into mModelsList. The model getters read mModelsList by position. The publication getters
 * parse publicationJson again with Gson on every call.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.SearchParmJsonBean;
import com.drarorel.android.cnkimoble.bean.SearchParmJsonBean.Data;
import com.drarorel.android.cnkimoble.bean.SearchParmJsonBean.OrderData;
import com.drarorel.android.cnkimoble.bean.SearchParmJsonBean.SearchData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParmJsonUtils {
	private final static String TAG = "SearchParmJsonUtils";
	/**
	 * The single quotes are part of the constant, so any text matched against it must include
	 * them.
	 */
	public final static String KEYWORDS = "'#keyword#'";
	/**
	 * 所有筛选项数据
	 */
	private static String jsonData;
	/**
	 * Created on first getInstance call, and that call runs the whole load and parse on the
	 * calling thread.
	 */
	private static SearchParmJsonUtils searchParmInstance = null;

	/**
	 * Parsed "models" entries in configuration order; every index-taking model getter addresses
	 * this list.
	 */
	private ArrayList<Data> mModelsList;

	/**
	 * Each holds one section wrapped as its own object, e.g. {"kuaibao":[...]}; they stay "" until
	 * breakDownJson reaches that key, and the parse methods return null while they are empty.
	 */
	private static String modelsJson = "", kuaibaoJson = "", zxjclJson = "",
			publicationJson = "";

	private SearchParmJsonUtils() {
		init();
	}

	/**
	 * 拆分配置json, 并解析models列表
	 */
	private void breakDownJson() {
		// Created before the try, so after a parse failure the getters see an empty list rather
		// than null.
		mModelsList = new ArrayList<Data>();
		String string = jsonData.replace("\n", "");
		try {
			JSONObject jsonObject = new JSONObject(string);

			// Each get throws JSONException when its key is absent, which skips all later steps:
			// with "zjcls" missing, zxjclJson and publicationJson stay "" and mModelsList stays
			// empty.
			Object ojectJson = jsonObject.get("models");
			// The wrapper key matches the SearchParmJsonBean field, so Gson can bind the whole
			// string (parseModelsJsonData reads jsonBean.models).
			modelsJson = "{\"models\":" + ojectJson.toString() + "}";

			ojectJson = jsonObject.get("kuaibao");
			kuaibaoJson = "{\"kuaibao\":" + ojectJson.toString() + "}";

			ojectJson = jsonObject.get("zjcls");
			zxjclJson = "{\"zjcls\":" + ojectJson.toString() + "}";

			ojectJson = jsonObject.get("publication");
			publicationJson = "{\"publication\":" + ojectJson.toString() + "}";

			JSONArray jsonArray = jsonObject.getJSONArray("models");
			if (jsonArray != null) {
				// Entries are bound one at a time, so an entry for which GsonUtils.fromJson
				// returns null is dropped without losing the others.
				for (int i = 0; i < jsonArray.length(); i++) {
					String objTemp = jsonArray.get(i).toString();

					// 用GSON解析
					Data searchParmJsonBean = GsonUtils.fromJson(
							objTemp, Data.class);
					if (searchParmJsonBean != null) mModelsList.add(searchParmJsonBean);

				}
			}
		} catch (JSONException e) {
			// The failure is only logged; the instance is still built and keeps whatever was
			// filled in before the exception.
			MyLog.i(TAG, "e=" + e);
		}
	}
	
	/**
	 * 从assets文件夹读取配置文件
	 * @param isSimple 是否为简体字
	 */
	private void getConfigFileFromAssets(boolean isSimple) {
		try {
			// The whole asset is read in one read of available() bytes and decoded as UTF-8; on
			// IOException jsonData keeps its previous value.
			InputStream is = CnkiApplication.getInstance().getAssets()
					.open("ODataObject.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			jsonData = new String(buffer, "UTF-8");
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	private ArrayList<Data> getData2() {
		// Builds the list from a fresh Gson parse of modelsJson, not from mModelsList; the result
		// is empty when that parse yields null.
		SearchParmJsonBean jsonBean = parseModelsJsonData();
		ArrayList<Data> modelsList = new ArrayList<Data>();
		if (jsonBean != null)
			modelsList.addAll(jsonBean.models);
		return modelsList;
	}

	/**
	 * 检索属性列表为空的项的id集合(R.string.tranass除外)
	 * 
	 * @param allTitles
	 *            所有检索项
	 * @param seletedPropertyId
	 *            检索属性列表为空的项的id
	 */
	public static void getEmptyPropertyItemId(ArrayList<String> allTitles,
			ArrayList<Integer> seletedPropertyId) {
		// Either list being null leaves everything unchanged; otherwise matches are appended to
		// the caller's list, which is not cleared first.
		if (allTitles == null || seletedPropertyId == null) {
			return;
		}
		// Index i addresses both allTitles and the model list, so titles must follow model order.
		// With 3 titles and 2 models, index 2 yields null and is counted as empty unless its title
		// equals R.string.tranass.
		for (int i = 0; i < allTitles.size(); i++) {
			ArrayList<String> list = getInstance().getSearchPropertyListByIndex(
					i);
			if ((list == null || list.size() < 1)
					&& !CnkiApplication.getInstance().getResources()
							.getString(R.string.tranass).equals(allTitles.get(i))) {
				seletedPropertyId.add(i);
			}
		}
	}

	/**
	 * 检索属性列表为空的项的Title集合(R.string.tranass除外)
	 * 
	 * @param allTitles
	 *            所有检索项
	 * @param seletedPropertyTitles
	 *            检索属性列表为空的项的Title
	 */
	public static void getEmptyPropertyItemTitle(ArrayList<String> allTitles,
			ArrayList<String> seletedPropertyTitles) {
		if (allTitles == null || seletedPropertyTitles == null) {
			return;
		}
		for (int i = 0; i < allTitles.size(); i++) {
			ArrayList<String> list = getInstance().getSearchPropertyListByIndex(
					i);
			if (list != null) getInstance().getOrderTextList(i);
			if ((list == null || list.size() < 1)
					&& !CnkiApplication.getInstance().getResources()
							.getString(R.string.tranass).equals(allTitles.get(i))) {
				seletedPropertyTitles.add(allTitles.get(i));
			}
		}
	}

	/**
	 * Double-checked locking: the second null test inside the lock keeps two threads from both
	 * running init.
	 */
	public static SearchParmJsonUtils getInstance() {
		if (searchParmInstance == null) {
			synchronized (SearchParmJsonUtils.class) {
				if (searchParmInstance == null) {
					searchParmInstance = new SearchParmJsonUtils();
				}
			}
		}
		return searchParmInstance;
	}

	/**
	 * 初始化jsonData值并拆分
	 */
	private void init() {
		// Source choice: simplified check false gives the asset; true with version at most 7 also
		// gives the asset; true with version above 7 gives the stored text, or the asset when that
		// text is empty.
		if (AttentionDBUtils.isSIMPLIFIED_CHINESEjson()) {
			SharedPreferences preferences = CnkiApplication.getInstance().getSharedPreferences(
					"configjson", Context.MODE_PRIVATE);
			// A missing key yields -1, which falls to the asset branch.
			long spVersion  = preferences.getLong("search_config_version",-1l);
			LogSuperUtil.d("senior_search", "version="+spVersion);
			
			if (spVersion > 7) {//版本 > 7
				// Cleared first, so the asset branch starts from null.
				jsonData = null;
				String spConfigData = preferences.getString("search_config_file", "");
				LogSuperUtil.i("senior_search", "spConfigData="+spConfigData);
				if (TextUtils.isEmpty(spConfigData)) {//sp中的配置文件为空,则加载assets中的配置文件 
					getConfigFileFromAssets(true);
				}else{
					jsonData = spConfigData;//sp中保存的配置文件
				}
			}else{
				LogSuperUtil.i("senior_search", "getConfigFileFromAssets");
				getConfigFileFromAssets(true);
			}
		}else{
			getConfigFileFromAssets(false);
		}
		
		// Runs whichever source was chosen, once per instance.
		breakDownJson();
	}

	@Deprecated
	private SearchParmJsonBean parseModelsJsonData() {
		SearchParmJsonBean spBean = null;
		if (!modelsJson.isEmpty()) {
			LogSuperUtil.i("senior_search", "modelsJson="+modelsJson);
			spBean = GsonUtils.fromJson(modelsJson, SearchParmJsonBean.class);
			LogSuperUtil.i("senior_search", "spBean="+spBean);
		}else{
			LogSuperUtil.i("senior_search", "spBean==null");
		}
		return spBean;

	}

	/**
	 * 学术出版物
	 * 
	 * @return
	 */
	private SearchParmJsonBean parsePublicationJsonData() {
		SearchParmJsonBean spBean = null;
		// Parsed again on every call, so each getPublication* method pays for a full Gson parse,
		// and the index-based ones parse once more through getPublicationData.
		if (!publicationJson.isEmpty()) {
			spBean = GsonUtils.fromJson(publicationJson,
					SearchParmJsonBean.class);
		}
		return spBean;
	}

	/**
	 * 获取字段的标题
	 * 
	 * @return
	 */
	@Deprecated
	public ArrayList<String> getAllTitles() {
		ArrayList<String> titles = new ArrayList<String>();
		// Same result as getAllTypeTexts: one typech per model, in model order.
		for (int i = 0; i < mModelsList.size(); i++) {
			titles.add(mModelsList.get(i).typech);
		}
		return titles;
	}

	@Deprecated
	public ArrayList<String> getAllTitles2() {
		// Reads modelsJson again instead of mModelsList, so it also works from the Gson binding of
		// the whole section.
		SearchParmJsonBean jsonBean = parseModelsJsonData();
		ArrayList<Data> modelsList = new ArrayList<Data>();
		if (jsonBean != null)
			modelsList.addAll(jsonBean.models);
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < modelsList.size(); i++) {
			titles.add(modelsList.get(i).typech);
		}
		return titles;
	}

	public ArrayList<String> getAllTypeTexts() {
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < mModelsList.size(); i++) {
			titles.add(mModelsList.get(i).typech);
		}
		return titles;
	}

	/**
	 * 获取字段的type
	 * 
	 * @return
	 */
	public ArrayList<String> getAllTypes() {
		// One type per model, so positions line up with getAllTypeTexts.
		ArrayList<Data> modelsList = getModelsDataList();
		ArrayList<String> allTypes = new ArrayList<String>();
		for (Data data : modelsList) {
			allTypes.add(data.type);
		}
		return allTypes;
	}

	/**
	 * models数据列表
	 * 
	 * @return
	 */
	public ArrayList<Data> getModelsDataList() {
		return mModelsList;
	}

	/**
	 * 获取排序字段的name
	 * 
	 * @return
	 */
	public ArrayList<String> getOrderDataNameByIndex(int index) {
		// No range check here: index must lie between 0 and the model count minus 1, or
		// ArrayList.get throws IndexOutOfBoundsException.
		ArrayList<OrderData> searchproperty = getModelsDataList()
				.get(index).orderproperty;
		ArrayList<String> orderTextList = new ArrayList<String>();
		if (searchproperty != null) {
			for (OrderData mOrderData : searchproperty) {
				// The name, filter and mapping getters walk the same orderproperty list, so equal
				// positions across their results refer to the same OrderData.
				orderTextList.add(mOrderData.name);
			}
		}
		return orderTextList;
	}

	public ArrayList<String> getOrderFilterList(int index) {
		ArrayList<OrderData> searchproperty = getModelsDataList().get(index).orderproperty;
		ArrayList<String> orderFilterList = new ArrayList<String>();
		if (searchproperty != null) {
			for (OrderData mOrderData : searchproperty) {
				orderFilterList.add(mOrderData.filter);
			}
		}
		return orderFilterList;
	}

	public ArrayList<String> getOrderTextList(int index) {
		ArrayList<OrderData> searchproperty = getModelsDataList().get(index).orderproperty;
		ArrayList<String> orderTextList = new ArrayList<String>();
		if (searchproperty != null) {
			for (OrderData mOrderData : searchproperty) {
				orderTextList.add(mOrderData.mapping);
			}
		}
		return orderTextList;
	}

	public ArrayList<Data> getPublicationData() {
		SearchParmJsonBean jsonBean = parsePublicationJsonData();

		ArrayList<Data> publicationList = new ArrayList<Data>();
		// A null bean gives an empty list; otherwise the entries are copied into a new list.
		ArrayList<Data> data = jsonBean == null ? new ArrayList<Data>() : jsonBean.publication;
		for (int i = 0; i < data.size(); i++) {
			publicationList.add(data.get(i));
		}
		return publicationList;
	}

	public ArrayList<String> getPublicationFilds() {
		SearchParmJsonBean jsonBean = parsePublicationJsonData();
		ArrayList<Data> dataList = jsonBean == null ? new ArrayList<Data>() : jsonBean.publication;
		ArrayList<String> typeList = new ArrayList<String>();
		for (int i = 0; i < dataList.size(); i++) {
			typeList.add(dataList.get(i).queryfield);
		}
		return typeList;
	}

	public ArrayList<String> getPublicationFilterByIndex(int index) {
		ArrayList<Data> publicationList = getPublicationData();
		// A new parse happens on each call, and index must be within the publication count.
		ArrayList<SearchData> searchproperty = publicationList.get(index).searchproperty;
		ArrayList<String> filterList = new ArrayList<String>();
		if (searchproperty != null) {
			for (SearchData mSearchData : searchproperty) {
				filterList.add(mSearchData.filter);
			}
		}
		return filterList;
	}

	public ArrayList<String> getPublicationMapByIndex(int index) {
		ArrayList<Data> publicationList = getPublicationData();
		ArrayList<SearchData> searchproperty = publicationList.get(index).searchproperty;
		ArrayList<String> mapList = new ArrayList<String>();
		if (searchproperty != null) {
			for (SearchData mSearchData : searchproperty) {
				mapList.add(mSearchData.mapping);
			}
		}
		return mapList;
	}

	public ArrayList<String> getPublicationNameByIndex(int index) {
		ArrayList<Data> publicationList = getPublicationData();
		ArrayList<SearchData> searchproperty = publicationList.get(index).searchproperty;
		ArrayList<String> nameList = new ArrayList<String>();
		if (searchproperty != null) {
			for (SearchData mSearchData : searchproperty) {
				nameList.add(mSearchData.name);
			}
		}
		return nameList;
	}

	public ArrayList<String> getPublicationTitles() {
		SearchParmJsonBean jsonBean = parsePublicationJsonData();
		ArrayList<Data> dataList = jsonBean == null ? new ArrayList<Data>() : jsonBean.publication;
		ArrayList<String> titleList = new ArrayList<String>();
		for (int i = 0; i < dataList.size(); i++) {
			titleList.add(dataList.get(i).typech);
		}
		return titleList;
	}

	public ArrayList<String> getPublicationTypes() {
		SearchParmJsonBean jsonBean = parsePublicationJsonData();
		ArrayList<Data> dataList = jsonBean == null ? new ArrayList<Data>() : jsonBean.publication;
		ArrayList<String> typeList = new ArrayList<String>();
		for (int i = 0; i < dataList.size(); i++) {
			typeList.add(dataList.get(i).type);
		}
		return typeList;
	}

	/**
	 * 根据标题index返回searchproperty中filter的集合
	 * 
	 * @param index
	 *            标题位置
	 * @return
	 */
	public ArrayList<String> getSearchFilterList(int index) {
		// Like the other searchproperty getters, index must be in range, and a model without
		// searchproperty gives an empty list.
		ArrayList<SearchData> searchproperty = getModelsDataList().get(index).searchproperty;
		ArrayList<String> filterList = new ArrayList<String>();
		if (searchproperty != null) {
			for (SearchData mSearchData : searchproperty) {
				filterList.add(mSearchData.filter);
			}
		}
		return filterList;
	}

	/**
	 * 根据标题index返回searchproperty中mapping的列表, index越界时返回null
	 * 
	 * @return
	 */
	public ArrayList<String> getSearchPropertyListByIndex(int index) {
		// A null result means index is out of range, while an empty list means the model has no
		// searchproperty; getEmptyPropertyItem* treat both as empty.
		if (index < 0 || index >= getModelsDataList().size()) {
			return null;
		}
		ArrayList<SearchData> searchproperty = getModelsDataList()
				.get(index).searchproperty;
		ArrayList<String> list = new ArrayList<String>();
		if (searchproperty != null) {
			for (SearchData mSearchData : searchproperty) {
				list.add(mSearchData.mapping);
			}
		}
		return list;
	}

	/**
	 * 根据标题index返回searchproperty中name的集合
	 * 
	 * @param index
	 *            标题位置
	 * @return
	 */
	public ArrayList<String> getSearchpropertyNameByIndex(int index) {
		ArrayList<SearchData> searchproperty = getModelsDataList().get(index).searchproperty;
		ArrayList<String> nameList = new ArrayList<String>();
		if (searchproperty != null) {
			for (SearchData mSearchData : searchproperty) {
				nameList.add(mSearchData.name);
			}
		}
		return nameList;
	}

	/**
	 * 根据标题index返回searchproperty中order_prior的集合, 为空时用""
	 * 
	 * @param index
	 *            标题位置
	 * @return
	 */
	public ArrayList<String> getSearchpropertyOrderPriorByIndex(int index) {
		ArrayList<SearchData> searchproperty = getModelsDataList().get(index).searchproperty;
		ArrayList<String> orderPriorList = new ArrayList<String>();
		if (searchproperty != null) {
			for (SearchData mSearchData : searchproperty) {
				// Null or empty order_prior becomes "", so this list keeps one entry per
				// searchproperty and stays parallel with the name list.
				if (TextUtils.isEmpty(mSearchData.order_prior)) {
					orderPriorList.add("");
				} else
					orderPriorList.add(mSearchData.order_prior);
			}
		}
		return orderPriorList;
	}

	public String getQueryField(int index) {
		if (index < 0 || index >= getModelsDataList().size()) {
			// Returns "" for an out-of-range index instead of throwing.
			return "";
		}
		return getModelsDataList().get(index).queryfield;
	}

}
