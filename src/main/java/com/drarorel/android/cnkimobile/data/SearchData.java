/*
 * Builds signed query requests to a remote data service for journals, literature, scholars,
 * meetings, projects, subject categories and grouped filter counts, and hands each one to
 * DataQueryWebApi.addQuery along with the caller's Handler. Most methods follow the same path:
 * call initCommonMapData, then choose a table, field list, condition, group, order and paging
 * window. They put these into a URL whose condition, and sometimes whose table or field list, is
 * URL-encoded. They then hash a parallel, unencoded parameter string with SHA-1 into a lowercase
 * "sign" entry in mParamMap. State is shared through static members inherited from BaseODataUtil:
 * mParamMap, the identity values that get signed, and the paging field start, which many methods
 * overwrite before use.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.util.Log;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.DataQueryWebApi;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.ServerAddr;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * All members are static and hold no state of their own. Each request is assembled from local
 * values plus the inherited static fields, so the class is used without creating an instance.
 */
public class SearchData extends BaseODataUtil {
	/**
	 * Log tag for the MyLog calls in getForeignData, getLiteratureData, getCRFDData,
	 * getProjectData, getWiYiMa and testWW. The other logging uses the literal tags "getdata" and
	 * "sign".
	 */
	public static final String TAG = "SearchData";

    /**
     * Doubles every single quote so the value can sit inside a quoted literal in the query
     * condition. For example, O'Brien becomes O''Brien. A null value stays null, and the caller's
     * concatenation then turns it into the text "null".
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * 根据标题查询期刊列表--聚合搜索
     * @param handler handler
     * @param query 期刊标题
     * @throws UnsupportedEncodingException
     */
    public static void getAllPagerSearchData(Handler handler, String query) throws UnsupportedEncodingException {
        // Runs before mParamMap is read. The timestamp taken from that map in the signing string
        // below must reflect the state set up for this call.
        initCommonMapData();

        String db = "JournalInfo";
        String fields = "Title,Author,Type,Id";
        // With query a'b the condition becomes Title  like 'a''b'. The double space between Title
        // and like is kept as written, and the signing string below repeats this exact text
        // unencoded.
        String condition = "Title"+"  like '" + quoteLiteral(query) + "'";
        String order = "";
        String group = "";

        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        // Only the condition is encoded here. URLEncoder turns spaces into plus signs and quotes
        // into %27, so Title  like 'x' becomes Title++like+%27x%27. The field list stays raw
        // because it holds only letters and commas.
        String encodeCon = URLEncoder.encode(condition, "utf-8");
        // Requests every match, from offset 0 with a length of Integer.MAX_VALUE (2147483647).
        // This is the unbounded variant of getPagerSearchData, which differs only in that length.
        url = base_URL + db + "?fields=" + fields
                + "&query=" + encodeCon
                + "&group="+ group
                + "&order="+ order
                + "&start=" + String.valueOf(0)
                + "&length=" + String.valueOf(Integer.MAX_VALUE);
        // Parameters are signed in a fixed order: timestamp, appid, appkey, ip, location, mobile,
        // did, op, type, fields, query, group, order. Here the query is the raw condition, not the
        // encoded one used in the URL. Start and length are not covered by the signature.
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile="+ mobile + "&did=" + did + "&op=data_gets&type="+ db
                + "&fields=" + fields
                + "&query=" + condition
                + "&group=" + group
                + "&order=" + order;

        // The lowercase SHA-1 hex digest is written under the "sign" key of the shared mParamMap.
        // It replaces whatever sign an earlier call left there, so this put has to happen before
        // the map is handed to addQuery.
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        // Queues the request with 0 as the integer argument. The Handler passed in by the caller
        // is where addQuery delivers its result.
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }



