/*
 * Builds signed data-query requests for a remote literature service and queues them through
 * DataQueryWebApi, with one public static method per kind of lookup: journal articles, journals,
 * newspapers, almanacs, conferences and publication lists. Every method follows the same order.
 * First, initCommonMapData resets the shared page offset and creates a fresh parameter map with a
 * new timestamp. Next, the method composes a URL carrying fields, query, group, order, start and
 * length. It then builds a plain string of the timestamp, app values, device values and the
 * request's type, fields, query, group and order, hashes it with GeneralUtil.SHA1 into a lowercase
 * sign, and adds that sign to the map before handing the URL, the caller's Handler and the map to
 * DataQueryWebApi.addQuery. Because start and mParamMap are static, each call overwrites what the
 * previous call left in them.
 */
package com.drarorel.android.cnkimobile.data;

import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.DataQueryWebApi;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.ServerAddr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LiteratureData
{
	/**
	 * These values are read from CnkiExpress when the class loads. mAppId, did, mobile, location
	 * and IP go into the parameter map and into every signed string. mAppKey appears only inside
	 * the signed string, never in the map or the URL, so changing any of them changes every sign.
	 */
	public final static String mAppKey = CnkiExpress.Odata2Key;
	public final static String mAppId = CnkiExpress.Odata2Id;
	public final static String did = CnkiExpress.Odata2_did;
	public final static String mobile = CnkiExpress.Odata2_mobile;
	public final static String location = CnkiExpress.Odata2_location;
	public final static String IP = CnkiExpress.Odata2_IP;

	/**
	 * Zero-based record offset for the current request. initCommonMapData resets it to 0, and only
	 * the paging methods overwrite it with (startpage - 1) * length, so methods that never set it
	 * send start=0.
	 */
	private static int start = 0;
	/**
	 * Page size for the paged requests: page 1 covers records 0 to 8, and page 2 starts at 9.
	 */
	private final static int length = 9;

	/**
	 * Resolved once, when the class is first used, so the application instance must already exist
	 * at that point. It supplies the localized strings that getPublicationData compares against
	 * and embeds in queries.
	 */
	static Resources resources = CnkiApplication.getInstance().getResources();

	public enum DATABASE
	{
		EN, CN
	}

	/**
	 * Parameters passed to DataQueryWebApi.addQuery with each request. initCommonMapData assigns a
	 * brand-new map on every call, so a map handed over by an earlier call is not changed when a
	 * later call stores its own sign.
	 */
	private static Map<String, String> mParamMap;

	private String mSearchContent;

	String url = null;

	public static Handler mHandler;

	/**
	 * Every request method calls this first. It writes a fresh timestamp that the method later
	 * reads back from the map for the signed string, so the timestamp that is sent and the one
	 * that is signed always match. It also resets start to 0 before any paging method recomputes
	 * it.
	 */
	private static void initCommonMapData()
	{
		long time = LiteratureData.getCurrentTimeMills();
		Log.v("getdata", "time = " + time);
		String strTime = String.valueOf(time);

		start = 0;
		mParamMap = new HashMap<String, String>();
		mParamMap.put("ip", IP);
		mParamMap.put("app_id", mAppId);
		mParamMap.put("did", did);
		mParamMap.put("mobile", mobile);
		mParamMap.put("location", location);
		mParamMap.put("timestamp", strTime);
	}

	/**
	 * 返回当前时间(秒)
	 * 
	 * @return
	 */
	public static long getCurrentTimeMills()
	{
		// Integer division truncates the millisecond clock to whole seconds; for example, 12345678
		// ms gives 12345.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 根据记录的CODE获取一次文献的信息
	 * 
	 * @param handler
	 * @param tableName
	 * @param code
	 * @param count
	 * @throws UnsupportedEncodingException
	 */
	public static void getLiteratureData(Handler handler, String tableName, String code, int count)
			throws UnsupportedEncodingException
	{
		// Fetches up to count records from tableName, ordered by UpdateDate with the newest first,
		// always starting at offset 0.
		initCommonMapData();
		String query = "IndustryCatagoryCode eq '?" + code + "'";
		String selField = "UpdateDate,IsPublishAhead,PhysicalTableName,CoreJournal,JournalDbCodes,Creator,Title,"
				+ "Source,TableName,FileName,Year,Issue,SourceCode,CitedTimes,Date,DownloadedTimes,FileSize"
				+ ",Id,ISSN,JournalId,KeyWords,PageCount,Source,Subject,Publisher,Contributor,YearIssue"
				+ ",SourceId,CreatorCode";
		// Only the table name and the query are URL-encoded here; the field list goes into the URL
		// as written.
		String url = ServerAddr.ROOT_URL + URLEncoder.encode(tableName, "utf-8") + "?fields="
				+ selField + "&query="
				+ URLEncoder.encode(query, "utf-8") + "&group=&order=UpdateDate desc" + "&start=" + 0
				+ "&length=" + count;

		// The signed string repeats the type, fields, query, group and order in raw, unencoded
		// form and leaves out start and length, so the sign does not depend on count.
		String str = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId + "&appkey="
				+ mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type=" + tableName + "&fields=" + selField + "&query=" + query
				+ "&group=&order=UpdateDate desc";
		
		// The sign must be stored after initCommonMapData has run, because that call replaces the
		// whole map and would drop anything stored earlier.
		String sign = GeneralUtil.SHA1(str).toLowerCase();
		mParamMap.put("sign", sign);

		Log.v("getdata", "url = " + url);
		Log.v("sign", "sign = " + sign);

		// This method returns nothing, so the caller gets no data from the call itself; only the
		// URL, the handler and the signed map are passed on.
		DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
	}
	
	/**
	 * 根据期刊ID获取期刊信息
	 * 
	 * @param handler
	 * @param id
	 * @throws UnsupportedEncodingException
	 */
	public static void getJournalFromId(Handler handler, String id)
			throws UnsupportedEncodingException
	{
		initCommonMapData();
		// Looks up JournalInfo by exact Id. Length is the literal 9 rather than the length field,
		// and the order is empty in both the URL and the signed string.
		String strQuery = "Id eq '" + id + "'";
		String selField = "Address,Author,CitedTimes,CreateDate,DownloadedTimes,Id,ISSN,NewYearIssue,PageNo,Period,"
				+ "Title,Title@PY,Type,IsPublishAhead,JournalDbCodes";
		String url = ServerAddr.ROOT_URL + "JournalInfo?fields="
                + selField + "&query="
				+ URLEncoder.encode(strQuery, "utf-8") + "&group=&order=" + "&start=" + 0
				+ "&length=9";

		String str = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId + "&appkey="
				+ mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type=" + "JournalInfo" + "&fields=" + selField + "&query=" + strQuery
				+ "&group=&order=";
		
		String sign = GeneralUtil.SHA1(str).toLowerCase();
		mParamMap.put("sign", sign);

		Log.v("getdata", "url = " + url);
		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
	}
	
	
	/**
	 * 获得首页的免登录推荐文献(跟据的数据库)
	 * 
	 * @param handler
	 * @param strQuery
	 * @throws UnsupportedEncodingException
	 */
	public static void getHomeNoLoginRecommend(Handler handler, String strQuery)
			throws UnsupportedEncodingException
	{
		// Queries the fixed table Literature{CJFD,CDFD,CMFD} for five records from offset 0,
		// newest updatedate first. The table name is URL-encoded in the path.
		initCommonMapData();
		String selField = "IsPublishAhead,CoreJournal,JournalDbCodes,Creator,Title,Source,TableName,FileName"
				+ ",Year,Issue,SourceCode,CitedTimes,Date,DownloadedTimes,FileSize,Id,ISSN,JournalId,KeyWords,"
				+ "PageCount,Source,Summary,Subject,Publisher,Contributor,YearIssue,SourceId,CreatorCode";
		// strQuery is placed into both the URL and the signed string exactly as given; no encoding
		// is added here.
		String url = ServerAddr.ROOT_URL + URLEncoder.encode("Literature{CJFD,CDFD,CMFD}", "utf-8")
		        + "?fields=" + selField + "&query="
				+ strQuery + "&group=&order=updatedate desc" + "&start=" + 0
				+ "&length=" + 5;
		String str = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId + "&appkey="
				+ mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type=Literature{CJFD,CDFD,CMFD}&fields=" + selField + "&query="
				+ strQuery + "&group=&order=updatedate desc";
		String sign = GeneralUtil.SHA1(str).toLowerCase();
		mParamMap.put("sign", sign);

		Log.v("getdata", "url = " + url);
		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
	}

	/**
	 * 根据查询的内容和条件获取文献数据(所有的分类都需要传入数据类型)
	 * 
	 * @param handler
	 * @param dataType
	 * @param selField
	 * @param query
	 * @param mSearchContent
	 * @param mSearchCharacter
	 * @param region
	 * @param startpage
	 * @throws UnsupportedEncodingException
	 */
	public static void getPublicationData(Handler handler, String dataType,
			String selField, String query, String mSearchContent, String mSearchCharacter, String region,int startpage)
			throws UnsupportedEncodingException
	{
		initCommonMapData();
		
		// For example, startpage 3 gives (3 - 1) * 9 = 18, so records 18 to 26 are requested.
		// startpage 1 gives 0, and startpage 0 would give -9.
		start = (startpage-1) * length;

		String url = "";

		// IndexType and ItemTitle are always appended to the caller's fields. This extended list
		// is used both in the encoded URL and in the signed string.
		String a = selField + ",IndexType,ItemTitle";

		String strQuery = "";
		// Picks the filter by dataType and, for CDMDBASEINFO, also by region. The keyword enters a
		// query only through the #keyword# placeholder in the caller's template. dataType must not
		// be null for this first comparison, and mSearchCharacter must not be null wherever it is
		// compared with resource strings. Any dataType not matched below sends an empty query.
		if (dataType.equals("JournalInfo")) {
			// With a keyword, the all option adds no filter, the net-first-publish option appends
			// IsPublishAhead eq '2', and any other character becomes a FirstLetter filter.
			if (!TextUtils.isEmpty(mSearchContent)) {
				if (mSearchCharacter.equals(resources.getString(R.string.text_all))) {
					strQuery = query.replace("#keyword#", mSearchContent);
				} else if (mSearchCharacter.equals(resources.getString(R.string.text_net_first_publish))) {
					strQuery = query.replace("#keyword#", mSearchContent) +"and IsPublishAhead eq '2'";
				}else{
					strQuery = query.replace("#keyword#", mSearchContent) + "and FirstLetter eq '"
							+ mSearchCharacter
							+ "'";
				}
			} else {
				// Without a keyword, the same three choices produce the filter on its own. The all
				// option yields an empty query, which requests unfiltered data.
				if (mSearchCharacter.equals(resources.getString(R.string.text_all))) {
					strQuery = "";
				} else if (mSearchCharacter.equals(resources.getString(R.string.text_net_first_publish))) {
					strQuery = "IsPublishAhead eq '2'";
				}else{
					strQuery = "FirstLetter eq '" + mSearchCharacter + "'";
				}
			}
		} else if(!TextUtils.isEmpty(region) && (region.contains(
					CnkiApplication.getInstance().getResources().getString(
							R.string.text_doctor))) && dataType.equals("CDMDBASEINFO")){
			// Reached only for CDMDBASEINFO when region contains the localized doctor text. This
			// test runs before the master test, so a region containing both texts takes this
			// branch. Every query built here limits StatisticalRange to the doctor value or the
			// comprehensive value.
			if (!TextUtils.isEmpty(mSearchContent)) {
				if (mSearchCharacter.equals(resources.getString(R.string.text_all))) {
					strQuery = query.replace("#keyword#", mSearchContent) +
							"and(StatisticalRange = "+ resources.getString(R.string.text_doctor) +
							" or StatisticalRange"+" = "+resources.getString(R.string.comprehensive)+")";
					// If the template mentions AreaName, the query is rebuilt with AreaName
					// renamed to PROVINCE, replacing the string just built. For example, the
					// template AreaName eq '#keyword#' with the keyword X becomes PROVINCE eq 'X'
					// followed by the range clause.
					if(query.contains("AreaName")){
					strQuery = query.replace("AreaName","PROVINCE").replace("#keyword#", mSearchContent)+
							"and(StatisticalRange = "+ resources.getString(R.string.text_doctor) +
							" or StatisticalRange"+" = "+resources.getString(R.string.comprehensive)+")";
					}
				}else{
					// A specific character becomes a PY_NAME filter, placed between the keyword
					// condition and the range clause.
					strQuery = query.replace("#keyword#", mSearchContent) + "and PY_NAME eq '"
							+ mSearchCharacter
							+ "'"+"and(StatisticalRange = "+ resources.getString(R.string.text_doctor) +
							" or StatisticalRange"+" = "+resources.getString(R.string.comprehensive)+")";
					
					if(query.contains("AreaName")){
					strQuery = query.replace("AreaName","PROVINCE").replace("#keyword#", mSearchContent)+ 
							"and PY_NAME eq '"+ mSearchCharacter +"'"+
							"and(StatisticalRange = "+ resources.getString(R.string.text_doctor) +
							" or StatisticalRange"+" ="+resources.getString(R.string.comprehensive)+")";
					 }
				}
			}else{
				// Without a keyword, only the range clause is sent; a specific character adds a
				// PY_NAME filter after it.
				if (mSearchCharacter.equals(resources.getString(R.string.text_all))) {
					strQuery = "(StatisticalRange = "+ resources.getString(R.string.text_doctor) +
					" or StatisticalRange"+" = "+ resources.getString(R.string.comprehensive)+")";
				}else{
					strQuery = "(StatisticalRange = "+ resources.getString(R.string.text_doctor) +
							" or StatisticalRange"+" = "+resources.getString(R.string.comprehensive)+")"+
							"and PY_NAME eq '"+ mSearchCharacter+"'";
				}
			}
		} else if(!TextUtils.isEmpty(region) && (region.contains(
				CnkiApplication.getInstance().getResources().getString(
						R.string.text_master))) && dataType.equals("CDMDBASEINFO")){
			// Same structure as the doctor branch, but with the localized master text in the range
			// clause. CDMDBASEINFO with an empty region, or one containing neither text, falls
			// through to the empty query at the end.
			if (!TextUtils.isEmpty(mSearchContent)) {
				if (mSearchCharacter.equals(resources.getString(R.string.text_all))) {
					strQuery = query.replace("#keyword#", mSearchContent) +
							"and(StatisticalRange = "+ resources.getString(R.string.text_master) +
							" or StatisticalRange"+" = "+resources.getString(R.string.comprehensive)+")";
					if(query.contains("AreaName")){
					strQuery = query.replace("AreaName","PROVINCE").replace("#keyword#", mSearchContent)+
							"and(StatisticalRange = "+ resources.getString(R.string.text_master) +
							" or StatisticalRange"+" = "+resources.getString(R.string.comprehensive)+")";
					}
				}else{
					strQuery = query.replace("#keyword#", mSearchContent) + "and PY_NAME eq '"
							+ mSearchCharacter
							+ "'"+"and(StatisticalRange = "+ resources.getString(R.string.text_master) +
							" or StatisticalRange"+" = "+resources.getString(R.string.comprehensive)+")";
					
					if(query.contains("AreaName")){
					strQuery = query.replace("AreaName","PROVINCE").replace("#keyword#", mSearchContent)+ 
							"and PY_NAME eq '"+ mSearchCharacter +"'"+
							"and(StatisticalRange = "+ resources.getString(R.string.text_master) +
							" or StatisticalRange"+" ="+resources.getString(R.string.comprehensive)+")";
					 }
				}
			}else{
				if (mSearchCharacter.equals(resources.getString(R.string.text_all))) {
					strQuery = "(StatisticalRange = "+ resources.getString(R.string.text_master) +
					" or StatisticalRange"+" = "+ resources.getString(R.string.comprehensive)+")";
				}else{
					strQuery = "(StatisticalRange = "+ resources.getString(R.string.text_master) +
							" or StatisticalRange"+" = "+resources.getString(R.string.comprehensive)+")"+
							"and PY_NAME eq '"+ mSearchCharacter+"'";
				}
			}
		} else if ("MPFD_JI".equals(dataType)) {
			// For MPFD_JI, a specific character filters on PY. Without a keyword, the all option
			// yields an empty query.
			if (!TextUtils.isEmpty(mSearchContent)) {
				if (mSearchCharacter.equals(resources.getString(R.string.text_all))) {
					strQuery = query.replace("#keyword#", mSearchContent); 
				}else{
					strQuery = query.replace("#keyword#", mSearchContent) + "and PY eq '"
							+ mSearchCharacter
							+ "'";
				}
			} else {
				if (mSearchCharacter.equals(resources.getString(R.string.text_all))) {
					strQuery = "";
				}else{
					strQuery = " PY eq '" + mSearchCharacter + "'";
				}
			}
		} else if("CCNDBASEINFO".equals(dataType)){
			// For CCNDBASEINFO, mSearchCharacter is ignored: the query is either the keyword
			// template or empty.
			if (!TextUtils.isEmpty(mSearchContent)) {
				strQuery = query.replace("#keyword#", mSearchContent);
				
			} else {
				strQuery = "";
			}
		} else if("NJZKJB".equals(dataType)){
			// NJZKJB uses the same FirstLetter scheme as JournalInfo, but without the
			// net-first-publish option.
			if (!TextUtils.isEmpty(mSearchContent)) {
				if (mSearchCharacter.equals(resources.getString(R.string.text_all))) {
					strQuery = query.replace("#keyword#", mSearchContent); 
				}else{
					strQuery = query.replace("#keyword#", mSearchContent) + "and FirstLetter eq '"
							+ mSearchCharacter
							+ "'";
				}
			} else {
				if (mSearchCharacter.equals(resources.getString(R.string.text_all))) {
					strQuery = "";
				}else{
					strQuery = "FirstLetter eq '" + mSearchCharacter + "'";
				}
			}
		} else if("CRFDBASEINFO".equals(dataType)){
			// For CRFDBASEINFO, a specific character filters on Sequencer instead of a letter
			// field.
			if (!TextUtils.isEmpty(mSearchContent)) {
				if (mSearchCharacter.equals(resources.getString(R.string.text_all))) {
				strQuery = query.replace("#keyword#", mSearchContent);
				}else{
					strQuery = query.replace("#keyword#", mSearchContent) + "and Sequencer eq '"
							+ mSearchCharacter
							+ "'";
				}
			} else {
				if (mSearchCharacter.equals(resources.getString(R.string.text_all))) {
					strQuery = "";
				}else{
					strQuery = "Sequencer eq '" + mSearchCharacter + "'";
				}
			}
		}else{
			// This empty query also covers CDMDBASEINFO when region matches neither degree text.
			strQuery = "";
		}

		// The field list and query are URL-encoded, while dataType goes into the path unchanged;
		// start and length come from the page computed above.
		url = ServerAddr.ROOT_URL
				+ dataType + "?fields=" + URLEncoder.encode(a, "utf-8") + "&query="
				+ URLEncoder.encode(strQuery, "utf-8") + "&group=&order="
				+ "&start=" + String.valueOf(start) + "&length="
				+ String.valueOf(length);

		System.out.println(url);

		// The sign uses the unencoded field list and query and no start or length, so every page
		// of one search signs the same content apart from the timestamp.
		String str = "timestamp=" + mParamMap.get("timestamp")
				+ "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
				+ "&location=" + location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type=" + dataType
				+ "&fields="
				+ a + "&query=" + strQuery + "&group=&order=";
		String sign = GeneralUtil.SHA1(str).toLowerCase();
		mParamMap.put("sign", sign);

		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
	}

	/**
	 * 获取报纸信息详情
	 * 
	 * @param handler
	 * @param condition
	 * @param dataType
	 * @throws UnsupportedEncodingException
	 */
	public static void getNewsPaperInfoDetail(Handler handler,
			String condition, String dataType) throws UnsupportedEncodingException
	{

		// Matches NewspaperTitle@PY against condition in the caller's table. start was just reset
		// to 0, so this always asks for the first 9 records.
		initCommonMapData();
		String strQuery = "NewspaperTitle@PY eq '" + condition + "'";
		String selField = "Id,Type,HostUnit,CompetentUnit,PublicationPlace,Period,CN,Page,Address,Zipcode,Tel,Email,Website"
				+ ",DocCount,DownloadedTimes,CitedTimes,NewspaperName@CN,NewspaperTitle@PY,Province";
		String url = ServerAddr.ROOT_URL + dataType + "?fields="
				+ URLEncoder.encode(selField, "utf-8")+ "&query="
				+ URLEncoder.encode(strQuery, "utf-8")+ "&group=&order="
				+ "&start=" + String.valueOf(start) + "&length="
				+ String.valueOf(length);

		System.out.println(url);

		String str = "timestamp=" + mParamMap.get("timestamp")
				+ "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
				+ "&location=" + location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type=" + dataType
				+ "&fields="
				+ selField + "&query=" + strQuery + "&group=&order=";
		String sign = GeneralUtil.SHA1(str).toLowerCase();
		mParamMap.put("sign", sign);

		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
	}

	/**
	 * 获取报纸信息列表
	 * 
	 * @param handler
	 * @param code
	 * @param startpage
	 * @throws UnsupportedEncodingException
	 */
	public static void getNewsPaperInfoList(Handler handler,
			String code, int startpage) throws UnsupportedEncodingException
	{

		initCommonMapData();
		// Pages through CCND articles whose SourceCode equals code, newest UpdateDate first; for
		// example, startpage 2 requests records 9 to 17.
		start = (startpage - 1) * length;
		String strQuery = "SourceCode eq '" + code + "'";
		String selField = "UpdateDate,Title,Creator,Id,NewspaperTitle@PY,FileName";
		String url = ServerAddr.ROOT_URL + "CCND?fields="
				+ URLEncoder.encode(selField, "utf-8")
				+ "&query=" + URLEncoder.encode(strQuery, "utf-8")+ "&group=&order=UpdateDate desc"
				+ "&start=" + String.valueOf(start) + "&length="
				+ String.valueOf(length);

		System.out.println(url);

		// The type in the signed string is the literal CCND, the same table named in the URL path,
		// and the order clause is repeated exactly.
		String str = "timestamp=" + mParamMap.get("timestamp")
				+ "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
				+ "&location=" + location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type=CCND"
				+ "&fields="+ selField
				+ "&query=" + strQuery + "&group=&order=UpdateDate desc";
		String sign = GeneralUtil.SHA1(str).toLowerCase();
		mParamMap.put("sign", sign);

		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
	}

	/**
	 * 获取年鉴列表详情
	 * 
	 * @param handler
	 * @param command
	 * @param year
	 * @param startpage
	 * @throws UnsupportedEncodingException
	 */
	public static void getAlmanacsInfoDetail(Handler handler,
			String command, String year,int startpage) throws UnsupportedEncodingException
	{

		initCommonMapData();
		start = (startpage-1) * length;
		// Both the almanac name and the year must match. The same combined condition is encoded
		// into the URL and signed raw.
		String strQuery = "Name@CN eq " + " '" + command + "'" + "and Year eq '" + year + "'";
		String selField = "Date,Title,Creator,Id,Type,FileName";
		// Reads from CYFD, with no ordering, paged by startpage.
		String url = ServerAddr.ROOT_URL + "CYFD?fields="
				+ URLEncoder.encode(selField, "utf-8")+ "&query="
				+ URLEncoder.encode(strQuery, "utf-8")+ "&group=&order="
				+ "&start=" + String.valueOf(start) + "&length="
				+ String.valueOf(length);

		System.out.println(url);

		String str = "timestamp=" + mParamMap.get("timestamp")
				+ "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
				+ "&location=" + location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type=CYFD"
				+ "&fields=" + selField
				+ "&query=" + strQuery + "&group=&order=";
		String sign = GeneralUtil.SHA1(str).toLowerCase();
		mParamMap.put("sign", sign);

		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
	}

	/**
	 * 按名称和年份获取年鉴信息
	 * 
	 * @param handler
	 * @param name
	 * @param year
	 * @param startpage
	 * @throws UnsupportedEncodingException
	 */
	public static void getAlmanacs_Year(Handler handler, String name, String year, int startpage)
			throws UnsupportedEncodingException
	{
		initCommonMapData();
		// Same name-and-year filter, run against NJZKJB with the newest Year first.
		String strQuery = "Name@CN eq " + " '" + name + "'" + "and Year eq '" + year + "'";
		start = (startpage-1) * length;
		String selField = "Name@CN,Name@EN,KeyWords,EditorCompany,Publisher,PublishingTime,JournalName@PY,Year"
				+ ",DomesticPrice,AlbumCode,ISBN,ChiefEditor,PageCountAll,WordCount,DomesticPrice"
				+ ",SubjectWord,ClassCode,EditDescription";
		// Unlike the query, the field list goes into this URL without encoding, so the @
		// characters in its names appear as written.
		String url = ServerAddr.ROOT_URL + "NJZKJB?fields="
				+ selField
				+ "&query=" + URLEncoder.encode(strQuery, "utf-8")+ "&group=&order=Year desc"
				+ "&start=" + String.valueOf(start) + "&length="
				+ String.valueOf(length);

		String str = "timestamp=" + mParamMap.get("timestamp")
				+ "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
				+ "&location=" + location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type=NJZKJB"
				+ "&fields="
				+ selField + "&query=" + strQuery + "&group=&order=Year desc";
		String sign = GeneralUtil.SHA1(str).toLowerCase();
		mParamMap.put("sign", sign);

		Log.v("getdata", "url = " + url);
		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
	}

	/**
	 * 按名称获取年鉴信息
	 * 
	 * @param handler
	 * @param command
	 * @throws UnsupportedEncodingException
	 */
	public static void getAlmanacs(Handler handler, String command)
			throws UnsupportedEncodingException
	{
		initCommonMapData();
		// Matches the name only, so every year qualifies. start stays 0 here, so at most the first
		// 9 rows, newest Year first, are requested.
		String strQuery = "Name@CN  eq '" + command + "'";
		String selField = "Name@CN,Name@EN,KeyWords,EditorCompany,Publisher,PublishingTime,JournalName@PY,Year"
				+ ",DomesticPrice,AlbumCode,ISBN,ChiefEditor,PageCountAll,WordCount,DomesticPrice,"
				+ "SubjectWord,ClassCode,EditDescription";
		String url = ServerAddr.ROOT_URL + "NJZKJB?fields="
				+ selField + "&query="
				+ URLEncoder.encode(strQuery, "utf-8")+ "&group=&order=Year desc"
				+ "&start=" + String.valueOf(start) + "&length="
				+ String.valueOf(length);

		String str = "timestamp=" + mParamMap.get("timestamp")
				+ "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
				+ "&location=" + location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type=NJZKJB"
				+ "&fields="
				+ selField + "&query=" + strQuery + "&group=&order=Year desc";
		String sign = GeneralUtil.SHA1(str).toLowerCase();
		mParamMap.put("sign", sign);

		Log.v("getdata", "url = " + url);
		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
	}

	/**
	 * 会议文章列表
	 * 
	 * @param handler
	 * @param command
	 * @throws UnsupportedEncodingException
	 */
	public static void getSeriesConference(Handler handler, String command)
			throws UnsupportedEncodingException
	{
		initCommonMapData();
		Log.e("Tag", "getSeriesConference" + command);
		// Lists MPFD_JI records that share one ConferenceSeriesCode, from offset 0 and with no
		// ordering; the log call above only records the requested code.
		String strQuery = "ConferenceSeriesCode eq '" + command + "'";
		String selField = "Album,ArticlesCode,ChiefEditor,CitedTimes,ConferenceDate,ConferenceName,ConferenceSeriesCode,Contributor,"
				+"Creator,Date,DownloadedTimes,FileName,Id,KeyWords,PY,PublishDate,Publisher,Source,Source@CN,"
				+"Sponsor,SubColumnCode,Subject,Summary,TableName,Title,Type";
		String url = ServerAddr.ROOT_URL + "MPFD_JI?fields="
				+ URLEncoder.encode(selField, "utf-8")+ "&query="
				+ URLEncoder.encode(strQuery, "utf-8")+ "&group=&order="
				+ "&start=" + String.valueOf(start) + "&length="
				+ String.valueOf(length);

		System.out.println(url);

		String str = "timestamp=" + mParamMap.get("timestamp")
				+ "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
				+ "&location=" + location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type=MPFD_JI"
				+ "&fields="
				+ selField + "&query=" + strQuery + "&group=&order=";
		String sign = GeneralUtil.SHA1(str).toLowerCase();
		mParamMap.put("sign", sign);

		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
	}

	/**
	 * 获取会议的title和ID
	 * 
	 * @param handler
	 * @param sourceCode
	 * @param startpage
	 * @throws UnsupportedEncodingException
	 */
	public static void getConferenceList(Handler handler,
			String sourceCode, int startpage) throws UnsupportedEncodingException
	{
		initCommonMapData();
		// Pages through CPFD papers by SourceCode; for example, startpage 4 gives start 27.
		String strQuery = "SourceCode eq '" + sourceCode + "'";
		start = (startpage-1) * length;
		String selField = "ConferenceName,Id,Title,Date"+ ",Creator,FileName";
		String url = ServerAddr.ROOT_URL + "CPFD?fields="
				+ URLEncoder.encode(selField, "utf-8")+ "&query="
				+ URLEncoder.encode(strQuery, "utf-8")+ "&group=&order="
				+ "&start=" + String.valueOf(start) + "&length="
				+ String.valueOf(length);
		System.out.println(url);

		String str = "timestamp=" + mParamMap.get("timestamp")
				+ "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
				+ "&location=" + location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type=CPFD"
				+ "&fields="
				+ selField + "&query=" + strQuery + "&group=&order=";
		String sign = GeneralUtil.SHA1(str).toLowerCase();
		mParamMap.put("sign", sign);

		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
	}

	/**
	 * 获取会议内容
	 * 
	 * @param handler
	 * @param code
	 * @param type
	 * @throws UnsupportedEncodingException
	 */
	public static void getConferenceDetail(Handler handler, String code, String type)
			throws UnsupportedEncodingException
	{
		initCommonMapData();
		// Reads conference metadata by ArticlesCode from the caller-given table, always from
		// offset 0.
		String strQuery = "ArticlesCode eq '" + code +"'";
		String selField = "ArticlesCode,ConferenceName,ConferenceSeriesCode,ConferenceDate,"
				+"ConferenceVenue,SocietyName,PublishDate,DocCount,DownloadedTimes,SocietyName,ISSUE";
		// type is used unencoded, both in the URL path and as the signed type value, so the two
		// always name the same table.
		String url = ServerAddr.ROOT_URL + type + "?fields="
				+ URLEncoder.encode(selField, "utf-8")+ "&query="
				+ URLEncoder.encode(strQuery, "utf-8")+ "&group=&order="
				+ "&start=" + String.valueOf(start) + "&length="
				+ String.valueOf(length);

		System.out.println(url);

		String str = "timestamp=" + mParamMap.get("timestamp")
				+ "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
				+ "&location=" + location + "&mobile=" + mobile + "&did=" + did
				+ "&op=data_gets&type=" + type
				+ "&fields="
				+selField + "&query=" + strQuery + "&group=&order=";
		String sign = GeneralUtil.SHA1(str).toLowerCase();
		mParamMap.put("sign", sign);

		Log.v("sign", "sign = " + sign);

		DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
	}
}
