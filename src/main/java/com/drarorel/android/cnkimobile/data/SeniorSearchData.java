/*
 * Builds and queues signed data_gets requests for document search, grouped filter facets, year
 * facets, subject classes, meetings, projects, journals and scholars. Each public method refreshes
 * the shared parameter map through putMapData and, where it pages, sets the shared start offset
 * from the page number. It then composes a URL from ServerAddr.ROOT_URL with a URL-encoded query,
 * and separately a plain-text parameter string whose lowercased SHA-1 is stored in the map under
 * sign. The URL, the caller's Handler and the map then go to DataQueryWebApi.addQuery. Because
 * mDataSet and start are static, each call overwrites what the previous call left there.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimoble.util.DataQueryWebApi;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.ServerAddr;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：高级检索数据获取<br />
 */
public class SeniorSearchData {

    String url = "";

    /**
     * Shared request parameters: putMapData writes ip, app_id, did, mobile, location and
     * timestamp, and each request method then adds sign. The same static map instance is passed to
     * DataQueryWebApi.addQuery on every call, so each call replaces the previous timestamp and
     * sign.
     */
    private static Map<String, String> mDataSet = new HashMap<String, String>();
    /**
     * Zero-based row offset of the next request. It is set from the page number just before the
     * URL is built, and commonGetOData reads it instead of taking it as a parameter.
     */
    private static int start = 0;
    /**
     * Page size for document, meeting, project and CRFD lists: page 3 gives start (3 - 1) * 15 =
     * 30 and sends start=30&length=15.
     */
    public static final int length = 15;
    /**
     * Page size for the grouped filter queries and the year facets: page 2 gives start (2 - 1) *
     * 30 = 30 and sends length=30.
     */
    public static final int length_filter = 30;
    public static final String TAG = "SeniorSearchData";
    /**
     * App and device values come from CnkiExpress. Each goes into the signed string, and all
     * except mAppKey are also put into mDataSet by putMapData.
     */
    public static final String mAppKey = CnkiExpress.Odata2Key;
    public static final String mAppId = CnkiExpress.Odata2Id;
    public static final String did = CnkiExpress.Odata2_did;
    public static final String mobile = CnkiExpress.Odata2_mobile;
    public static final String location = CnkiExpress.Odata2_location;
    public static final String IP = CnkiExpress.Odata2_IP;
    public static Handler mHandler;

    /**
     * Queues one page of document search results. The query is subject like 'value' followed by
     * query verbatim, so a non-empty query must carry its own leading connector. For example,
     * subject Title, value graph and an empty query give Title like 'graph'. database must not be
     * null, since isEmpty is called on it.
     */
    public static void getLiteratureData(Handler handler, String database, String subject, int currentpage,
            String value, String query, String order) throws UnsupportedEncodingException {
        // Must run first, because signStr reads the timestamp that putMapData stores in the map.
        putMapData();
        start = (currentpage - 1) * length;
        // An empty database name and CRFD are both replaced by the combined Literature type. The
        // replaced name is then used both in the URL path and as the signed type.
        if (database.isEmpty() || "CRFD".equals(database)) {
            database = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
        }
        String q = subject + " like '" + value + "'" + query;

        // Only the database name and the query are URL-encoded; order is appended as given. start
        // and length appear in the URL but are not part of the signed string.
        String targetURL = ServerAddr.ROOT_URL + URLEncoder.encode(database, "utf-8")
                + "?fields=Title,CitedTimes,DownloadedTimes,Creator,Source,UpdateDate," + "Summary,Year,TableName,"
                + "FileName,Issue,SourceCode,Date,FileSize,Id,ISSN," + "JournalId,KeyWords,PageCount,Subject,Publisher,"
                + "Contributor,YearIssue,SourceId,CreatorCode,Subject,Tutor" + "&query="
                + URLEncoder.encode(q, "utf-8") + "&group=&order=" + order + "&start=" + String.valueOf(start)
                + "&length=" + String.valueOf(length);

        // The signed string repeats op, type, fields, the raw unencoded query, group and order in
        // a fixed order. Any change to the URL's fields or query must be mirrored here, or the
        // sign no longer matches the request.
        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type="
                + database + "&fields=Title,CitedTimes,DownloadedTimes,Creator,Source,UpdateDate,"
                + "Summary,Year,TableName,FileName,Issue,SourceCode,Date,FileSize,Id,ISSN,JournalId,KeyWords,PageCount,"
                + "Subject,Publisher,Contributor,YearIssue,SourceId,CreatorCode,Subject,Tutor&query=" + q
                + "&group=&order=" + order;
        // The digest string from GeneralUtil.SHA1 is lowercased and stored under sign, overwriting
        // the sign of the previous request.
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + targetURL);
        Log.v("sign", "sign = " + sign);