    /**
     * 根据标题查询期刊列表，只取前4条
     * @param handler handler
     * @param query 期刊标题
     * @throws UnsupportedEncodingException
     */
    public static void getPagerSearchData(Handler handler, String query) throws UnsupportedEncodingException {
        // Same request as getAllPagerSearchData on the same table and condition. The only
        // difference is that the window is capped at the first 4 rows.
        initCommonMapData();
        String db = "JournalInfo";
        String fields = "Title,Author,Type,Id";
        String condition = "Title"+"  like '" + quoteLiteral(query) + "'";
        String order = "";
        String group = "";

        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(condition, "utf-8");
        // Start 0 and length 4 give at most four journals. The signing string below stays
        // identical to the unbounded search because paging is never signed.
        url = base_URL + db + "?fields=" + fields
                + "&query=" + encodeCon
                + "&group="+ group
                + "&order="+ order
                + "&start=" + String.valueOf(0)
                + "&length=" + String.valueOf(4);
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile="+ mobile + "&did=" + did + "&op=data_gets&type="+ db
                + "&fields=" + fields
                + "&query=" + condition
                + "&group=" + group
                + "&order=" + order;

        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 根据作者名获取3个相同作者详情
     * @param handler
     * @param creatorCode 作者名
     * @throws UnsupportedEncodingException
     */
    public static void getThreeSameCreatorDetail(Handler handler, String creatorCode) throws UnsupportedEncodingException {
        initCommonMapData();
        String TABLE_NAME = "Scholar";
        String FIELDS = "Name,Code,Investigation,InvestigationDirection";
        // Exact-name match on the Scholar table. The name is quote-escaped, so a name such as
        // D'Arcy is sent as 'D''Arcy'.
        String CONDITION = "Name eq '" + quoteLiteral(creatorCode)+ "'";

        String GROUP = "";
        String ORDER = "";
        int start = 0;
        int length = 3;

        // Delegates the URL building, signing and queueing to the inherited commonHandle. Only the
        // table, fields, condition and the window of start 0 and length 3 are decided here.
        commonHandle( TABLE_NAME, FIELDS, CONDITION,  GROUP,  ORDER,  start,  length,handler);
    }


    /**
     * 获取某行业分类下按更新日期排序的文献
     * @param handler
     * @param DATE 数据库，为空时使用默认文献库
     * @param industry_code 行业分类代码
     * @param pager_no 页码
     * @throws UnsupportedEncodingException
     */
    public static void getFastNewsData(Handler handler, String DATE, String industry_code, int pager_no,
                                       int classify, int request) throws UnsupportedEncodingException {

        initCommonMapData();
        String linkUrl = "";
        // A null or empty database falls back to the five-table Literature union. This
        // reassignment also changes DATE itself, which later goes into the result key passed to
        // addQuery.
        if (DATE == null || DATE.isEmpty()) {
            DATE = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
        }
        // The database name XSKB_WWWX adds ABS_LINK to the requested fields. The comparison runs
        // after the default is applied, so DATE is never null at this point.
        if (DATE.equals("XSKB_WWWX")) {
            linkUrl = ",ABS_LINK";
        }
        String DB_NAME = DATE;
        String FIELDS = "Title,CitedTimes,PhysicalTableName,DownloadedTimes,Creator,Source,UpdateDate,Summary,Year,TableName,FileName,Issue,SourceCode,Date,FileSize,Id,"
                + "ISSN,JournalId,KeyWords,PageCount,Subject,Publisher,Contributor,YearIssue,SourceId,CreatorCode" + linkUrl;
        // This length is still the inherited static field, because the local length is only
        // declared on the next line. Both hold BaseODataUtil.length. Page 1 gives start 0, page 3
        // gives 2 × length, and page 0 gives a negative offset.
        start = (pager_no-1) * length;
        int length = BaseODataUtil.length;
        // The industry code is quote-escaped and followed by a question mark inside the quotes.
        // For code A01 the condition reads IndustryCatagoryCode  = 'A01?'.
        String CONDITION = "IndustryCatagoryCode  = '"+ quoteLiteral(industry_code)+"?'";
        String order = "updatedate desc";
        String group = "";

        String base_URL = ServerAddr.ROOT_URL;
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        String url = "";
        // The database name is URL-encoded because the default contains braces and commas.
        // Literature{CJFD,...} is sent as Literature%7BCJFD%2C... while the signing string keeps
        // the raw name.
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" + FIELDS + "&query="
                + encodeCon + "&group="+"&order="+order +"&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length);
        // The order "updatedate desc" is signed and sent as written. The group is empty, matching
        // the bare &group= in the URL.
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" +DB_NAME
                + "&fields=" + FIELDS + "&query=" + CONDITION + "&group=" + group
                + "&order=" + order;
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        // Unlike the plain search methods, this passes classify, request and a composite key to
        // addQuery. For industry A01, the default database and page 2, the key is
        // A01#Literature{CJFD,CDFD,CMFD,CCND,CPFD}#2.
        DataQueryWebApi.addQuery(url, handler, classify, mParamMap, industry_code+"#"+ DATE+"#"+pager_no,request,"");
    }

    /**
     * 获取学科专题数据
     */
    public static void getSubjectData(Handler handler, String DATE, int pager_no, String CURRENT_CLASSIFY, String condition, String extraCondition,String order) throws UnsupportedEncodingException {

        initCommonMapData();
        int CURRENT_PAGE = pager_no;
        String DB_NAME = DATE;
        String FIELDS = "Title,CitedTimes,PhysicalTableName,DownloadedTimes,Creator,Source,UpdateDate,Summary,Year,TableName,FileName,Issue,SourceCode," +
                "Date,FileSize,Id,ISSN,JournalId,KeyWords,PageCount,Subject,Publisher,Contributor,YearIssue,SourceId,CreatorCode,ABS_LINK";
        // The offset uses the inherited length before the local copy is declared, so page n starts
        // at (n − 1) × length. DATE is not defaulted here and must be non-null, otherwise
        // URLEncoder.encode fails below.
        start = (CURRENT_PAGE-1)*length;
        int length = BaseODataUtil.length;
        String CONDITION;
        // condition must be non-null. An empty condition yields only the industry filter, while a
        // non-empty one adds a quote-escaped Subject like clause. The classify code and
        // extraCondition are inserted exactly as given.
        if (condition.isEmpty()) {
            CONDITION = "IndustryCatagoryCode = '" + CURRENT_CLASSIFY+"?'"+extraCondition;
        } else {
            // With classify A, condition Math and extraCondition " and Year = '2020'", this
            // produces IndustryCatagoryCode = 'A?' and Subject like 'Math' and Year = '2020'.
            CONDITION = "IndustryCatagoryCode = '" + CURRENT_CLASSIFY+"?' and Subject like '" + quoteLiteral(condition) + "'"+extraCondition;
        }
        String ORDER = order;
        String group = "";
        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        // The caller's order string goes into the URL unencoded. It is also signed verbatim, so
        // both copies stay the same text.
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" + FIELDS + "&query="
                + encodeCon + "&group="+ group+"&order="+ORDER +"&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length);
        // DATE and DB_NAME are the same string here, so signing with DATE matches the encoded
        // table name in the URL once it is decoded.
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" + DATE
                + "&fields=" + FIELDS + "&query=" + CONDITION + "&group=" + group
               + "&order=" + ORDER;
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }


    /**
     * 根据父分类代码获取学科分类
     * @param handler handler
     * @param CURRENT_CLASSIFY 父分类代码
     * @throws UnsupportedEncodingException
     */
    public static void getAttentionData(Handler handler, String CURRENT_CLASSIFY) throws UnsupportedEncodingException {
        initCommonMapData();

        String DB_NAME = "XKCLS";
        String FIELDS = "ALLCOUNT,UPDATECOUNT,NAME,CODE";
        // Selects the child categories of the given parent code. Each returned row carries its
        // name, code, total count and update count.
        String CONDITION = "PARENTCODE eq '" + quoteLiteral(CURRENT_CLASSIFY)+"'";
        String ORDER = "";
        String group = "";
        int start = 0;
        // A fixed window of 150 rows from offset 0. Children beyond the 150th are not requested,
        // since no paging parameter is exposed.
        int length = 150;

        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" + FIELDS + "&query="
                + encodeCon + "&group="+ group+"&order="+ORDER +"&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length);
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" +DB_NAME
                + "&fields=" + FIELDS + "&query=" + CONDITION + "&group=" + group
                + "&order=" + ORDER;
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 获取筛选的作者信息
     * @param handler
     * @param DATE 数据库
     * @param CURRENT_CLASSIFY
     * @param page 页码
     * @param condition 查询条件
     * @param classifyCode 行业分类代码
     * @param extraCondition 额外条件
     * @throws UnsupportedEncodingException
     */
    public static void getCreatorFilterData(Handler handler, String DATE, String CURRENT_CLASSIFY,int page, String condition, String classifyCode,String extraCondition) throws UnsupportedEncodingException {

        initCommonMapData();
        int CURRENT_PAGE = page;
        String DB_NAME = DATE;
        // length_filter, not length, sets the page size for the grouped filter queries. Page 2
        // therefore starts at length_filter.
        start = (CURRENT_PAGE-1)*length_filter;
        // Both condition and classifyCode must be non-null. Empty classifyCode leaves condition
        // untouched. Empty condition with a code gives IndustryCatagoryCode = 'code?'. Both
        // present gives IndustryCatagoryCode = 'code?' and condition. The code is not
        // quote-escaped.
        if (condition.isEmpty() && !classifyCode.isEmpty()) {
            condition = "IndustryCatagoryCode = '" + classifyCode+"?'";
        } else if (!condition.isEmpty() && !classifyCode.isEmpty()) {
            condition = "IndustryCatagoryCode = '" + classifyCode+"?' and "+ condition;
        }
        // extraCondition is appended with no separator, so it must start with its own connective,
        // such as " and ...". If condition and classifyCode are both empty, the whole query is
        // extraCondition alone.
        String CONDITION = condition + extraCondition;
        String ORDER = "count(*) desc";
        // Rows are grouped by CreatorCode and ordered by count(*) descending, so each row is one
        // author with their document count. CODENAME(...) returns the display name for the code.
        String FIELDS = "CODENAME(__GROUPNAME#SYS_AUTHORCODENAME#0#1),CreatorCode,count(*)";
        String group = "CreatorCode";
        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        // The field list is encoded here because it contains '#' and parentheses. An unescaped '#'
        // would start a URL fragment and cut off the query, group, order and paging parameters.
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" + URLEncoder.encode(FIELDS, "utf-8") + "&query="
                + encodeCon + "&group="+ group+"&order="+ORDER +"&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length_filter);
        // The signing string carries the raw field list with its '#' characters and the raw
        // condition. It must match what the server sees after decoding the encoded URL.
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" +DB_NAME
                + "&fields=" + FIELDS + "&query=" + CONDITION + "&group=" + group
                + "&order=" + ORDER;
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 获取筛选的资助基金信息
     * @param handler
     * @param DATE 数据库
     * @param CURRENT_CLASSIFY
     * @param page 页码
     * @param condition 查询条件
     * @param classifyCode 行业分类代码
     * @param extraCondition 额外条件
     * @throws UnsupportedEncodingException
     */
    public static void getFoundsFilterData(Handler handler, String DATE, String CURRENT_CLASSIFY,int page,String condition,String classifyCode,String extraCondition) throws UnsupportedEncodingException {
        initCommonMapData();
        String DB_NAME = DATE;
        // Same paging and condition rules as the author filter. The page number is used directly
        // rather than copied to a local first.
        start = (page-1)*length_filter;

        if (condition.isEmpty() && !classifyCode.isEmpty()) {
            condition = "IndustryCatagoryCode = '" + classifyCode+"?'";
        } else if (!condition.isEmpty() && !classifyCode.isEmpty()) {
            condition = "IndustryCatagoryCode = '" + classifyCode+"?' and " + condition;
        }
        String CONDITION = condition + extraCondition;
        String ORDER = "count(*) desc";
        // Groups by FundCode, so each row is one funding source with its count. Only the CODENAME
        // lookup name and the group column differ from the author filter.
        String FIELDS = "CODENAME(__GROUPNAME#SYS_FUNDCODENAME#0#1),FundCode,count(*)";
        String group = "FundCode";
        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" + URLEncoder.encode(FIELDS, "utf-8") + "&query="
                + encodeCon + "&group="+ group +"&order="+ORDER +"&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length_filter);
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" +DB_NAME
                + "&fields=" + FIELDS + "&query=" + CONDITION + "&group=" + group
                + "&order=" + ORDER;
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }
    /**
     * 获取筛选的机构信息
     * @param handler
     * @param DATE 数据库
     * @param CURRENT_CLASSIFY
     * @param page 页码
     * @param condition 查询条件
     * @param classifyCode 行业分类代码
     * @param extraCondition 额外条件
     * @throws UnsupportedEncodingException
     */
    public static void getInstitutionFilterData(Handler handler, String DATE, String CURRENT_CLASSIFY,int page,String condition,String classifyCode,String extraCondition) throws UnsupportedEncodingException {
        initCommonMapData();
        int CURRENT_PAGE = page;
        String DB_NAME = DATE;
        // Paging starts at (page − 1) × length_filter, as in the other grouped filters.
        start = (CURRENT_PAGE-1)*length_filter;
        if (condition.isEmpty() && !classifyCode.isEmpty()) {
            condition = "IndustryCatagoryCode = '" + classifyCode+"?'";
        } else if (!condition.isEmpty() && !classifyCode.isEmpty()) {
            condition = "IndustryCatagoryCode = '" + classifyCode+"?' and " + condition;
        }
        String CONDITION = condition + extraCondition;
        String ORDER = "count(*) desc";
        // Groups by ContributorCode, so each row is one institution with its document count.
        String FIELDS = "CODENAME(__GROUPNAME#SYS_INSTCODENAME#0#1),ContributorCode,count(*)";
        String group = "ContributorCode";
        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" + URLEncoder.encode(FIELDS, "utf-8") + "&query="
                + encodeCon + "&group="+ group +"&order="+ORDER +"&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length_filter);
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" +DB_NAME
                + "&fields=" + FIELDS + "&query=" + CONDITION + "&group=" + group
                + "&order=" + ORDER;
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 获取聚合搜索分类
     * @param handler
     * @param DATE 数据库
     * @param CURRENT_CLASSIFY
     * @param page 页码
     * @param condition 查询条件
     * @param classifyCode 行业分类代码
     * @param extraCondition 额外条件
     * @throws UnsupportedEncodingException
     */
    public static void getSearchFilterData(Handler handler, String DATE, String CURRENT_CLASSIFY,int page,String condition,String classifyCode,String extraCondition) throws UnsupportedEncodingException {

        initCommonMapData();
        int CURRENT_PAGE = page;
        String DB_NAME = DATE;
        String ORDER = "count(*) desc";
        // Groups by DocumentId with a CODENAME lookup on SYS_DOCCODENAME. Each row is one document
        // type with its count.
        String FIELDS = "CODENAME(__GROUPNAME#SYS_DOCCODENAME#0#1),DocumentId,count(*)";
        String group = "DocumentId";
        start = (CURRENT_PAGE-1)*length_filter;
        if (condition.isEmpty() && !classifyCode.isEmpty()) {
            condition = "IndustryCatagoryCode = '" + classifyCode+"?'";
        } else if (!condition.isEmpty() && !classifyCode.isEmpty()) {
            condition = "IndustryCatagoryCode = '" + classifyCode+"?' and " + condition;
        }
        String CONDITION = condition + extraCondition;

        // Logs a readable, unencoded version of the request under the filtertest tag before the
        // real encoded URL is built. This log line is never sent.
        MyLog.v("filtertest",ServerAddr.ROOT_URL+DB_NAME+"?fields=" + FIELDS + "&query="
                + CONDITION + "&group="+ group +"&order="+ORDER +"&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length_filter));
        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" + URLEncoder.encode(FIELDS, "utf-8") + "&query="
                + encodeCon + "&group="+ group +"&order="+ORDER +"&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length_filter);

        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" +DB_NAME
                + "&fields=" + FIELDS + "&query=" + CONDITION + "&group=" + group
                + "&order=" + ORDER;
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }
    /**
     * 获取年份分类
     * @param handler
     * @param DATE 数据库
     * @param CURRENT_CLASSIFY
     * @param page 页码
     * @param condition 查询条件
     * @param classifyCode 行业分类代码
     * @throws UnsupportedEncodingException
     */
    public static void getYearFilterData(Handler handler, String DATE, String CURRENT_CLASSIFY,int page, String condition,String classifyCode) throws UnsupportedEncodingException {
        initCommonMapData();

        int CURRENT_PAGE = page;
        String DB_NAME = DATE;
        start = (CURRENT_PAGE-1)*length_filter;
        if (condition.isEmpty() && !classifyCode.isEmpty()) {
            condition = "IndustryCatagoryCode = '" + classifyCode+"?'";
        } else if (!condition.isEmpty() && !classifyCode.isEmpty()) {
            condition = "IndustryCatagoryCode = '" + classifyCode+"?' and " + condition;
        }
        // Unlike the other filter methods, no extraCondition is taken or appended. The query is
        // just the merged industry and caller condition.
        String CONDITION = condition;
        String ORDER = "year desc";
        String FIELDS = "year,count(*)";
        String group ="year";
        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        // The field list year,count(*) is sent unencoded. It has no '#', so there is no fragment
        // marker to escape, and parentheses are left as is.
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" + FIELDS + "&query="
                + encodeCon + "&group=" + group +"&order=" + ORDER + "&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length_filter);

        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" +DB_NAME
                + "&fields=" + FIELDS + "&query=" + CONDITION + "&group=" + group
                + "&order=" + ORDER;
        // The encoded URL is decoded back into readable form only for the search_industry log. The
        // request itself still uses the encoded url.
        String url_decode = URLDecoder.decode(url, "utf-8");
        MyLog.v("search_industry","url = " + url_decode);
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 获取筛选的行业分类信息
     * @param handler
     * @param DATE 数据库
     * @param CURRENT_CLASSIFY
     * @param page 页码
     * @param condition 查询条件
     * @param classifyCode 行业分类代码
     * @param extraCondition 额外条件
     * @throws UnsupportedEncodingException
     */
    public static void getSubjectFilterData(Handler handler, String DATE, String CURRENT_CLASSIFY,int page,String condition,String classifyCode,String extraCondition) throws UnsupportedEncodingException {
        initCommonMapData();
        int CURRENT_PAGE = page;
        String DB_NAME = DATE;
        String ORDER = "count(*) desc";
        // Groups by IndustryCatagoryCode with a lookup on HYCLS. Each row is one industry category
        // with its count, ordered from largest to smallest.
        String FIELDS = "CODENAME(__GROUPNAME#HYCLS#0#1),IndustryCatagoryCode,count(*)";
        String group = "IndustryCatagoryCode";
        start = (CURRENT_PAGE-1)*length_filter;
        if (condition.isEmpty() && !classifyCode.isEmpty()) {
            condition = "IndustryCatagoryCode = '" + classifyCode+"?'";
        } else if (!condition.isEmpty() && !classifyCode.isEmpty()) {
            condition = "IndustryCatagoryCode = '" + classifyCode+"?' and " + condition;
        }
        String CONDITION = condition + extraCondition;
        // Logs the unencoded request for inspection. The URL actually queued is built with the
        // encoded table, fields and condition.
        MyLog.v("filtertest",ServerAddr.ROOT_URL+DB_NAME+"?fields=" + FIELDS + "&query="
                + CONDITION + "&group="+ group +"&order="+ORDER +"&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length_filter));
        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" + URLEncoder.encode(FIELDS, "utf-8") + "&query="
                + encodeCon + "&group="+ group +"&order="+ORDER +"&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length_filter);

        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" +DB_NAME
                + "&fields=" + FIELDS + "&query=" + CONDITION + "&group=" + group
                + "&order=" + ORDER;
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 根据条件查询外文期刊
     * @param handler handler
     * @param DB_NAME 数据库
     * @param CURRENT_CLASSIFY 分类
     * @param page 页码
     * @param condition 查询条件
     * @param extraCondition 额外条件
     * @param order 排序方法
     * @param fields 查询字段
     * @throws UnsupportedEncodingException
     */
    public static void getForeignData(Handler handler, String DB_NAME, String CURRENT_CLASSIFY,int page, String condition,
                                      String extraCondition,String order, String fields) throws UnsupportedEncodingException {
        // order is logged first under an unusual tag. The same value is later placed unencoded in
        // both the URL and the signature.
        Log.e("order = ", order);
        initCommonMapData();
        int CURRENT_PAGE = page;
        start = (CURRENT_PAGE-1)*length;
        String FIELDS = fields;
        // DB_NAME must be non-null. An empty name falls back to the Literature union before the
        // XSKB_WWWX check below.
        if (DB_NAME.isEmpty()) {
            DB_NAME = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
        }
        String linkUrl = "";
        // ABS_LINK is appended to the caller's field list in both the URL and the signing string,
        // so the two stay consistent.
        if (DB_NAME.equals("XSKB_WWWX")) {
            linkUrl = ",ABS_LINK";
        }

        MyLog.v(TAG,"database = "+DB_NAME+ " currentClassify = "+CURRENT_CLASSIFY + " parm = " + condition);
        // The caller's condition and extraCondition are joined with no parentheses. Any or in
        // condition will mix with an and in extraCondition under the service's operator rules.
        String CONDITION = condition+extraCondition;
        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        // Paging uses the inherited length. The caller's field list is sent without encoding, so
        // it must not contain characters such as '#' or '&'.
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" +FIELDS
                + linkUrl + "&query=" + encodeCon +  "&group="+ "&order="+order
                + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(length);
        MyLog.v(TAG,"url = " + url);
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" + DB_NAME + "&fields=" + FIELDS
                + linkUrl + "&query=" + CONDITION + "&group=" + "&order=" + order;
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 根据数据库，分类，期数，年份获取文献
     * @param handler handler
     * @param DB_NAME 数据库
     * @param CURRENT_CLASSIFY 分类
     * @param page 页码
     * @param condition 查询条件
     * @param extraCondition 额外条件
     * @param order 排序方法
     * @param fields 查询字段
     * @throws UnsupportedEncodingException
     */
    public static void getLiteratureData(Handler handler, String DB_NAME, String CURRENT_CLASSIFY,int page, String condition,String extraCondition,
                                         String order, String fields) throws UnsupportedEncodingException {
        MyLog.v(TAG,"parm = "+condition);
        // CRFD goes to its own method and returns. This check comes before initCommonMapData
        // because getCRFDData calls that itself, and it is null-safe, while the isEmpty check
        // below is not.
        if ("CRFD".equals(DB_NAME)) {
            getCRFDData(handler, CURRENT_CLASSIFY, page, condition, extraCondition, order, fields);
            return;
        }
        initCommonMapData();
        int CURRENT_PAGE = page;
        // Page n starts at (n − 1) × BaseODataUtil.length, which is the same field the URL uses
        // for the window length.
        start = (CURRENT_PAGE-1)* BaseODataUtil.length;
        String FIELDS = fields;
        if (DB_NAME.isEmpty()) {
            DB_NAME = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
        }
        String linkUrl = "";
        // XSKB_WWWX is both renamed to SSJDNEW and given the extra ABS_LINK field. The URL and the
        // signature therefore name SSJDNEW, not the caller's database.
        if (DB_NAME.equals("XSKB_WWWX")) {
            DB_NAME = "SSJDNEW";
            linkUrl = ",ABS_LINK";
        }

        MyLog.v(TAG,"database = "+DB_NAME+ " currentClassify = "+CURRENT_CLASSIFY + " parm = " + condition+",order = "+order);
        // condition is wrapped in parentheses so that extraCondition applies to all of it. A or B
        // with " and Year = 2020" becomes (A or B) and Year = 2020, not A or (B and Year = 2020).
        String CONDITION = "("+condition+")"+extraCondition;
        MyLog.v(TAG,"url = "+ServerAddr.ROOT_URL+DB_NAME+"?fields=" +FIELDS
                + linkUrl + "&query=" + CONDITION +  "&group="+ "&order="+order
                + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(length));
        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        // The encoded table and condition are combined with the raw fields, ABS_LINK suffix and
        // order. These match the raw values in the signing string below.
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" +FIELDS
                + linkUrl + "&query=" + encodeCon +  "&group="+ "&order="+order
                + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(length);
        MyLog.v(TAG,"url = " + url);
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" + DB_NAME + "&fields=" + FIELDS
                + linkUrl + "&query=" + CONDITION + "&group=" + "&order=" + order;
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 获取CRFD数据，额外条件中的 Date 替换为 PublishedYear
     * @param handler
     * @param CURRENT_CLASSIFY
     * @param page 页码
     * @param condition 查询条件
     * @param extraCondition 额外条件
     * @param order 排序方法，只用于日志
     * @param fields 查询字段
     */
    public static void getCRFDData(Handler handler, String CURRENT_CLASSIFY,int page, String condition,
                                     String extraCondition,String order, String fields) throws UnsupportedEncodingException {
        initCommonMapData();
        int CURRENT_PAGE = page;
        String DB_NAME = "CRFD";
        String FIELDS = fields;
        start = (CURRENT_PAGE-1)*length;
        // Replaces every occurrence of the substring Date in extraCondition, including inside
        // longer names. Date > 2019 becomes PublishedYear > 2019, and UpdateDate would become
        // UpdatePublishedYear.
        String extra = extraCondition.replace("Date", "PublishedYear");

        MyLog.v(TAG,"database = CRFD parm = "+condition);
        // Unlike getLiteratureData, the condition is not parenthesized before extra is appended.
        String CONDITION = condition+extra;
        MyLog.v(TAG,"queryField = " + FIELDS + ",order = " + order);
        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        // The order parameter is empty in both the URL and the signature. The caller's order only
        // reaches the log above, so results come back in the service's default order.
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" +FIELDS
                + "&query=" + encodeCon +  "&group="+ "&order="
                + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(length);
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" + DB_NAME + "&fields=" + FIELDS
                + "&query=" + CONDITION + "&group=" + "&order=";
        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 会议搜索
     * @param handler
     * @param classId 会议分类
     * @param page 页码
     * @param classify
     * @param condition
     * @throws UnsupportedEncodingException
     */
    public static void getMeetData(Handler handler, String classId, int page, int classify, String condition) throws UnsupportedEncodingException {
        initCommonMapData();
        // Sets the inherited start field, which is then passed to commonHandle2. Page 1 gives
        // offset 0.
        start = (page-1)* BaseODataUtil.length;
        String TABLE_NAME = "MMEETING";
        String FIELDS = "CLASS,CLASS1,CLASS2,CODE2,CONFERENCEENGLISHNAME,CONFERENCENAME,INTRODUCE,NO,SPONSORUNIT";
        // Matches meetings whose CLASS is like the quote-escaped class id. The caller's condition
        // is not merged into it and is passed separately to commonHandle2.
        String CONDITION = "CLASS  like '" + quoteLiteral(classId) + "'";
        String GROUP = "";
        String ORDER = "";
        int length = BaseODataUtil.length;

        // The inherited commonHandle2 does the building, signing and queueing. It also receives
        // classify, the caller's condition, 0 and an empty string.
        commonHandle2(TABLE_NAME, FIELDS, CONDITION,  GROUP,  ORDER,  start,  length,handler, classify, condition,0, "");
    }

    /**
     * 获取项目信息
     * @param handler
     * @param fieldCode
     * @param page 页码
     * @param Code
     * @param extraCondition
     * @param order
     * @param classify
     * @throws UnsupportedEncodingException
     */
    public static void getProjectData(Handler handler,String fieldCode, int page, String Code,
                                      String extraCondition,String order, int classify) throws UnsupportedEncodingException {

        initCommonMapData();
        int CURRENT_PAGE = page;
        start = (CURRENT_PAGE-1)* BaseODataUtil.length;
        String DB_NAME = "Project";
        String FIELDS = "CreateYear,Organizer,EndDate,Date,Contributor,Features,Nature,Level,ResourceType,ActualTitle,Category,Industry,AcquisitionMode,IndustryCode,SubjectCode,SubjectName,SYS_SubjectCode,Title,Status,Implementation";
        MyLog.v(TAG, "database = Project currentClassify = " + fieldCode + " parm = " + Code);
        String CONDITION = "";
        // Concatenates fieldCode, Code and extraCondition without escaping. For fieldCode Title
        // and Code X, this gives Title like 'X' followed by extraCondition.
        CONDITION = fieldCode + " like '" + Code + "'" + extraCondition;

        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        // 请求只按计划标题过滤，CONDITION 不参与请求
        String encodeCon = URLEncoder.encode("", "utf-8");
        // The query is a fixed Title like clause built from the plan string resource, placed in
        // the URL unencoded. The appended encodeCon is the encoding of an empty string, so it adds
        // nothing.
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" + FIELDS + "&query=" + " Title like '" + BaseODataUtil.resources.getString(R.string.plan)+"'"
                + encodeCon + "&group=" + "&order=" + order + "&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length);
        // The signed query text matches the raw Title like clause in the URL, including its
        // leading space. Both copies read the same resource string.
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" +DB_NAME
                + "&fields=" + FIELDS
                 + "&query=" + " Title like '" + BaseODataUtil.resources.getString(R.string.plan) + "'"
                + "&group=" + "&order=" + order;

        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        // classify is passed as the integer argument to addQuery, instead of the 0 used by most
        // methods here.
        DataQueryWebApi.addQuery(url, handler, classify, mParamMap);
    }

    /**
     * 获取作者资源信息 相同作者详情也走这个  请使用getThreeSameCreatorDetail
     */
    public static void getSameCreatorDetail(Handler handler,String creator_code) throws UnsupportedEncodingException {
        initCommonMapData();

        int CURRENT_PAGE = 0;
        int length = Integer.MAX_VALUE;
        // A page of 0 multiplied by Integer.MAX_VALUE gives start 0. The local start and length
        // shadow the inherited fields, so the shared paging state is left unchanged.
        int start = (CURRENT_PAGE)*length;
        String DB_NAME = "Scholar";
        String FIELDS = "Name,Code,Investigation,InvestigationDirection";
        String CONDITION = "";
        CONDITION = "Name" + " eq '" + quoteLiteral(creator_code) + "'";

        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");
        // The field list is encoded here, turning its commas into %2C. The signing string keeps
        // the raw commas, matching the URL once decoded.
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" + URLEncoder.encode(FIELDS, "utf-8") + "&query="
                + encodeCon + "&group=" + "&order=" + "&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length);
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" +DB_NAME
                + "&fields=" + FIELDS
                + "&query=" + CONDITION
                + "&group=" + "&order=" ;

        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("sign", "sign = " +sign );
        // Unlike the other methods, this does not log the URL under the getdata tag. Only the sign
        // is logged before queueing.
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }

    /**
     * 根据文献Id获取JWEIYIMA
     */
    public static void getWiYiMa(Handler handler,String database,String id) throws UnsupportedEncodingException {
        initCommonMapData();
        int CURRENT_PAGE = 0;
        // With page 0 the offset is 0. The static start is overwritten, while the window length
        // stays the inherited length.
        start = (CURRENT_PAGE)* BaseODataUtil.length;
        String DB_NAME = database;
        String FIELDS = "Id,JWEIYIMA";

        String linkUrl = "";
        if (DB_NAME.equals("XSKB_WWWX")) {
            linkUrl = ",ABS_LINK";
        }

        // Looks up one document by its quote-escaped Id. Only the Id and JWEIYIMA fields are
        // requested, plus ABS_LINK for XSKB_WWWX.
        String CONDITION = "Id eq '" + quoteLiteral(id) + "'";
        String base_URL = ServerAddr.ROOT_URL;
        String url = "";
        String encodeCon = URLEncoder.encode(CONDITION, "utf-8");

        // database must be non-null because of the equals call above. It is URL-encoded in the
        // path, while the raw name goes into the signature.
        url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" +FIELDS
                + linkUrl + "&query=" + encodeCon + "&group="+ "&order="
                + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(length);
        MyLog.v(TAG,"url = " + url);
        String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" + DB_NAME + "&fields=" + FIELDS
                + linkUrl + "&query=" + CONDITION + "&group=" + "&order=" ;

        String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " +sign );
        DataQueryWebApi.addQuery(url, handler, 0, mParamMap);
    }



    /**
     * Requests category counts with key_request and TypeStatus both set to 0. requestStatus
     * decides which count columns are fetched, and whether anything is sent at all.
     */
    public static void getUpdateAttentionData(Handler handler, String CURRENT_CLASSIFY, int requestStatus) throws UnsupportedEncodingException {
        getUpdateCount(handler, CURRENT_CLASSIFY, 0, 0, requestStatus);
    }

    /**
     * 获取学科专题更新信息
     * @param handler
     * @param DATE 学科代码
     * @param key_request
     * @param TypeStatus
     * @param requestStatus 0 国外，1 国内，其他值不请求
     * @throws UnsupportedEncodingException
     */
    public static void getUpdateCount(Handler handler, String DATE,int key_request, int TypeStatus,int requestStatus) throws UnsupportedEncodingException {
        initCommonMapData();

        // DATE here is the category code, matched exactly against CODE after quote escaping.
        String CONDITION = "CODE eq '" + quoteLiteral(DATE)+"'";

        StringBuilder url = new StringBuilder();
        StringBuilder data_sign = new StringBuilder();


        String ORDER = "";
        String group = "";
        // The signing string is built in two steps. This common prefix comes first, and the switch
        // then adds the type, fields, query, group and order for the chosen column set.
        data_sign.append("timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did + "&op=data_gets");
        int start = 0;
        url.append(ServerAddr.ROOT_URL+"XKCLS?fields=");

        // 0 requests the foreign count columns and 1 the domestic ones. In each case the URL field
        // list and the signed field list are the same text.
        switch (requestStatus) {
            case 0:
                url.append("FOREIGNALLCOUNT,FOREIGNUPDATECOUNT,NAME");
                data_sign.append("&type=XKCLS&fields=FOREIGNALLCOUNT,FOREIGNUPDATECOUNT,NAME&query="
                        +CONDITION+"&group="+group+"&order="+ORDER);
                break;
            case 1:
                url.append("ALLCOUNT,UPDATECOUNT,NAME");
                data_sign.append("&type=XKCLS&fields=ALLCOUNT,UPDATECOUNT,NAME&query="
                        +CONDITION+"&group="+group+"&order="+ORDER);
                break;
            default:
                // Any other status returns before a URL is finished or a sign is stored.
                // initCommonMapData has already run, but nothing is queued.
                return;
        }
        // The condition is encoded, and the window is fixed at 150 rows from offset 0. Both values
        // are written as literals instead of the start and length fields.
        url.append("&query=" + URLEncoder.encode(CONDITION, "utf-8")+ "&group="+ group+"&order="+ORDER +"&start=" + String.valueOf(start) + "&length="
                + String.valueOf(150));
        String sign = GeneralUtil.SHA1(data_sign.toString()).toLowerCase();
        mParamMap.put("sign", sign);
        Log.v("getdata", "url = " + url.toString());
        Log.v("sign", "sign = " +sign );
        String extra = "";
        // The result key joins the code and status. Code A01 with status 1 gives A01#1, so a
        // receiver can tell domestic from foreign replies.
        extra = DATE+"#"+requestStatus;
        // key_request is the integer argument, and TypeStatus goes in the slot where
        // getFastNewsData passes its request value.
        DataQueryWebApi.addQuery(url.toString(), handler, key_request, mParamMap, extra, TypeStatus,"");


    }

    /**
     * Sends one unencoded request to SSJDBASEINFO for IMG_URL with no Handler. Any exception is
     * caught and printed rather than passed on to the caller.
     */
    public static void testWW(){
        try {
            initCommonMapData();
            int length = BaseODataUtil.length;
            String DB_NAME = "SSJDBASEINFO";
            String FIELDS = "IMG_URL";
            // The condition has no value after the equals sign. It is placed into the URL as is,
            // without encoding.
            String CONDITION = " JWEIYIMA = ";

            String base_URL = ServerAddr.ROOT_URL;
            String url = "";
            // start is the inherited static field and is not set here. It carries whatever offset
            // the last paging call left.
            url = base_URL + URLEncoder.encode(DB_NAME, "utf-8") + "?fields=" +FIELDS
                    + "&query=" + CONDITION + "&group="+ "&order="
                    + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(length);
            MyLog.v(TAG,"url = " + url);
            // The signed query is empty while the URL carries " JWEIYIMA = ", so the signature and
            // the request text are not the same.
            String data_sign = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId
                    + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                    + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" + DB_NAME + "&fields=" + FIELDS
                    + "&query=" + "&group=" + "&order=" ;

            String sign = GeneralUtil.SHA1(data_sign).toLowerCase();
            mParamMap.put("sign", sign);
            Log.v("getdata", "url = " + url);
            Log.v("sign", "sign = " +sign );
            // A null Handler is passed, so this call has no caller-supplied Handler to deliver a
            // result to.
            DataQueryWebApi.addQuery(url, null, 0, mParamMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