        // The handler, the 0 and the shared map are passed to DataQueryWebApi.addQuery unchanged.
        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }

    /**
     * Searches JournalInfo by title with start fixed at 0 and length at Integer.MAX_VALUE, so no
     * page limit is sent. The static start field is left untouched.
     */
    public static void getAllPagerSearchData(Handler handler, String text) throws UnsupportedEncodingException {
        putMapData();
        String query = "Title  like '" + text + "'";
        String targetURL = ServerAddr.ROOT_URL + "JournalInfo?fields=Title,Author,Type,Id" + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(Integer.MAX_VALUE);
        // Group and order are empty here, but their keys still appear in the signed string,
        // matching the empty group= and order= in the URL.
        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=JournalInfo" + "&fields=Title,Author,Type,Id&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + targetURL);
        Log.v("sign", "sign = " + sign);

        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }

    // 获得关注详情页三级分类数据
    public static void getAttentionData(Handler handler, String code) throws UnsupportedEncodingException {
        // Lists up to 150 XKCLS rows whose PARENTCODE equals code, returning CODE among the
        // fields. getUpdateAttentionData matches CODE instead and omits CODE from its fields.
        putMapData();
        String query = "PARENTCODE eq '" + code + "'";
        String targetURL = ServerAddr.ROOT_URL + "XKCLS?fields=ALLCOUNT,UPDATECOUNT,NAME,CODE" + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(150);

        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=XKCLS&fields=ALLCOUNT,UPDATECOUNT,NAME,CODE" + "&query=" + query
                + "&group=&order=";
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + targetURL);
        Log.v("sign", "sign = " + sign);

        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }

    /**
     * Groups records by IndustryCatagoryCode, ordering groups by count, descending. The industry
     * clause is always present, even when industryCode is empty; a non-empty authorNamequery is
     * joined after it with and.
     */
    public static void getSubjectFilterData(Handler handler, String database, int currentpage, String authorNamequery,
            String industryCode) throws UnsupportedEncodingException {
        putMapData();
        // Filter pages use length_filter: page 1 gives start 0, page 2 gives 30.
        start = (currentpage - 1) * length_filter;
        String grouProp = "CODENAME(__GROUPNAME#SYS_CODENAME#0#1),IndustryCatagoryCode,count(*)";
        String query;
        // TextUtils.isEmpty treats null and empty alike, so either gives only the industry clause;
        // for example, code A gives IndustryCatagoryCode = 'A?'.
        if (TextUtils.isEmpty(authorNamequery)) {
            query = "IndustryCatagoryCode = '" + industryCode + "?'";
        } else {
            query = "IndustryCatagoryCode = '" + industryCode + "?' and " + authorNamequery;
        }
        commonGetOData(handler, database, grouProp, query, "IndustryCatagoryCode", "count(*) desc");
    }

    /**
     * Same grouping by IndustryCatagoryCode as getSubjectFilterData, but with HYCLS in the
     * CODENAME field in place of SYS_CODENAME. The caller's query is sent unchanged, with no
     * industry clause added.
     */
    public static void getSeniorSubjectFilterData(Handler handler, String database, String authorNamequery,
            int currentpage) throws UnsupportedEncodingException {
        putMapData();
        start = (currentpage - 1) * length_filter;
        commonGetOData(handler, database, "CODENAME(__GROUPNAME#HYCLS#0#1),IndustryCatagoryCode,count(*)",
                authorNamequery, "IndustryCatagoryCode", "count(*) desc");
    }

    /**
     * Groups by CreatorCode. The industry clause is appended to authorNamequery only when
     * industryCode is non-empty, so authorNamequery must already be a complete condition on its
     * own.
     */
    public static void getCreatorFilterData(Handler handler, String database, int currentpage, String authorNamequery,
            String industryCode) throws UnsupportedEncodingException {
        putMapData();
        start = (currentpage - 1) * length_filter;
        String grouProp = "CODENAME(__GROUPNAME#SYS_AUTHORCODENAME#0#1),CreatorCode,count(*)";
        if (!TextUtils.isEmpty(industryCode)) {
            authorNamequery += " and IndustryCatagoryCode = '" + industryCode + "?'";
        }
        commonGetOData(handler, database, grouProp, authorNamequery, "CreatorCode", "count(*) desc");
    }

    /**
     * Groups by ContributorCode. The industry clause is joined with and only when industryCode is
     * non-empty, the same rule getFoundsFilterData and getSearchFilterData follow.
     */
    public static void getInstitutionFilterData(Handler handler, String database, int currentpage,
            String institutionquery, String industryCode) throws UnsupportedEncodingException {
        putMapData();
        start = (currentpage - 1) * length_filter;
        String query;
        if (!TextUtils.isEmpty(industryCode)) {
            query = institutionquery + " and IndustryCatagoryCode = '" + industryCode + "?'";
        } else {
            query = institutionquery;
        }
        commonGetOData(handler, database, "CODENAME(__GROUPNAME#SYS_INSTCODENAME#0#1),ContributorCode,count(*)", query,
                "ContributorCode", "count(*) desc");
    }

    /**
     * Groups by FundCode with the same optional industry clause as the institution filter.
     */
    public static void getFoundsFilterData(Handler handler, String database, int currentpage, String foundsquery,
            String industryCode) throws UnsupportedEncodingException {
        putMapData();
        start = (currentpage - 1) * length_filter;
        String query;
        if (!TextUtils.isEmpty(industryCode)) {
            query = foundsquery + " and IndustryCatagoryCode = '" + industryCode + "?'";
        } else {
            query = foundsquery;
        }
        commonGetOData(handler, database, "CODENAME(__GROUPNAME#SYS_FUNDCODENAME#0#1),FundCode,count(*)", query,
                "FundCode", "count(*) desc");
    }

    /**
     * Queues one page of advanced search results. CRFD goes to getCRFDData with a zero-based page,
     * so page 1 still gives start 0. Every other database takes the else branch with start
     * (currentpage - 1) * 15.
     */
    public static void getSeniorLiteratureData(Handler handler, String database, String subject, int currentpage,
            String value, String order) throws UnsupportedEncodingException {
        if ("CRFD".equals(database)) {
            getCRFDData(handler, subject, currentpage - 1, value, order);
        } else {
            putMapData();
            start = (currentpage - 1) * length;
            if (database.isEmpty() || "CRFD".equals(database)) {
                database = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
            }
            // subject and value are joined with nothing between them, so together they must form
            // the whole query expression; unlike getLiteratureData, no like clause is added.
            String q = subject + value;
            MyLog.v(TAG, "query = " + q);

            String extraField;
            // Only the XSKB_WWWX database asks for the extra ABS_LINK field. extraField is
            // appended to both the URL and the signed string, so the two field lists stay equal.
            if(database.equals("XSKB_WWWX")) {
                extraField=",ABS_LINK";
            }else {
                extraField="";
            }
            String targetURL = ServerAddr.ROOT_URL
                    + URLEncoder.encode(database, "utf-8")
                    + "?fields=Title,CitedTimes,DownloadedTimes,Creator,Source,UpdateDate,"
                    + "Summary,Year,TableName,PhysicalTableName,FileName,Issue,SourceCode,Date,FileSize,Id,ISSN,"
                    + "JournalId,KeyWords,PageCount,Subject,Publisher,"
                    + "Contributor,YearIssue,SourceId,CreatorCode,Subject,ConferenceName,Sponsor,Tutor"+extraField
                    + "&query="
                    + URLEncoder.encode(q, "utf-8") + "&group=&order=" + order + "&start=" + String.valueOf(start)
                    + "&length=" + String.valueOf(length);
            // The decoded copy is only logged; the request itself uses the encoded targetURL.
            MyLog.v("senior_search", "url = " + URLDecoder.decode(targetURL, "utf-8"));
            String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey="
                    + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                    + "&op=data_gets&type=" + database + "&fields=Title,CitedTimes,DownloadedTimes,Creator,Source,UpdateDate,"
                    + "Summary,Year,TableName,PhysicalTableName,FileName,Issue,SourceCode,Date,FileSize,Id,ISSN,JournalId,KeyWords,PageCount,"
                    + "Subject,Publisher,Contributor,YearIssue,SourceId,CreatorCode,Subject,ConferenceName,Sponsor,Tutor"+extraField+"&query=" + q
                    + "&group=&order=" + order;
            String sign = GeneralUtil.SHA1(signStr).toLowerCase();
            mDataSet.put("sign", sign);
            Log.v("getdata", "url = " + targetURL);
            Log.v("sign", "sign = " + sign);

            DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
        }
    }

    /**
     * Shared tail of the grouped filter queries. It neither calls putMapData nor sets start, so
     * callers must do both first. It URL-encodes database, fields and query, appends groupby and
     * order as given, always asks for length_filter rows, and signs the same values unencoded.
     */
    private static void commonGetOData(Handler handler, String database, String fields, String query, String groupby,
            String order) throws UnsupportedEncodingException {

        // fields is encoded here, which keeps the # inside CODENAME(__GROUPNAME#...) from being
        // read as the start of a URL fragment.
        String targetURL = ServerAddr.ROOT_URL + URLEncoder.encode(database, "utf-8") + "?fields="
                + URLEncoder.encode(fields, "utf-8") + "&query=" + URLEncoder.encode(query, "utf-8") + "&group="
                + groupby + "&order=" + order + "&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length_filter);
        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type=" + database
                + "&fields=" + fields + "&query=" + query + "&group=" + groupby + "&order=" + order;
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }

    // SYS_DOCCODENAME 检索筛选
    public static void getSearchFilterData(Handler handler, String database, int currentpage, String querys,
            String industryCode) throws UnsupportedEncodingException {
        // Adds the optional industry clause to the caller's query. getSeniorSearchFilterData uses
        // the same DocumentId grouping but sends its query unchanged.
        putMapData();
        start = (currentpage - 1) * length_filter;
        String fields = "CODENAME(__GROUPNAME#SYS_DOCCODENAME#0#1),DocumentId,count(*)";
        String query;
        if (!TextUtils.isEmpty(industryCode)) {
            query = querys + " and IndustryCatagoryCode = '" + industryCode + "?'";
        } else {
            query = querys;
        }
        commonGetOData(handler, database, fields, query, "DocumentId", "count(*) desc");
    }

    // SYS_DOCCODENAME 高级检索筛选
    public static void getSeniorSearchFilterData(Handler handler, String database, String query, int currentpage)
            throws UnsupportedEncodingException {
        putMapData();
        start = (currentpage - 1) * length_filter;
        String fields = "CODENAME(__GROUPNAME#SYS_DOCCODENAME#0#1),DocumentId,count(*)";
        commonGetOData(handler, database, fields, query, "DocumentId", "count(*) desc");
    }

    // CODENAME(__GROUPNAME#SYS_AUTHORCODENAME#0#1)
    public static void getSeniorCreatorFilterData(Handler handler, String database, String query, int currentpage,
            String industryCode) throws UnsupportedEncodingException {
        putMapData();
        start = (currentpage - 1) * length_filter;
        // ABS_LINK is appended to the grouped fields only for XSKB_WWWX. Because equals is called
        // on database, it must not be null.
        String fields = "CODENAME(__GROUPNAME#SYS_AUTHORCODENAME#0#1),CreatorCode,count(*)"+(database.equals("XSKB_WWWX")?",ABS_LINK":"");
        commonGetOData(handler, database, fields, query, "CreatorCode", "count(*) desc");
    }

    // CODENAME(__GROUPNAME#SYS_INSTCODENAME#0#1)
    public static void getSeniorInstitutionFilterData(Handler handler, String database, String query, int currentpage)
            throws UnsupportedEncodingException {
        // Like getInstitutionFilterData, but it takes a finished query and adds no industry
        // clause.
        putMapData();
        start = (currentpage - 1) * length_filter;
        String fields = "CODENAME(__GROUPNAME#SYS_INSTCODENAME#0#1),ContributorCode,count(*)";
        commonGetOData(handler, database, fields, query, "ContributorCode", "count(*) desc");
    }

    // CODENAME(__GROUPNAME#SYS_FUNDCODENAME#0#1)
    public static void getSeniorFoundsFilterData(Handler handler, String database, String query, int currentpage)
            throws UnsupportedEncodingException {
        // Like getFoundsFilterData, but it takes a finished query and adds no industry clause.
        putMapData();
        start = (currentpage - 1) * length_filter;
        String fields = "CODENAME(__GROUPNAME#SYS_FUNDCODENAME#0#1),FundCode,count(*)";
        commonGetOData(handler, database, fields, query, "FundCode", "count(*) desc");
    }

    /**
     * Refreshes the shared map before each request. The timestamp comes from
     * JournalData.getCurrentTimeMills and is read back from the map when the signed string is
     * built, so the map and the sign share one value. Keys not written here, such as sign, keep
     * their old value until the caller overwrites them.
     */
    private static void putMapData() {
        long time = JournalData.getCurrentTimeMills();
        Log.v("getdata", "time = " + time);
        String timestamp = String.valueOf(time);

        mDataSet.put("ip", IP);
        mDataSet.put("app_id", mAppId);
        mDataSet.put("did", did);
        mDataSet.put("mobile", mobile);
        mDataSet.put("location", location);
        mDataSet.put("timestamp", timestamp);
    }

    /**
     * Pages MMEETING rows whose CLASS is like codePath, 15 per page; page 2 sends start=15.
     */
    public static void getMeetData(Handler handler, String codePath, int page) throws UnsupportedEncodingException {
        putMapData();
        start = (page - 1) * length;
        String query = "CLASS  like '" + codePath + "'";
        String targetURL = ServerAddr.ROOT_URL
                + "MMEETING?fields=CLASS,CLASS1,CLASS2,CODE2,CONFERENCEENGLISHNAME,CONFERENCENAME,INTRODUCE,NO,SPONSORUNIT"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order=" + "&start=" + String.valueOf(start)
                + "&length=" + String.valueOf(length);
        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=MMEETING"
                + "&fields=CLASS,CLASS1,CLASS2,CODE2,CONFERENCEENGLISHNAME,CONFERENCENAME,INTRODUCE,NO,SPONSORUNIT"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + targetURL);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }

    /**
     * Uses the same paging and CLASS like query as getMeetData, against MPROJECTS with its own
     * field list.
     */
    public static void getProjectData(Handler handler, String codePath, int page) throws UnsupportedEncodingException {
        putMapData();
        start = (page - 1) * length;
        String query = "CLASS  like '" + codePath + "'";
        String targetURL = ServerAddr.ROOT_URL
                + "MPROJECTS?fields=CLASS,Title,Nature,Status,Contributor,EndDate,Date,Link,LinkName,SubjectName"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order=" + "&start=" + String.valueOf(start)
                + "&length=" + String.valueOf(length);
        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=MPROJECTS"
                + "&fields=CLASS,Title,Nature,Status,Contributor,EndDate,Date,Link,LinkName,SubjectName" + "&query="
                + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + targetURL);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }

    /**
     * Asks for at most 4 JournalInfo title matches starting at row 0; the static start field is
     * not changed.
     */
    public static void getPagerSearchData(Handler handler, String text) throws UnsupportedEncodingException {
        putMapData();
        String query = "Title  like '" + text + "'";
        String targetURL = ServerAddr.ROOT_URL + "JournalInfo?fields=Title,Author,Type,Id" + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(4);
        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=JournalInfo" + "&fields=Title,Author,Type,Id&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + targetURL);
        Log.v("sign", "sign = " + sign);

        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }

    // 获得更新详情页三级分类数据
    public static void getUpdateAttentionData(Handler handler, String code) throws UnsupportedEncodingException {
        // Fetches XKCLS rows whose CODE equals code, up to 150, with start fixed at 0.
        putMapData();
        String query = "CODE eq '" + code + "'";
        String targetURL = ServerAddr.ROOT_URL + "XKCLS?fields=ALLCOUNT,UPDATECOUNT,NAME" + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(150);

        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=XKCLS&fields=ALLCOUNT,UPDATECOUNT,NAME" + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + targetURL);
        Log.v("sign", "sign = " + sign);

        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }

    // 搜索结果页年份筛选接口
    public static void getYearFilterData(Handler handler, String database, String subject, int currentPager,
            String value, String code) throws UnsupportedEncodingException {
        // Builds a year facet: matching records are grouped by year and sorted by count,
        // descending, 30 groups per page. value and code must not be null, since isEmpty is called
        // on both.
        putMapData();
        start = (currentPager - 1) * length_filter;
        String query;
        // Three cases. Empty value with a code gives only the industry clause; a value with an
        // empty code gives only subject like 'value'. Anything else, both set or both empty, joins
        // the two with and; for example, code B and value x on subject Title give
        // IndustryCatagoryCode = 'B?' and Title like 'x'.
        if (value.isEmpty() && !code.isEmpty()) {
            query = "IndustryCatagoryCode = '" + code + "?'";
        } else if (!value.isEmpty() && code.isEmpty()) {
            query = subject + " like '" + value + "'";
        } else {
            query = "IndustryCatagoryCode = '" + code + "?' and " + subject + " like '" + value + "'";
        }
        String targetURL = ServerAddr.ROOT_URL
                + URLEncoder.encode(database, "utf-8") + "?fields=year,count(*)" + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group=year&order=count(*) desc" + "&start="
                + String.valueOf(start)+ "&length=" + String.valueOf(length_filter);
        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type="
                + database + "&fields=year,count(*)" + "&query=" + query + "&group=year&order=count(*) desc";
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + targetURL);
        Log.v("sign", "sign = " + sign);

        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }

    // 高级检索年份筛选接口
    public static void getSeniorYearFilterData(Handler handler, String database, String query, int currentPager,
            String code) throws UnsupportedEncodingException {
        // Same year facet and paging as getYearFilterData, but the caller's query is sent as
        // given.
        putMapData();
        start = (currentPager - 1) * length_filter;
        String targetURL = ServerAddr.ROOT_URL
                + URLEncoder.encode(database, "utf-8") + "?fields=year,count(*)" + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group=year&order=count(*) desc" + "&start="
                + String.valueOf(start)+ "&length=" + String.valueOf(length_filter);
        MyLog.v("senior_search","year filter url = "+URLDecoder.decode(targetURL,"utf-8"));
        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did + "&op=data_gets&type="
                + database + "&fields=year,count(*)" + "&query=" + query + "&group=year&order=count(*) desc";
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + targetURL);
        Log.v("sign", "sign = " + sign);

        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }

    //获得同作者列表
    public static void getSameCreatorDetail(Handler handler, String creator) throws UnsupportedEncodingException {
        // Looks up Scholar rows whose Name equals creator, from row 0 with length
        // Integer.MAX_VALUE. getThreeSameCreatorDetail sends the same query with length 3.
        putMapData();
        String query = "Name eq '" + creator + "'";
        // The Scholar field list is URL-encoded in the URL, while the signed string carries it
        // plain, as it does the query.
        String targetURL = ServerAddr.ROOT_URL + "Scholar?fields="+URLEncoder.encode("Name,Code,Investigation,InvestigationDirection", "utf-8") + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(Integer.MAX_VALUE);
        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=Scholar"
                + "&fields=Name,Code,Investigation,InvestigationDirection" + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }
    //三个同作者
    public static void getThreeSameCreatorDetail(Handler handler, String creator) throws UnsupportedEncodingException {
        // Only the length differs from getSameCreatorDetail: 3 rows from row 0.
        putMapData();
        String query = "Name eq '" + creator + "'";
        String targetURL = ServerAddr.ROOT_URL + "Scholar?fields="+URLEncoder.encode("Name,Code,Investigation,InvestigationDirection", "utf-8") + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(3);
        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=Scholar"
                + "&fields=Name,Code,Investigation,InvestigationDirection" + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }

    /**
     * CRFD
     */

    public static void getCRFDData(Handler handler, String subject, int currentpage,
            String value, String order) throws UnsupportedEncodingException {
        // Pages the CRFD database. currentpage is zero-based here, so page 0 gives start 0 and
        // page 2 gives 2 * 15 = 30; getSeniorLiteratureData passes its one-based page minus one.
        putMapData();
        start = currentpage * length;
        // Each occurrence of the text Date in value becomes PublishedYear before the query is
        // built; for example, Date eq 'x' becomes PublishedYear eq 'x'.
        value=value.replace("Date","PublishedYear");
        String database = "CRFD";
        MyLog.v(TAG, "database = CRFD" + " currentClassify = " + subject);
        // As in getSeniorLiteratureData, subject and value are concatenated directly into the
        // query.
        String q = subject + value;
        // The long field list is sent unencoded in the URL and repeated character for character in
        // the signed string, with group and order both sent empty.
        String targetURL = ServerAddr.ROOT_URL
                + URLEncoder.encode(database, "utf-8")
                + "?fields=AddDescription,AddPicPath,AddPictures,AlbumBatchCode,AlbumCode,Allograft,Annotations,ApplicableCode,ApplicableName,Authoritative,Batch,BookId,BookTitle,CatalogCode,CharacterFont,ClassifyCode,ClcBatchCode,CopyrightDate,Copyrights,CreatorUnit,Description,DownloadedTimes,EntryCode,EntryName,FirstLetter,FirstStroke,FromDataBase,FullText,FullTextSnapshot,IsAnnotation,IsItem,IsMainEntry,IsZX,ItemCode,ItemColumn,ItemColumnCode,ItemColumnName,ItemComments,ItemCopyright,ItemCreator,ItemLevel,ItemPageNumber,ItemPY,ItemTitle,ItemTitle@EN,ItemWordNumber,Lemma,MediaType,NexColumn,NexColumnCode,NexColumnName,OnlineDate,PicNumber,PreColumn,PreColumnCode,PreColumnName,PrintPageNumber,PublicationPlace,PublishedYear,Publisher,Reference,ResponsibilityWay,Snapshot,SubColumnCode,SubjectBatchCode,SubjectCode,SubjectSubColumnCode,Supplemented,SynonymousItem,SYS_VSM,TypeCode,TypeName,ZXAlbumCode,ZXSubjectCode,ZXSubjectSubColumnCode"
                + "&query=" + URLEncoder.encode(q, "utf-8") + "&group=&order=" + "&start="
                + String.valueOf(start) + "&length=" + String.valueOf(length);

        String signStr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip="
                + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=CRFD"
                + "&fields=AddDescription,AddPicPath,AddPictures,AlbumBatchCode,AlbumCode,Allograft,Annotations,ApplicableCode,ApplicableName,Authoritative,Batch,BookId,BookTitle,CatalogCode,CharacterFont,ClassifyCode,ClcBatchCode,CopyrightDate,Copyrights,CreatorUnit,Description,DownloadedTimes,EntryCode,EntryName,FirstLetter,FirstStroke,FromDataBase,FullText,FullTextSnapshot,IsAnnotation,IsItem,IsMainEntry,IsZX,ItemCode,ItemColumn,ItemColumnCode,ItemColumnName,ItemComments,ItemCopyright,ItemCreator,ItemLevel,ItemPageNumber,ItemPY,ItemTitle,ItemTitle@EN,ItemWordNumber,Lemma,MediaType,NexColumn,NexColumnCode,NexColumnName,OnlineDate,PicNumber,PreColumn,PreColumnCode,PreColumnName,PrintPageNumber,PublicationPlace,PublishedYear,Publisher,Reference,ResponsibilityWay,Snapshot,SubColumnCode,SubjectBatchCode,SubjectCode,SubjectSubColumnCode,Supplemented,SynonymousItem,SYS_VSM,TypeCode,TypeName,ZXAlbumCode,ZXSubjectCode,ZXSubjectSubColumnCode&query=" + q
                + "&group=&order=";
        String sign = GeneralUtil.SHA1(signStr).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + targetURL);
        Log.v("sign", "sign = " + sign);

        DataQueryWebApi.addQuery(targetURL, handler, 0, mDataSet);
    }

}
