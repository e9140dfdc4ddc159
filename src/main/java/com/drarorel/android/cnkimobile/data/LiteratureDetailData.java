/*
 * Builds signed requests to a remote data service and queues each one through
 * DataQueryWebApi.addQuery, so the reply reaches the caller's Handler. The requests cover
 * literature detail pages, journal issue lists, reference and similar-document lists, patents,
 * standards, reference-book entries and expert lookups. Every request method first calls
 * putMapData to build a fresh parameter map. It then composes a query, a URL carrying that query
 * URL-encoded, and a plain signing string whose SHA-1 is stored in the map as "sign". The map and
 * the row offset `start` are static fields shared by all methods, and each call overwrites them.
 */
package com.drarorel.android.cnkimobile.data;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.DataQueryWebApi;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.ServerAddr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All request methods are static and return nothing. Results come back through the Handler passed
 * in, marked with the what code given to addQuery. That code is 0 unless the method takes a
 * requestWhat, requestCode, handlerWhat, index or limit argument.
 */
public class LiteratureDetailData {

    ///////////////////////////////////////////////////////////////////////////
    // 新开谈平台信息
    ///////////////////////////////////////////////////////////////////////////
    public static final String mAppKey = CnkiExpress.Odata2Key;
    /**
     * Client identity values read from static constants. The app id, ip, did, mobile and location
     * go into the request map and also into every signing string. The app key declared just above
     * appears only inside the hashed signing string; it is never put into the map or the URL.
     */
    public static final String mAppId = CnkiExpress.Odata2Id;
    public static final String did = CnkiExpress.Odata2_did;
    public static final String mobile = CnkiExpress.Odata2_mobile;
    public static final String location = CnkiExpress.Odata2_location;
    public static final String IP = CnkiExpress.Odata2_IP;
    /**
     * Parameter map that travels with each request; DataQueryWebApi.addQuery receives it as its
     * last map argument. Each method adds "sign" to it after putMapData has filled it. The
     * relation and similar methods also replace "timestamp" with the value they actually hashed.
     */
    private static Map<String, String> mDataSet;
    public static Handler mHandler;
    /**
     * Fixed page size of 9. getBoShuoList, getJournalForeignListData and getJournalList use it to
     * turn a 1-based page number into a row offset. Methods with their own length or pageSize
     * parameter use that parameter instead.
     */
    private static final int length = 9;
    /**
     * Row offset shared by every paged method. Each one assigns it just before building its URL,
     * so it only means something between that assignment and the URL a few lines later. For
     * example, page 3 with size 9 gives 18.
     */
    private static int start = 0;
    private String mSearchContent; //全局数据变量，用于记录搜索内容
    String url = null;

    // 获取校正后的当前时间（秒）
    public static long getCurrentTimeMills() {
        CnkiApplication client = CnkiApplication.getApp();
        long difftime = client.getDiffLong();
        return (System.currentTimeMillis() + difftime) / 1000;
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted literal of the query text;
     * for example, O'Neil becomes O''Neil. Null is returned as null, and the caller then
     * concatenates it as the four letters null. Only the two "like" searches,
     * getReferBookSearchInsideBookList and getOtherReferBookDetailData, pass their input through
     * this method.
     */
    private static String escapeQueryValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Must run first in every request method. It reads the corrected clock once, stores the second
     * as "timestamp", and fills the map with the five identity values. The methods then read
     * mDataSet.get("timestamp") into their signing strings, so the map sent with the request
     * carries the same second that was hashed.
     */
    private static void putMapData() {
        long time = getCurrentTimeMills();
        Log.v("getdata", "time = " + time);

        String timestamp = String.valueOf(time);
        // A new map is created instead of clearing the old one. The object handed to the previous
        // addQuery call therefore keeps its own sign and timestamp after this method runs again.
        mDataSet = new HashMap<String, String>();
        mDataSet.put("ip", IP);
        mDataSet.put("app_id", mAppId);
        mDataSet.put("did", did);
        mDataSet.put("mobile", mobile);
        mDataSet.put("location", location);
        mDataSet.put("timestamp", timestamp);

    }

    /**
     * Fetched once, when the class is first loaded, so the application instance must already exist
     * at that point. getBoShuoList uses it to compare the degree label with a string resource.
     */
    static Resources resources = CnkiApplication.getInstance().getResources();

    /**
     * 同义词下，获取期刊详情页信息（genre=journals）
     */
    public static void getJournalDetailData(Handler handler, String journalId, String odb)
            throws UnsupportedEncodingException {
        putMapData();
        // The id is wrapped in single quotes without escaping. The query keeps two spaces between
        // Id and eq, and this one string is used raw in the signing text and encoded in the URL,
        // so the two always agree.
        String query = "Id  eq " + "'" + journalId + "'";
        // Single-record detail request. The URL carries the field list, the encoded query, empty
        // group and order, and start 0 with length 9. Paging appears only in the URL; it is never
        // part of the signature.
        String url = ServerAddr.ROOT_URL + odb
                + "?fields="
                + "Id,FileName,FileSize,PageCount,UpdateDate,Date,Title,Subject,Creator,Contributor,Source,SourceCode,YearIssue,Summary,DownloadedTimes,CitedTimes,KeyWords,ISSN,CreatorCode,IsPublishAhead,CoreJournal,JournalDbCodes,PhysicalTableName,"
                + "Year,Issue,IssueNo,PageRange,Fund,ClcCode,ConferenceName,ConferenceDate,ConferenceVenue,Tutor,DOI,Publisher,PublishedYear,VersionNo,SubTitle,FullTextSnapshot"
                + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order="
                + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(9);

        // Signing string for a data_gets request, in fixed order: timestamp, appid, appkey, ip,
        // location, mobile, did, op, type, fields, query, group, order. The type is the odb that
        // also names the URL path. The field list repeats the URL's list exactly, so any change to
        // the fields must be made in both copies.
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Id,FileName,FileSize,PageCount,UpdateDate,Date,Title,Subject,Creator,Contributor,Source,SourceCode,YearIssue,Summary,DownloadedTimes,CitedTimes,KeyWords,ISSN,CreatorCode,IsPublishAhead,CoreJournal,JournalDbCodes,PhysicalTableName,"
                + "Year,Issue,IssueNo,PageRange,Fund,ClcCode,ConferenceName,ConferenceDate,ConferenceVenue,Tutor,DOI,Publisher,PublishedYear,VersionNo,SubTitle,FullTextSnapshot"
                + "&query=" + query + "&group=&order=";

        // SHA-1 of the signing string, lowercased. It is stored under "sign" after the map already
        // holds the timestamp that went into the hash.
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        // Queues the request with what code 0 and the map just completed. The method returns
        // nothing; the data arrives later through the handler.
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取文献详情页数据（genre=qiKan）
     *
     * @param handler handler
     * @param articleId 文章id
     * @param odb 数据库
     * @throws UnsupportedEncodingException 异常抛出
     */
    public static void getLiteratureDetailData(Handler handler, String articleId, String odb)
            throws UnsupportedEncodingException {
        putMapData();
        String query = "Id  eq " + "'" + articleId + "'";
        // Same request shape as getJournalDetailData. The field list also ends with FILETYPE and
        // DegreeGrantedInstitutionCode.
        String url = ServerAddr.ROOT_URL + odb
                + "?fields="
                + "Id,FileName,FileSize,PageCount,UpdateDate,Date,Title,Subject,Creator,Contributor,Source,SourceCode,YearIssue,Summary,DownloadedTimes,CitedTimes,KeyWords,ISSN,CreatorCode,IsPublishAhead,CoreJournal,JournalDbCodes,PhysicalTableName,"
                + "Year,Issue,IssueNo,PageRange,Fund,ClcCode,ConferenceName,ConferenceDate,ConferenceVenue,Tutor,DOI,Publisher,PublishedYear,VersionNo,SubTitle,FullTextSnapshot,FILETYPE,DegreeGrantedInstitutionCode"
                + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order="
                + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(9);

        // In the signing string, the last two fields are appended as a separate literal after
        // FullTextSnapshot. Joined together, they equal the URL's list character for character.
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Id,FileName,FileSize,PageCount,UpdateDate,Date,Title,Subject,Creator,Contributor,Source,SourceCode,YearIssue,Summary,DownloadedTimes,CitedTimes,KeyWords,ISSN,CreatorCode,IsPublishAhead,CoreJournal,JournalDbCodes,PhysicalTableName,"
                + "Year,Issue,IssueNo,PageRange,Fund,ClcCode,ConferenceName,ConferenceDate,ConferenceVenue,Tutor,DOI,Publisher,PublishedYear,VersionNo,SubTitle,FullTextSnapshot,"
                + "FILETYPE,DegreeGrantedInstitutionCode" + "&query=" + query + "&group=&order=";

        LogSuperUtil.i("Tag", "url=" + url);

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取成果详情页数据
     *
     * @param handler handler
     * @param id      文献ID
     * @param odb     数据库名
     * @throws UnsupportedEncodingException 异常抛出
     */
    public static void getAchievementLiterDetailData(Handler handler, String id, String odb)
            throws UnsupportedEncodingException {
        putMapData();
        String query = "Id  eq " + "'" + id + "'";
        // Achievement records use a shorter field list, with ClassCode, SubjectClassNumber,
        // Description, CategoryName and WriteToDBYear. Like the other detail methods, it asks for
        // start 0 and length 9 for one id.
        String url = ServerAddr.ROOT_URL + odb
                + "?fields="
                + "Id,FileName,FILETYPE,FileSize,PageCount,UpdateDate,Date,Title,Creator,CreatorCode,Source,SourceCode,Summary,DownloadedTimes,CitedTimes,KeyWords,"
                + "Contributor,ClassCode,SubjectClassNumber,Description,CategoryName,WriteToDBYear"
                + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order="
                + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(9);

        // The field list is split across two literals here too, and both copies end with
        // WriteToDBYear directly before &query.
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Id,FileName,FILETYPE,FileSize,PageCount,UpdateDate,Date,Title,Creator,CreatorCode,Source,SourceCode,Summary,DownloadedTimes,CitedTimes,KeyWords,"
                + "Contributor,ClassCode,SubjectClassNumber,Description,CategoryName,WriteToDBYear"
                + "&query=" + query + "&group=&order=";

        LogSuperUtil.i("Tag", "url=" + url);

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取年鉴详情页数据
     *
     * @param handler handler
     * @param id      文献ID
     * @param odb     数据库名
     * @throws UnsupportedEncodingException 异常抛出
     */
    public static void getAlmanacsDetailData(Handler handler, String id, String odb)
            throws UnsupportedEncodingException {
        putMapData();
        String query = "Id  eq " + "'" + id + "'";
        // Almanac field list, including catalog fields such as CatalogCode and CatalogLevel and
        // publishing fields such as EditorCompany and Publisher. The odb argument is both the path
        // segment and the signed type.
        String url = ServerAddr.ROOT_URL + odb
                + "?fields="
                + "Id,Type,Date,Title,Subject,Creator,CreatorCode,Contributor,Source,TableName,FileName,FileSize,Summary,DownloadedTimes,CitedTimes,KeyWords,"
                + "SourceCode,Year,Explain,ClcCode,CatalogCode,CatalogLevel,Language,EditorCompany,Publisher,ClassCode,FullTextSnapshot"
                + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order="
                + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(9);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Id,Type,Date,Title,Subject,Creator,CreatorCode,Contributor,Source,TableName,FileName,FileSize,Summary,DownloadedTimes,CitedTimes,KeyWords,"
                + "SourceCode,Year,Explain,ClcCode,CatalogCode,CatalogLevel,Language,EditorCompany,Publisher,ClassCode,FullTextSnapshot"
                + "&query=" + query + "&group=&order=";

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 非同义词下，获取对应期刊详情页信息（genre=journals）
     *
     * @param handler   handler
     * @param articleId 文章ID
     * @param odb       数据库名
     * @throws UnsupportedEncodingException 异常抛出
     */
    public static void getJournalData(Handler handler, String articleId, String odb)
            throws UnsupportedEncodingException {
        putMapData();
        String query = "Id  eq " + "'" + articleId + "'";
        // Journal-level metadata rather than article fields. The query still matches Id, but the
        // fields describe the journal: ISSN, CN, impact factors and honors. Only the query goes
        // through URLEncoder, so Title@EN is written into the URL as is.
        String url = ServerAddr.ROOT_URL + odb
                + "?fields="
                + "Title,Title@EN,Author,Type,ISSN,CN,Province,LanguageCode,Language,MailCode,CreateDate,Album,CitedTimes,DocCount,DownloadedTimes,Address,IsPublishAhead,"
                + "CoreJournal,JournalDbCodes,CompositeImpactfactor,Impactfactor,DomesticIncluded,HonorName,PeriodicalName,Size"
                + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(9);

        // The signing string closes with the same field list, then the raw query and empty group
        // and order.
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Title,Title@EN,Author,Type,ISSN,CN,Province,LanguageCode,Language,MailCode,CreateDate,Album,CitedTimes,DocCount,DownloadedTimes,Address,IsPublishAhead,"
                + "CoreJournal,JournalDbCodes,CompositeImpactfactor,Impactfactor,DomesticIncluded,HonorName,PeriodicalName,Size" + "&query=" + query
                + "&group=&order=";

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取期刊年卷期号
     */
    public static void getJournalYearInfor(Handler handler, String jYear, String gjkId, int start, int length)
            throws UnsupportedEncodingException {
        putMapData();
        String query;
        // Choosing the query: an empty or null year filters by journal id plus a status clause,
        // and a non-empty year filters by journal id and Year. The four-argument overload passes
        // "", so it always takes the first branch.
        if (TextUtils.isEmpty(jYear)) {
            query = "Id eq " + "'" + gjkId + "'" + " and status = * NOT status = " + "'" + "1" + "'";
        } else {
            query = "Id eq " + "'" + gjkId + "'" + "and Year eq " + "'" + jYear + "'";
        }

        // The table comes from the enum constant's name, while the signing string below writes
        // "JournalYearInfo" as a literal. The two must stay equal for the signed type to match the
        // URL path.
        String odb = ODataDataBase.JournalYearInfo.name();

        // Unlike the detail methods, this request sends a real order, Year descending then Issue
        // descending, and the signing string includes that order. Start and length come straight
        // from the caller and appear only in the URL.
        String url = ServerAddr.ROOT_URL + odb +
                "?fields=Id,Issue,Title,Year,YearId,YearIssue" +
                "&query=" + URLEncoder.encode(query, "utf-8") +
                "&group=" +
                "&order=Year desc,Issue desc" +
                "&start=" + String.valueOf(start) +
                "&length=" + String.valueOf(length);
        MyLog.v("yearinfo", "url = " + url);
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + "JournalYearInfo"
                + "&fields=Id,Issue,Title,Year,YearId,YearIssue" + "&query=" + query
                + "&group=&order=" + "Year desc,Issue desc";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取期刊年卷期号（不限年份）
     */
    public static void getJournalYearInfor(Handler handler, String gjkId, int start, int length)
            throws UnsupportedEncodingException {
        // Passes an empty year, so the full method takes the branch that is not limited to one
        // year.
        getJournalYearInfor(handler, "", gjkId, start, length);
    }

    /**
     * 获取学位论文详情页数据（genre=degree）
     *
     * @param handler   handler
     * @param articleId 文章ID
     * @param odb       数据库名
     * @throws UnsupportedEncodingException 异常抛出
     */
    public static void getBoShuoDetailData(Handler handler, String articleId, String odb)
            throws UnsupportedEncodingException {
        putMapData();
        String query = "Id  eq " + "'" + articleId + "'";
        // Degree-thesis detail fields, ending with Tutor. Otherwise it follows the single-record
        // pattern: one quoted id, start 0, length 9.
        String url = ServerAddr.ROOT_URL + odb +
                "?fields=Id,FileName,FileSize,PageCount,UpdateDate,Date,Title,Subject,Creator,CreatorCode,Contributor,Source,SourceCode,TableName," +
                "Summary,DownloadedTimes,CitedTimes,KeyWords,Tutor" +
                "&query=" + URLEncoder.encode(query, "utf-8") +
                "&group=&order=&start=" + String.valueOf(0) +
                "&length=" + String.valueOf(9);
        // The signing string repeats the two-part field list and closes with empty group and
        // order.
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Id,FileName,FileSize,PageCount,UpdateDate,Date,Title,Subject,Creator,CreatorCode,Contributor,Source,SourceCode,TableName,"
                + "Summary,DownloadedTimes,CitedTimes,KeyWords,Tutor" + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取对应博硕的论文列表
     *
     * @param handler     handler
     * @param sourceCode  源代码
     * @param degreeTitle 角标
     * @param startIndex  初始索引
     * @throws UnsupportedEncodingException 异常抛出
     */
    public static void getBoShuoList(Handler handler, String sourceCode, String degreeTitle, int startIndex)
            throws UnsupportedEncodingException {
        putMapData();
        // Turns the 1-based page number into a row offset with the fixed size 9: page 1 gives 0,
        // page 3 gives 18.
        start = (startIndex - 1) * length;
        String databasetag;
        String query = "SourceCode eq " + "'" + sourceCode + "'";
        String fields = "Title,Creator,Date,FileName,Id";
        // The degree label chooses the database. A label equal to the doctoral string resource
        // gives CDFD; any other label gives CMFD. degreeTitle must not be null, because equals is
        // called on it.
        if (degreeTitle.equals(resources.getString(R.string.text_doctor))) {
            databasetag = "CDFD";
        } else {
            databasetag = "CMFD";
        }

        // Here the field list is URL-encoded as well, while the signing string keeps it raw. Rows
        // are ordered by Date descending, and that order is signed too. The chosen database tag is
        // both the path and the signed type.
        String url = ServerAddr.ROOT_URL + databasetag
                + "?fields=" + URLEncoder.encode(fields, "utf-8") + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "Date desc"
                + "&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + databasetag
                + "&fields=" + fields + "&query=" + query
                + "&group=&order=" + "Date desc";

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取会议信息（genre=conference）
     *
     * @param handler handler
     * @param objId   id文件
     * @param odb     odb
     * @throws UnsupportedEncodingException 异常抛出
     */
    public static void getConferenceDetailData(Handler handler, String objId, String odb)
            throws UnsupportedEncodingException {
        putMapData();
        String query = "Id  eq " + "'" + objId + "'";
        // Conference or proceedings detail fields, including ChiefEditor, ArticlesType,
        // JournalPage and PhysicalPage alongside the common article fields.
        String url = ServerAddr.ROOT_URL + odb
                + "?fields=Id,FileName,FileSize,PageCount,UpdateDate,Date,Title,Subject,Creator,CreatorCode,Contributor,Source,SourceCode,TableName," +
                "Summary,DownloadedTimes,CitedTimes,KeyWords,Type," +
                "ChiefEditor,ArticlesType,Publisher,Year,JournalPage,PhysicalPage" +
                "&query=" + URLEncoder.encode(query, "utf-8") +
                "&group=&order=&start=" + String.valueOf(0) +
                "&length=" + String.valueOf(9);
        // The field list is spread over three literals in both the URL and the signing string. The
        // joined text is the same in each.
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Id,FileName,FileSize,PageCount,UpdateDate,Date,Title,Subject,Creator,CreatorCode,Contributor,Source,SourceCode,TableName,"
                + "Summary,DownloadedTimes,CitedTimes,KeyWords,Type," +
                "ChiefEditor,ArticlesType,Publisher,Year,JournalPage,PhysicalPage" + "&query=" + query
                + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取文献详情页参考
     *
     * @param handler        handler
     * @param refFilename    参考文件
     * @param referenceTable 参考表格
     * @throws UnsupportedEncodingException 异常处理
     */
    public static void getLiteratureRefer(Handler handler, String refFilename, String referenceTable)
            throws UnsupportedEncodingException {
        putMapData();
        // Strips the .nh suffix from the file name before it becomes part of the path and the
        // signature. replace removes every occurrence, so ABC.nh becomes ABC. The lowercase form
        // is checked first, so a name containing both spellings loses only the lowercase ones.
        if (refFilename.contains(".nh")) {
            refFilename = refFilename.replace(".nh", "");
        } else if (refFilename.contains(".NH")) {
            refFilename = refFilename.replace(".NH", "");
        }

        // A second clock read, separate from the one putMapData stored. It is written back into
        // the map below, so the map and the hash carry the same second even if the clock moved on
        // between the two reads.
        String time = String.valueOf(getCurrentTimeMills());

        // 文献详情页-参考文献
        String algorithm = "timestamp=" + time
                + "&appid=" + mAppId
                + "&appkey=" + mAppKey
                + "&ip=" + IP
                + "&location=" + location
                + "&mobile=" + mobile
                + "&did=" + did
                + "&op=relation" + "&id=" + refFilename + "&type=" + referenceTable + "&db=";


        // The relation endpoint signs op=relation with the id, the type and an empty db, instead
        // of fields and query. The URL uses ROOT_URL1 with the file name and reference table in
        // its path. Start and length 0 appear only in the URL.
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        String url = ServerAddr.ROOT_URL1 + "relation/" +
                refFilename + "/" + referenceTable + "?" +
                "&start=" + String.valueOf(0) +
                "&length=" + String.valueOf(0);
        // Replaces the timestamp from putMapData with the one actually hashed above; sign is added
        // right after.
        mDataSet.put("timestamp", time);
        mDataSet.put("sign", sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 按参考文件名获取引用该文献的其他文献
     *
     * @param handler     handler
     * @param refFilename 参考文件名
     * @param odb         数据库名
     * @throws UnsupportedEncodingException 异常处理
     */
    public static void getLiteratureOthRefer(Handler handler, String refFilename, String odb)
            throws UnsupportedEncodingException {
        putMapData();
        // Finds records whose RefFilename equals the given name, using data_gets on the odb table
        // instead of the relation endpoint. The name is used unchanged here; no .nh suffix is
        // removed.
        String query = "RefFilename eq " + "'" + refFilename + "'";
        // Requests document fields (Id, Type, Date, Title, Creator, Source, Year, Issue and
        // others). Length 0 is sent in the URL and, as everywhere, left out of the signature.
        String url = ServerAddr.ROOT_URL + odb
                + "?fields="
                + "Id,Type,Date,Title,Creator,Contributor,Source,TableName,FileName,Summary,Year,IssueNo,Issue"
                + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(0);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Id,Type,Date,Title,Creator,Contributor,Source,TableName,FileName,Summary,Year,IssueNo,Issue"
                + "&query=" + query + "&group=&order=";

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取报刊的详情页信息（genre=qiKan）
     *
     * @param handler
     * @param objId
     * @param odb
     * @throws UnsupportedEncodingException
     */
    public static void getNewsPaperDetailData(Handler handler, String objId, String odb)
            throws UnsupportedEncodingException {
        putMapData();
        String query = "Id  eq " + "'" + objId + "'";
        // Newspaper detail fields, split over three literals that join to the same list as the
        // signing string's. The request asks for start 0 and length 9 for one id.
        String url = ServerAddr.ROOT_URL + odb
                + "?fields="
                + "Id,FileName,FileSize,PageCount,UpdateDate,Date,Title,Subject,Creator,Contributor,"
                + "Source,SourceCode,TableName,"
                + "Summary,DownloadedTimes,CitedTimes,KeyWords"
                + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=&start="
                + String.valueOf(0) + "&length="
                + String.valueOf(9);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Id,FileName,FileSize,PageCount,UpdateDate,Date,Title,Subject,Creator,Contributor,"
                + "Source,SourceCode,TableName,"
                + "Summary,DownloadedTimes,CitedTimes,KeyWords" + "&query="
                + query + "&group=&order=";

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 同义词情况下-获取外文期刊详情页（genre=journals）
     *
     * @param handler
     * @param id
     * @param odb
     * @throws UnsupportedEncodingException
     */
    public static void getForeignData(Handler handler, String id, String odb,
                                      int handlerWhat) throws UnsupportedEncodingException {
        putMapData();
        String query = "Id  eq " + "'" + id + "'";
        // Foreign-article detail fields, many in upper case (FILENAME, ABSTRACT, KEYWORD_EN and
        // others). The length sent is Integer.MAX_VALUE, which appears in the URL as 2147483647.
        String url = ServerAddr.ROOT_URL
                + odb
                + "?fields="
                + "Id,FILENAME,FILESIZE,Title,Summary,Creator,SourceCode,Date,ISSN,KEYWORD,Source,Contributor,UPDATE_DATE,ABS_LINK,DOI,PhysicalTableName,"
                + "TableName,HIGHTLIGHT,ABSTRACT,JWEIYIMA,KEYWORD_EN,"
                + "KEYWORD_MACHINE,KEYWORD_ORI,KEYWORD_ZH,"
                + "DOWN_LINK,AUTHOR,VOLUME,V_SOURCE,YEAR,PUB_DATE,"
                + "AUTHOR_EMAIL_ORI,DOC_TYPE,Language,JOURNAL,ISSUE,PAGES" + "&query="
                + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(Integer.MAX_VALUE);

        // The signing string repeats the same five-part field list, so both copies must be edited
        // together.
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Id,FILENAME,FILESIZE,Title,Summary,Creator,SourceCode,Date,ISSN,KEYWORD,Source,Contributor,UPDATE_DATE,ABS_LINK,DOI,PhysicalTableName,"
                + "TableName,HIGHTLIGHT,ABSTRACT,JWEIYIMA,KEYWORD_EN,"
                + "KEYWORD_MACHINE,KEYWORD_ORI,KEYWORD_ZH,"
                + "DOWN_LINK,AUTHOR,VOLUME,V_SOURCE,YEAR,PUB_DATE,"
                + "AUTHOR_EMAIL_ORI,DOC_TYPE,Language,JOURNAL,ISSUE,PAGES" + "&query=" + query
                + "&group=&order=";

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        // The caller chooses the what code, so several of these requests can share one Handler and
        // still be told apart.
        DataQueryWebApi.addQuery(url, handler, handlerWhat, mDataSet);

    }

    /**
     * Looks up a journal's cover image by its JWEIYIMA value and asks for at most 10 rows. The
     * limit argument does not count rows; it is handed to addQuery as the what code the Handler
     * receives.
     */
    public static void getForeignJournalData(Handler handler,
                                             String yimaMaString, String odb, int limit)
            throws UnsupportedEncodingException {
        putMapData();

        // One quoted JWEIYIMA condition. Only JWEIYIMA and IMG_URL are requested, and both appear
        // in the signing string as well.
        String query = "JWEIYIMA eq " + "'" + yimaMaString + "'";
        String url = ServerAddr.ROOT_URL + odb + "?fields="
                + "JWEIYIMA,IMG_URL" + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(10);
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=JWEIYIMA,IMG_URL" + "&query=" + query
                + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, limit, mDataSet);
    }

    /**
     * 获取外文期刊信息
     *
     * @param handler      handler
     * @param yimaMaString 期刊唯一码
     * @param odb          数据库名
     * @throws UnsupportedEncodingException
     */
    public static void getJournalForeignData(Handler handler, String yimaMaString, String odb)
            throws UnsupportedEncodingException {
        putMapData();
        String query = "JWEIYIMA eq " + "'" + yimaMaString + "'";
        // Profile fields for a foreign journal, keyed by JWEIYIMA rather than Id. They include
        // frequency, country, publisher, start year, status and indexing flags such as SCI,
        // SCOPUS, SSCI and AHCI.
        String url = ServerAddr.ROOT_URL + odb
                + "?fields="
                + "CONTENTTYPE,COUNTRYDISTRICT,DESCRIPTION,EDITORS,FREQUENCY,FTLANGUAGE,IMG_URL,IMPACTFACTOR,ISSN,JOURNALURL,JTITLE,JWEIYIMA,NEWOROLD,"
                + "PUBLISHER,PUBLISHINGAREA,SCI,SCOPUS,SSCI,AHCI,STARTYEAR,STATUS,SUBMITADDRESS"
                + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(9);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=CONTENTTYPE,COUNTRYDISTRICT,DESCRIPTION,EDITORS,FREQUENCY,FTLANGUAGE,IMG_URL,IMPACTFACTOR,ISSN,JOURNALURL,JTITLE,JWEIYIMA,NEWOROLD,"
                + "PUBLISHER,PUBLISHINGAREA,SCI,SCOPUS,SSCI,AHCI,STARTYEAR,STATUS,SUBMITADDRESS"
                + "&query=" + query + "&group=&order=";

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取外文期刊某卷某期的文献列表
     *
     * @param handler      handler
     * @param yimaMaString 期刊唯一码
     * @param volume       卷
     * @param issue        期
     * @param odb          数据库名
     * @param pageIndex    第几页
     * @throws UnsupportedEncodingException
     */
    public static void getJournalForeignListData(Handler handler, String yimaMaString, String volume,
                                                 String issue, String odb, int pageIndex)
            throws UnsupportedEncodingException {
        putMapData();
        // Fixed page size 9: page 1 starts at row 0, page 2 at row 9.
        start = (pageIndex - 1) * length;
        // Three conditions joined by and: journal code, volume and issue, each in single quotes.
        // Volume and issue are strings, so no number formatting is applied to them. The first
        // condition keeps two spaces before eq.
        String query = "JWEIYIMA  eq " + "'" + yimaMaString + "' and "
                + "VOLUME eq " + "'" + volume + "' and "
                + "ISSUE eq " + "'" + issue + "'";
        // Returns the article list for one issue (Id, Title, AUTHOR, JOURNAL, VOLUME, Year, ISSUE,
        // PAGES). The URL has no order, and the signed order is also empty.
        String url = ServerAddr.ROOT_URL + odb
                + "?fields="
                + "Id,Title,AUTHOR,JOURNAL,VOLUME,Year,ISSUE,PAGES"
                + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Id,Title,AUTHOR,JOURNAL,VOLUME,Year,ISSUE,PAGES"
                + "&query=" + query + "&group=&order=";

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取外文期刊的卷期信息
     *
     * @param handler      handler
     * @param yimaMaString 期刊唯一码
     * @param odb          数据库名
     * @param startIndex   起始位置
     * @param count        条数
     * @throws UnsupportedEncodingException
     */
    public static void getJournalForeignVolAndIssue(Handler handler, String yimaMaString, String odb,
                                                    int startIndex, int count)
            throws UnsupportedEncodingException {
        putMapData();
        String query = "JWEIYIMA eq " + "'" + yimaMaString + "'";
        // Returns rows of JWEIYIMA, ISSUE and VOLUME for the journal. Unlike the list method, the
        // caller passes a raw row offset and count, and the static start is left unchanged.
        String url = ServerAddr.ROOT_URL + odb
                + "?fields="
                + "JWEIYIMA,ISSUE,VOLUME"
                + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "&start=" + String.valueOf(startIndex) + "&length="
                + String.valueOf(count);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=JWEIYIMA,ISSUE,VOLUME"
                + "&query=" + query + "&group=&order=";

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 查询专利详情页内容
     *
     * @param handler
     * @param patentId
     * @param odb
     * @throws UnsupportedEncodingException
     */
    public static void getPatentLiterDetailData(Handler handler,
                                                String patentId, String odb) throws UnsupportedEncodingException {
        putMapData();
        String query = "Id  eq " + "'" + patentId + "'";
        // Patent detail fields: application and publication numbers and dates, applicant, address,
        // province code and claim fields, alongside the common article fields.
        String url = ServerAddr.ROOT_URL + odb
                + "?fields="
                + "Id,FileName,FILETYPE,FileSize,PageCount,UpdateDate,Date,Title,Creator,Source,SourceCode,"
                + "Summary,DownloadedTimes,CitedTimes,KeyWords,CreatorCode,"
                + "ApplicationNumber,PublicationNumber,ApplicationDate,PublicationDate,Applicant,Address,Source,ProvinceCode,"
                + "IndependentClaim,MainClaspatentse,Claspatente" + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group="
                + "&order=&start=" + String.valueOf(0) + "&length="
                + String.valueOf(9);
        // The signing string copies the URL's four-part field list literally, and the query
        // follows it raw.
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Id,FileName,FILETYPE,FileSize,PageCount,UpdateDate,Date,Title,Creator,Source,SourceCode,"
                + "Summary,DownloadedTimes,CitedTimes,KeyWords,CreatorCode,"
                + "ApplicationNumber,PublicationNumber,ApplicationDate,PublicationDate,Applicant,Address,Source,ProvinceCode,"
                + "IndependentClaim,MainClaspatentse,Claspatente" + "&query="
                + query + "&group=&order=";

        LogSuperUtil.i("Tag", "url=" + url);

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 根据专利id，获取其对应作者，单位信息
     *
     * @param handler
     * @param id
     * @param odb
     * @throws UnsupportedEncodingException
     */
    public static void getPatentDetailData(Handler handler, String id,
                                           String odb) throws UnsupportedEncodingException {
        putMapData();
        String query = "Id  eq " + "'" + id + "'";
        // A lighter patent query that focuses on people and organisations. It requests
        // FirstAuthor, Creator, Contributor and ContributorCode together with dates, counts and
        // FileName.
        String url = ServerAddr.ROOT_URL
                + odb
                + "?fields="
                + "Id,Type,Date,Title,ApplicationDate,PublicationDate,CitedTimes,DownloadedTimes,PageCount,"
                + "Applicant,Summary,Source,FirstAuthor,Creator,Contributor,ContributorCode,FileName" + "&query="
                + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(9);
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + odb
                + "&fields=Id,Type,Date,Title,ApplicationDate,PublicationDate,CitedTimes,DownloadedTimes,PageCount,"
                + "Applicant,Summary,Source,FirstAuthor,Creator,Contributor,ContributorCode,FileName" + "&query="
                + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 标准
     *
     * @param handler
     * @param id
     * @param table
     * @throws UnsupportedEncodingException
     */
    public static void getStandardLiterDetailData(Handler handler, String id,
                                                  String table) throws UnsupportedEncodingException {
        putMapData();
        String query = "Id  eq " + "'" + id + "'";
        // The table argument plays the part odb plays elsewhere: it is the path segment and the
        // signed type. Field names with @EN and @CN suffixes are sent exactly as written.
        String url = ServerAddr.ROOT_URL
                + table
                + "?fields="
                + "Id,FileName,FILETYPE,FileSize,PageCount,UpdateDate,Date,Title,Creator,CreatorCode,"
                + "Source,SourceCode,Summary,DownloadedTimes,CitedTimes,KeyWords,"
                + "StandardName@EN,StandardName@CN,StandardNo,Country,"
                + "SubjectWord@CN,ImplementOrTrialDate,Contributor,DraftingUnit,ChinaStandardClassificationNo,"
                + "InternationalStandardClassificationNo,Language" + "&query="
                + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(9);
        // Standard-specific fields (StandardNo, Country, drafting unit and both classification
        // numbers) appear in the same order in both copies.
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + table
                + "&fields=Id,FileName,FILETYPE,FileSize,PageCount,UpdateDate,Date,Title,Creator,CreatorCode,"
                + "Source,SourceCode,Summary,DownloadedTimes,CitedTimes,KeyWords,"
                + "StandardName@EN,StandardName@CN,StandardNo,Country,"
                + "SubjectWord@CN,ImplementOrTrialDate,Contributor,DraftingUnit,ChinaStandardClassificationNo,"
                + "InternationalStandardClassificationNo,Language" + "&query="
                + query + "&group=&order=";

        LogSuperUtil.i("Tag", "url=" + url);

        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 图书详情中，获取其相应目录信息
     *
     * @param handler
     * @param id
     * @param table
     * @throws UnsupportedEncodingException
     */
    public static void getReferBookDetailData(Handler handler, String id,
                                              String table) throws UnsupportedEncodingException {
        putMapData();
        // The id argument is compared with ItemCode rather than Id, so it selects an entry inside
        // a book table rather than a whole record.
        String query = "ItemCode  eq " + "'" + id + "'";
        // Entry fields include the full text, its snapshot, the lemma and the publication details,
        // for up to 9 rows from row 0.
        String url = ServerAddr.ROOT_URL
                + table
                + "?fields="
                + "ApplicableName,Annotations,"
                + "BookId,BookTitle,CopyrightDate,FullText,FullTextSnapshot,"
                + "Id,ItemColumnName,ItemCopyright,ItemLevel,ItemTitle,ItemComments,"
                + "ItemWordNumber,Lemma,PublicationPlace,PublishedYear,Publisher" + "&query="
                + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(9);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + table
                + "&fields=ApplicableName,Annotations,"
                + "BookId,BookTitle,CopyrightDate,FullText,FullTextSnapshot,"
                + "Id,ItemColumnName,ItemCopyright,ItemLevel,ItemTitle,ItemComments,"
                + "ItemWordNumber,Lemma,PublicationPlace,PublishedYear,Publisher" + "&query="
                + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 图书库按拼音查询，获取按照拼音分类的数据，共26个，即
     * A、B、C、D、E、F、G、H、J、K、L、M、N、O、P、Q、R、S、T、W、X、Y、Z
     *
     * @param handler
     * @param catalogCode
     * @param table
     * @param pageIndex
     * @param length
     * @throws UnsupportedEncodingException
     */
    public static void getReferBookPinYin(Handler handler, String catalogCode,
                                          String table, int pageIndex, int length)
            throws UnsupportedEncodingException {
        putMapData();
        // A non-positive length falls back to 9 before the offset is computed. For example, page 2
        // with length 0 becomes start 9 and length 9.
        if (length <= 0) {
            length = 9;
        }
        start = (pageIndex - 1) * length;
        // Limits the rows to one book and to rows whose IsItem is N. Only ItemCode, BookId and
        // ItemTitle are requested.
        String query = "BookId  eq " + "'" + catalogCode + "' and " + "IsItem"
                + " eq " + "'" + "N'";
        String url = ServerAddr.ROOT_URL
                + table
                + "?fields="
                + "ItemCode,BookId,ItemTitle" + "&query="
                + URLEncoder.encode(query, "utf-8")
                + "&group=&order="
                + "&start="
                + String.valueOf(start)
                + "&length="
                + String.valueOf(length);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + table
                + "&fields=ItemCode,BookId,ItemTitle" + "&query=" + query
                + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取图书的拼音首字母和笔画信息
     *
     * @param handler
     * @param catalogCode
     * @param table
     * @param pageIndex
     * @param length
     * @throws UnsupportedEncodingException
     */
    public static void getReferBookPYAndStroke(Handler handler, String catalogCode,
                                               String table, int pageIndex, int length)
            throws UnsupportedEncodingException {
        putMapData();
        // Same length fallback as getReferBookPinYin; the offset uses the length after that
        // fallback.
        if (length <= 0) {
            length = 9;
        }
        start = (pageIndex - 1) * length;
        // Filters by book id only. For each row it asks for the first letter and the first stroke.
        String query = "BookId  eq " + "'" + catalogCode + "'";
        String url = ServerAddr.ROOT_URL
                + table
                + "?fields="
                + "FirstLetter,FirstStroke" + "&query="
                + URLEncoder.encode(query, "utf-8")
                + "&group=&order="
                + "&start="
                + String.valueOf(start)
                + "&length="
                + String.valueOf(length);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + table
                + "&fields=FirstLetter,FirstStroke" + "&query=" + query
                + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取特定的图书信息，如作者，出版社等
     *
     * @param handler
     * @param catalogCode
     * @param table
     * @throws UnsupportedEncodingException
     */
    public static void getReferBookInfo(Handler handler, String catalogCode,
                                        String table) throws UnsupportedEncodingException {
        putMapData();
        String query = "BookId  eq " + "'" + catalogCode + "'";
        // No start or length goes into the URL or the signature, so the number of rows is whatever
        // the service returns when they are absent.
        String url = ServerAddr.ROOT_URL
                + table
                + "?fields="
                + "CoverPhoto,BookTitle,ItemTitle,MainResponsibility,Publisher,PublishDate,"
                + "ResponsibilityWay,PublicationPlace,ISBN,PageNo,WordCount,Size,Price,"
                + "Language,Introduction" + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=";
        // Signs the book-level fields (cover, title, responsibility, publisher, ISBN, size, price,
        // language, introduction) with the raw BookId query.
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + table
                + "&fields=CoverPhoto,BookTitle,ItemTitle,MainResponsibility,Publisher,PublishDate,"
                + "ResponsibilityWay,PublicationPlace,ISBN,PageNo,WordCount,Size,Price,"
                + "Language,Introduction" + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取图书目录信息
     *
     * @param handler
     * @param catalogCode
     * @param table
     * @throws UnsupportedEncodingException
     */
    public static void getReferBookInfo1(Handler handler, String catalogCode,
                                         String table) throws UnsupportedEncodingException {
        putMapData();
        // Adds ItemColumn eq '1' to the book filter. Like getReferBookInfo, it sends no paging
        // parameters.
        String query = "BookId  eq " + "'" + catalogCode + "' and "
                + "ItemColumn eq " + "'" + "1" + "'";
        String url = ServerAddr.ROOT_URL
                + table
                + "?fields="
                + "CoverPhoto,BookTitle,ItemTitle,ItemColumn,IsItem" + "&query="
                + URLEncoder.encode(query, "utf-8")
                + "&group=&order=";
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets" + "&type=" + table
                + "&fields=CoverPhoto,BookTitle,ItemTitle,ItemColumn,IsItem"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 通过拼音首字母查询，返回拼音首字母或者笔画信息
     *
     * @param handler
     * @param catalogCode
     * @param table
     * @param pageIndex
     * @param length
     * @throws UnsupportedEncodingException
     */
    public static void getReferBookPinYin1(Handler handler,
                                           String catalogCode, String table, int pageIndex, int length)
            throws UnsupportedEncodingException {
        putMapData();
        if (length <= 0) {
            length = 9;
        }
        start = (pageIndex - 1) * length;
        // Same filter as getReferBookInfo1, but paged with the caller's page and length (default
        // 9). It also requests FirstLetter, FirstStroke and IsItem.
        String query = "BookId  eq " + "'" + catalogCode + "' and "
                + "ItemColumn eq " + "'" + "1" + "'";
        String url = ServerAddr.ROOT_URL
                + table
                +
                "?fields="
                +
                "ItemCode,BookId,ItemTitle,FirstLetter,FirstStroke,IsItem"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "&start="
                + String.valueOf(start) + "&length="
                + String.valueOf(length);
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + table
                +
                "&fields=ItemCode,BookId,ItemTitle,FirstLetter,FirstStroke,IsItem"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * Paged list of a book's rows where IsItem is N and ItemColumn is 1, including ItemColumnCode
     * and CatalogCode. A length that is not positive falls back to 9.
     */
    public static void getReferBookStroke(Handler handler, String catalogCode,
                                          String table, int pageIndex, int length)
            throws UnsupportedEncodingException {
        putMapData();
        if (length <= 0) {
            length = 9;
        }
        start = (pageIndex - 1) * length;
        String query = "BookId  eq " + "'" + catalogCode + "' and "
                + "IsItem eq " + "'" + "N" + "'" + " and " + "ItemColumn eq "
                + "'" + "1" + "'";
        String url = ServerAddr.ROOT_URL
                + table
                +
                "?fields="
                +
                "ItemCode,BookId,ItemTitle,FirstLetter,FirstStroke,IsItem,ItemColumnCode,CatalogCode"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "&start="
                + String.valueOf(start) + "&length="
                + String.valueOf(length);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + table
                +
                "&fields=ItemCode,BookId,ItemTitle,FirstLetter,FirstStroke,IsItem,ItemColumnCode,CatalogCode"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * Like getReferBookStroke but without the ItemColumn condition. It also returns ItemColumn, so
     * the caller can group rows by column.
     */
    public static void getReferBookSubject(Handler handler, String catalogCode,
                                           String table, int pageIndex, int length)
            throws UnsupportedEncodingException {
        putMapData();
        if (length <= 0) {
            length = 9;
        }
        start = (pageIndex - 1) * length;
        String query = "BookId  eq " + "'" + catalogCode + "' and "
                + "IsItem eq " + "'" + "N" + "'";
        String url = ServerAddr.ROOT_URL
                + table
                +
                "?fields="
                +
                "ItemCode,BookId,ItemTitle,FirstLetter,FirstStroke,IsItem,ItemColumn,ItemColumnCode,CatalogCode"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "&start="
                + String.valueOf(start) + "&length="
                + String.valueOf(length);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + table
                +
                "&fields=ItemCode,BookId,ItemTitle,FirstLetter,FirstStroke,IsItem,ItemColumn,ItemColumnCode,CatalogCode"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 通过拼音首字母查询，返回拼音首字母列表
     *
     * @param handler
     * @param catalogCode
     * @param table
     * @param firstLetter
     * @param pageIndex
     * @param length
     * @throws UnsupportedEncodingException
     */
    public static void getReferBookPinYinList(Handler handler,
                                              String catalogCode, String table, String firstLetter, int pageIndex,
                                              int length) throws UnsupportedEncodingException {
        putMapData();
        if (length <= 0) {
            length = 9;
        }
        start = (pageIndex - 1) * length;
        // Rows of one book whose FirstLetter equals the given letter. The letter is inserted
        // without escaping, and the offset uses the length after its fallback to 9.
        String query = "BookId  eq " + "'" + catalogCode + "' and "
                + "FirstLetter eq " + "'" + firstLetter + "'";
        // Requests entry text fields such as ItemComments, Annotations, Description, EntryName and
        // Supplemented for each matching row.
        String url = ServerAddr.ROOT_URL
                + table
                +
                "?fields="
                +
                "ItemCode,BookId,ItemTitle,IsItem,ItemComments,Annotations,Description,EntryName,Supplemented"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "&start="
                + String.valueOf(start) + "&length="
                + String.valueOf(length);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + table
                +
                "&fields=ItemCode,BookId,ItemTitle,IsItem,ItemComments,Annotations,Description,EntryName,Supplemented"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    public static void getReferBookStrokeList(Handler handler,
                                              String catalogCode, String table, String firstStroke, int pageIndex,
                                              int length) throws UnsupportedEncodingException {
        putMapData();
        if (length <= 0) {
            length = 9;
        }
        start = (pageIndex - 1) * length;
        // Rows of one book with IsItem Y whose catalogCode matches the given value followed by a
        // literal ? inside the quotes. For example, stroke 5 gives catalogCode eq '5?'.
        String query = "BookId  eq " + "'" + catalogCode + "' and "
                + "IsItem eq " + "'" + "Y" + "'" + " and " + "catalogCode eq "
                + "'" + firstStroke + "?" + "'";
        String url = ServerAddr.ROOT_URL
                + table
                +
                "?fields="
                +
                "ItemCode,BookId,ItemTitle,IsItem,Annotations,FirstStroke"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "&start="
                + String.valueOf(start) + "&length="
                + String.valueOf(length);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + table
                +
                "&fields=ItemCode,BookId,ItemTitle,IsItem,Annotations,FirstStroke"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * Builds exactly the same query, field list and signing string as getReferBookStrokeList; only
     * the method name differs.
     */
    public static void getReferBookSubjectList(Handler handler,
                                               String catalogCode, String table, String firstStroke, int pageIndex,
                                               int length) throws UnsupportedEncodingException {
        putMapData();
        if (length <= 0) {
            length = 9;
        }
        start = (pageIndex - 1) * length;
        String query = "BookId  eq " + "'" + catalogCode + "' and "
                + "IsItem eq " + "'" + "Y" + "'" + " and " + "catalogCode eq "
                + "'" + firstStroke + "?" + "'";
        String url = ServerAddr.ROOT_URL
                + table
                +
                "?fields="
                +
                "ItemCode,BookId,ItemTitle,IsItem,Annotations,FirstStroke"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "&start="
                + String.valueOf(start) + "&length="
                + String.valueOf(length);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + table
                +
                "&fields=ItemCode,BookId,ItemTitle,IsItem,Annotations,FirstStroke"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 图书库中，图书库内部查询
     *
     * @param handler
     * @param catalogCode
     * @param table
     * @param inferBookText 查找的图书内容，包括书名，文章标题等
     * @param pageIndex
     * @param length
     * @throws UnsupportedEncodingException
     */
    public static void getReferBookSearchInsideBookList(Handler handler,
                                                        String catalogCode, String table, String inferBookText,
                                                        int pageIndex, int length) throws UnsupportedEncodingException {
        putMapData();
        if (length <= 0) {
            length = 9;
        }
        start = (pageIndex - 1) * length;
        // The search text is the one value here that goes through escapeQueryValue; Mary's becomes
        // Mary''s inside the like literal. Nothing is added around the text, so the caller
        // supplies the whole pattern.
        String query = "BookId  eq " + "'" + catalogCode + "' and "
                + "ItemTitle like " + "'" + escapeQueryValue(inferBookText) + "'";
        // Results carry ItemWordNumber and BookTitle alongside the entry fields, paged with the
        // length after its fallback.
        String url = ServerAddr.ROOT_URL
                + table
                +
                "?fields="
                +
                "ItemCode,BookId,ItemTitle,IsItem,Annotations,ItemWordNumber,BookTitle"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "&start="
                + String.valueOf(start) + "&length="
                + String.valueOf(length);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + table
                +
                "&fields=ItemCode,BookId,ItemTitle,IsItem,Annotations,ItemWordNumber,BookTitle"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 按 NAME_CODE 查询学位授予单位信息
     *
     * @param handler
     * @param name
     * @param table
     * @throws UnsupportedEncodingException
     */
    public static void getBoShuoData(Handler handler, String name, String table)
            throws UnsupportedEncodingException {
        putMapData();
        // Matches NAME_CODE exactly, with two spaces before eq. It asks for one institution's
        // profile, statistics and logo, with start 0 and length 9.
        String query = "NAME_CODE  eq " + "'" + name + "'";
        String url = ServerAddr.ROOT_URL
                + table
                +
                "?fields="
                +
                "DM,NAME,CY_NAME,PROVINCE,Website,DocCount,CitedTimes,DownloadedTimes,NAME_CODE,StatisticalRange,LOGO"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "&start="
                + String.valueOf(0) + "&length="
                + String.valueOf(9);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + table
                +
                "&fields=DM,NAME,CY_NAME,PROVINCE,Website,DocCount,CitedTimes,DownloadedTimes,NAME_CODE,StatisticalRange,LOGO"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 根据专家编号（以分号分隔）获取其对应的专家名称
     *
     * @param handler
     * @param codes
     * @throws UnsupportedEncodingException
     */
    public static void getCreatorData(Handler handler, String codes)
            throws UnsupportedEncodingException {
        putMapData();
        // Splits the codes on semicolons and joins one EXPERTCODE clause per code with or; "a;b"
        // becomes EXPERTCODE  eq 'a' or EXPERTCODE  eq 'b'. String.split drops trailing empty
        // pieces, so "a;b;" gives the same two clauses. An empty input gives one clause with empty
        // quotes, and a null input throws.
        String[] HaoMas = codes.split(";");
        StringBuilder extract_sb = new StringBuilder();
        int haoma_length = HaoMas.length;
        for (int i = 0; i < haoma_length; i++) {
            extract_sb.append("EXPERTCODE  eq " + "'" + HaoMas[i] + "'");
            if (i < (haoma_length - 1)) {
                extract_sb.append(" or ");
            }
        }
        String query = extract_sb.toString();
        // The table EXPERTBASEINFO is fixed and is also written literally as the signed type.
        // Length 0 goes in the URL only.
        String url = ServerAddr.ROOT_URL
                + "EXPERTBASEINFO"
                +
                "?fields="
                +
                "EXPERTNAME,EXPERTCODE"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "&start="
                + String.valueOf(0) + "&length="
                + String.valueOf(0);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + "EXPERTBASEINFO"
                +
                "&fields=EXPERTNAME,EXPERTCODE"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 根据专家名称获取其对应的ID，便于在面包屑或者其他地方查询使用
     *
     * @param handler
     * @param names
     * @throws UnsupportedEncodingException
     */
    public static void getCreatorCode(Handler handler, String names)
            throws UnsupportedEncodingException {
        putMapData();
        // Works like getCreatorData but matches EXPERTNAME instead of EXPERTCODE. It returns both
        // name and code, so each name can be mapped back to its code.
        String[] HaoMas = names.split(";");
        StringBuilder extract_sb = new StringBuilder();
        int haoma_length = HaoMas.length;
        for (int i = 0; i < haoma_length; i++) {
            extract_sb.append("EXPERTNAME  eq " + "'" + HaoMas[i] + "'");
            if (i < (haoma_length - 1)) {
                extract_sb.append(" or ");
            }
        }
        String query = extract_sb.toString();
        String url = ServerAddr.ROOT_URL
                + "EXPERTBASEINFO"
                + "?fields="
                +
                "EXPERTNAME,EXPERTCODE"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "&start="
                + String.valueOf(0) + "&length="
                + String.valueOf(0);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + "EXPERTBASEINFO" + "&fields=" +
                "EXPERTNAME,EXPERTCODE"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * Defaults to 4 rows per page and passes the page index through unchanged.
     */
    public static void getInventorOtherPatent(Handler handler, List<String> names, String ODB, int pageIndex)
            throws UnsupportedEncodingException {
        getInventorOtherPatent(handler, names, ODB, pageIndex, 4);
    }

    public static void getInventorOtherPatent(Handler handler, List<String> names, String ODB, int pageIndex, int pageSize)
            throws UnsupportedEncodingException {
        putMapData();
        // A pageSize below 1 becomes 9. The offset is then (page − 1) × size; page 2 with 4 per
        // page starts at row 4.
        if (pageSize <= 0) {
            pageSize = 9;
        }
        start = (pageIndex - 1) * pageSize;
        String query = "";
        // This local length counts the names and hides the static page size. A null or empty list
        // leaves the query empty, so both the URL and the signing string carry query= with nothing
        // after it.
        int length = names == null ? 0 : names.size();
        if (names != null && length > 0) {
            // Joins one Creator clause per name with or, and adds no or after the last clause; [A,
            // B] gives Creator  eq 'A' or Creator  eq 'B'.
            for (int i = 0; i < length; i++) {
                if (i == (length - 1)) {
                    query += "Creator  eq " + "'" + names.get(i) + "'";
                } else {
                    query += "Creator  eq " + "'" + names.get(i) + "'" + " or ";
                }
            }
        }

        // Requests article-style fields plus PublicationDate and PublicationNumber. The same text
        // is repeated in the signing string below.
        String url = ServerAddr.ROOT_URL
                + ODB
                + "?fields="
                +
                "Id,Creator,PageCount,UpdateDate,Date,Title,Subject,Creator,Contributor,Source,SourceCode,YearIssue,Summary,DownloadedTimes,CitedTimes,KeyWords,"
                +
                "ISSN,CreatorCode,IsPublishAhead,CoreJournal,JournalDbCodes,PhysicalTableName,PublicationDate,PublicationNumber"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "&start="
                + String.valueOf(start) + "&length="
                + String.valueOf(pageSize);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + ODB
                +
                "&fields=Id,Creator,PageCount,UpdateDate,Date,Title,Subject,Creator,Contributor,Source,SourceCode,YearIssue,Summary,DownloadedTimes,CitedTimes,KeyWords,"
                +
                "ISSN,CreatorCode,IsPublishAhead,CoreJournal,JournalDbCodes,PhysicalTableName,PublicationDate,PublicationNumber"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取对应专利发明人的其他发明专利信息
     *
     * @param handler
     * @param names
     * @param ODB
     * @throws UnsupportedEncodingException
     */
    public static void getOtherPatent(Handler handler, List<String> names, String ODB, int start, int length)
            throws UnsupportedEncodingException {
        // Its start and length arguments arrive in getInventorOtherPatent as pageIndex and
        // pageSize, so start is treated as a 1-based page number there. For example, start 2 with
        // length 5 gives row offset 5.
        getInventorOtherPatent(handler, names, ODB, start, length);
    }

    /**
     * 获取对应机构的其他专利信息
     *
     * @param handler
     * @param names
     * @throws UnsupportedEncodingException
     */
    public static void getOrgOtherPatent(Handler handler, String names, String ODB, int pageIndex)
            throws UnsupportedEncodingException {
        // Defaults to 4 rows per page for the organisation lookup.
        getOrgOtherPatent(handler, names, ODB, pageIndex, 4);
    }

    public static void getOrgOtherPatent(Handler handler, String names, String ODB, int pageIndex, int pageSize)
            throws UnsupportedEncodingException {
        putMapData();
        // Same fallback and offset rule as the inventor version: size 9 when not positive, then
        // (page − 1) × size.
        if (pageSize <= 0) {
            pageSize = 9;
        }
        start = (pageIndex - 1) * pageSize;
        // The same value is tested against both ContributorCode and Contributor, so either an
        // organisation code or a name can match. The value is not escaped.
        String query = "ContributorCode" + " eq " + "'" + names + "'" + " or "
                + "Contributor" + " eq " + "'" + names + "'";

        String url = ServerAddr.ROOT_URL
                + ODB
                + "?fields="
                +
                "Id,Creator,PageCount,UpdateDate,Date,Title,Subject,Creator,Contributor,Source,SourceCode,YearIssue,Summary,DownloadedTimes,CitedTimes,KeyWords,"
                +
                "ISSN,CreatorCode,IsPublishAhead,CoreJournal,JournalDbCodes,PhysicalTableName"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "&start="
                + String.valueOf(start) + "&length="
                + String.valueOf(pageSize);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + ODB
                +
                "&fields=Id,Creator,PageCount,UpdateDate,Date,Title,Subject,Creator,Contributor,Source,SourceCode,YearIssue,Summary,DownloadedTimes,CitedTimes,KeyWords,"
                +
                "ISSN,CreatorCode,IsPublishAhead,CoreJournal,JournalDbCodes,PhysicalTableName"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取期刊目录数据（不限年份）
     *
     * @param handler
     * @param id
     * @param issue
     * @param start
     * @throws UnsupportedEncodingException
     */
    public static void getJournalList(Handler handler, String id, String issue, int start)
            throws UnsupportedEncodingException {
        // Passes an empty year, so the full method matches the issue argument against YearIssue.
        getJournalList(handler, id, issue, "", start);
    }

    /**
     * 获取期刊目录数据
     * @param handler       handler
     * @param id            期刊code
     * @param issue         issue
     * @param Year          年代
     * @param pageIndex     第几页
     * @throws UnsupportedEncodingException exception
     */
    public static void getJournalList(Handler handler, String id, String issue,
                                      String Year, int pageIndex) throws UnsupportedEncodingException {
        putMapData();
        String query;
        // With a year, the issue argument is matched against Issue and the year against Year.
        // Without a year, the issue argument is matched against YearIssue, so it must hold the
        // combined value in that case.
        if (!TextUtils.isEmpty(Year)) {
            query = "SourceCode" + " eq " + "'" + id + "'" + "and " + "Issue"
                    + " eq " + "'" + issue + "'" + "and " + "Year" + " eq " + "'"
                    + Year + "'";
        } else {
            query = "SourceCode" + " eq " + "'" + id + "'" + "and "
                    + "YearIssue" + " eq " + "'" + issue + "'";
        }

        // The offset uses the fixed page size 9, so page 2 starts at row 9. The length sent in the
        // URL is Integer.MAX_VALUE.
        start = (pageIndex - 1) * length;
        // The table is always CJFD. The field list is URL-encoded in the URL but raw in the
        // signing string. Rows are ordered by PrintPageNumber ascending, and that order is signed
        // too.
        String url = ServerAddr.ROOT_URL
                + "CJFD"
                +
                "?fields="
                + URLEncoder.encode("Title,Creator,Date,FileName,Id,PageCount,PageRange,Issue,"
                + "YearIssue,PrintPageNumber", "utf-8")
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order="
                + "PrintPageNumber" + " asc" + "&start=" + String.valueOf(start) +
                "&length="
                + String.valueOf(Integer.MAX_VALUE);
        // Prints the full URL to standard output, in addition to the Log calls other methods use.
        System.out.println(url);
        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=CJFD"
                +
                "&fields=Title,Creator,Date,FileName,Id,PageCount,PageRange,"
                + "Issue,YearIssue,PrintPageNumber&query=" + query
                + "&group=&order=" + "PrintPageNumber" + " asc";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();

        mDataSet.put("sign", sign);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 根据期刊的编号，获取其Id，便于利用其Id进行详情约查询
     *
     * @param handler
     * @param journalCode
     * @param ODB
     * @throws UnsupportedEncodingException
     */
    public static void getJournalhead(Handler handler, String journalCode,
                                      String ODB) throws UnsupportedEncodingException {
        putMapData();
        // Fetches only the id and three journal flags (IsPublishAhead, CoreJournal,
        // JournalDbCodes) for one journal code, given in quotes after two spaces.
        String query = "Id" + "  eq " + "'" + journalCode + "'";

        String url = ServerAddr.ROOT_URL
                + ODB
                +
                "?fields="
                +
                "Id,IsPublishAhead,CoreJournal,JournalDbCodes"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order=&"
                + "start="
                + String.valueOf(0) + "&length="
                + String.valueOf(9);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + ODB
                +
                "&fields=Id,IsPublishAhead,CoreJournal,JournalDbCodes"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 获取相关文献-期刊（genre=qiKan）
     */
    @SuppressLint("DefaultLocale")
    public static void getLiteratureSimilar(Handler handler,
                                            String idStr,
                                            int pageindex, String databaseName,
                                            int pageSize)
            throws UnsupportedEncodingException {
        // Delegates with what code 0 and no tag.
        getLiteratureSimilar(handler, idStr, pageindex, databaseName, pageSize, 0, null);
    }

    public static void getLiteratureSimilar(Handler handler,
                                            String idStr,
                                            int pageindex, String databaseName,
                                            int pageSize, int index)
            throws UnsupportedEncodingException {
        // Delegates with the caller's what code and no tag.
        getLiteratureSimilar(handler, idStr, pageindex, databaseName, pageSize, index, null);
    }

    public static void getLiteratureSimilar(Handler handler,
                                            String idStr,
                                            int pageindex, String databaseName,
                                            int pageSize, int index, String mTag)
            throws UnsupportedEncodingException {
        putMapData();
        // A pageSize below 1 becomes 9. Page 1 always starts at 0, and later pages start at (page
        // − 1) × size; page 3 with 5 per page starts at row 10.
        if (pageSize <= 0) {
            pageSize = 9;
        }
        // 第一页从 0 开始
        if (pageindex == 1) {
            start = 0;
        } else {
            start = (pageindex - 1) * pageSize;
        }

        // A fresh clock read that is both hashed and written back into the map below, so the sent
        // timestamp matches the signature.
        String time = String.valueOf(getCurrentTimeMills());
        // The similar endpoint signs op=similar with the database name as type, the record id and
        // an empty db. The field list and paging appear only in the URL built next, whose path is
        // similar/<database>/<id> under ROOT_URL1.
        String algorithm = "timestamp=" + time
                + "&appid=" + mAppId
                + "&appkey=" + mAppKey
                + "&ip=" + IP
                + "&location=" + location
                + "&mobile=" + mobile
                + "&did=" + did
                + "&op=similar" + "&type=" + databaseName + "&id=" + idStr + "&db=";


        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        String url = ServerAddr.ROOT_URL1 + "similar/" +
                databaseName + "/" + idStr + "?" +
                "fields=" +
                "Id,Type,Date,Title,Creator,Contributor,Source,TableName,FileName,Summary,Year,IssueNo,Issue,PublicationNumber,PublicationDate,StandardNo" +
                "&db=" +
                "&start=" + String.valueOf(start) +
                "&length=" + String.valueOf(pageSize);
        mDataSet.put("timestamp", time);
        mDataSet.put("sign", sign);
        // This addQuery overload also carries a request tag, null unless the caller gave one,
        // followed by a final null argument.
        DataQueryWebApi.addQuery(url, handler, index, mDataSet, mTag, null);
    }

    public static void getOtherReferBookDetailData(Handler handler, String key, String ODB, int pageIndex)
            throws UnsupportedEncodingException {
        // The argument order differs here: ODB comes before pageIndex in this overload but after
        // it in the full method. The defaults are 4 per page, what code 0 and no tag.
        getOtherReferBookDetailData(handler, key, pageIndex, ODB, 4, 0, null);
    }

    /**
     * @param handler
     * @param key     百科词条
     * @param ODB
     * @throws UnsupportedEncodingException
     */
    public static void getOtherReferBookDetailData(Handler handler, String key, int pageIndex, String ODB,
                                                   int pageSize, int requestWhat, String requestTag)
            throws UnsupportedEncodingException {
        putMapData();
        if (pageSize <= 0) {
            pageSize = 9;
        }
        // The page index is made 0-based and clamped at 0. Pages 0 and 1 both start at row 0, and
        // page 3 with 4 per page starts at row 8.
        pageIndex = pageIndex - 1;
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        start = (pageIndex) * pageSize;
        // Matches entries whose Lemma is like the escaped key; the key O'Neil becomes 'O''Neil'. A
        // null key is written as the text null.
        String query = "Lemma" + " " + " like" + " " + "'" + escapeQueryValue(key) + "'";

        // Encyclopedia entry fields are requested in two literals, and the signing string repeats
        // them in the same order.
        String url = ServerAddr.ROOT_URL
                + ODB
                + "?fields="
                +
                "ApplicableName,Annotations,BookId,BookTitle,CopyrightDate,FullText,FullTextSnapshot,Id,ItemColumnName,ItemCopyright,"
                +
                "ItemLevel,ItemTitle,ItemComments,ItemWordNumber,Lemma,PublicationPlace,PublishedYear,Publisher"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group="
                + "&order=" + "&start=" + String.valueOf(start) + "&length="
                + String.valueOf(pageSize);

        String algorithm = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP
                + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                +
                "&op=data_gets" + "&type=" + ODB
                +
                "&fields=ApplicableName,Annotations,BookId,BookTitle,CopyrightDate,FullText,FullTextSnapshot,Id,ItemColumnName,ItemCopyright,"
                +
                "ItemLevel,ItemTitle,ItemComments,ItemWordNumber,Lemma,PublicationPlace,PublishedYear,Publisher"
                + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        Log.v("getdata", "sign = " + sign);

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        // The caller's what code and tag go to the tagged addQuery overload, so paged lookups can
        // be told apart on the Handler.
        DataQueryWebApi.addQuery(url, handler, requestWhat, mDataSet, requestTag, null);
    }

    /**
     * 获取外文疑似文献
     */
    public static void getSimilar_ForeignDetail(Handler handler, String url, int indexPage, int pageCount, int requestWhat, String requestTag)
            throws UnsupportedEncodingException {
        putMapData();
        // A pageCount below 1 becomes 9, and the offset uses 9. Otherwise the offset uses
        // pageCount, so page 2 with 4 per page starts at row 4.
        if (pageCount <= 0) {
            pageCount = 9;
            start = (indexPage - 1) * 9;
        } else {
            start = (indexPage - 1) * pageCount;
        }

        String time = String.valueOf(getCurrentTimeMills());
        // The url argument is used as the record id, both in the signed id and in the path
        // similar/XSKB_WWWX/<id>. The table is fixed to XSKB_WWWX in both places.
        String algorithm = "timestamp=" + time
                + "&appid=" + mAppId
                + "&appkey=" + mAppKey
                + "&ip=" + IP
                + "&location=" + location
                + "&mobile=" + mobile
                + "&did=" + did
                + "&op=similar" + "&type=" + "XSKB_WWWX" + "&id=" + url + "&db=";


        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();
        // The long field list and the paging go in the URL only. The signature covers op, type, id
        // and an empty db.
        String urlA = ServerAddr.ROOT_URL1 + "similar/" +
                "XSKB_WWWX" + "/" + url + "?" +
                "fields=" +
                "Creator,Title,Source,TableName,FileName,Year,Issue,SourceCode,CitedTimes,Date,DownloadedTimes,FileSize,Id,ISSN,JournalId,KeyWords,PageCount,Source,"
                +
                "Summary,Subject,Publisher,Contributor,YearIssue,SourceId,CreatorCode,IsPublishAhead,CoreJournal,JournalDbCodes" +
                "&db=" +
                "&start=" + String.valueOf(start) +
                "&length=" + String.valueOf(pageCount);
        // Overwrites the map's timestamp with the value hashed above, then stores the sign.
        mDataSet.put("timestamp", time);
        mDataSet.put("sign", sign);
        DataQueryWebApi.addQuery(urlA, handler, requestWhat, mDataSet, requestTag, null);

    }


    @SuppressLint("DefaultLocale")
    public static void getSimilar_ForeignDetail(Handler handler, String url, int indexPage)
            throws UnsupportedEncodingException {
        // Defaults to 4 per page, what code 0 and no tag.
        getSimilar_ForeignDetail(handler, url, indexPage, 4, 0, null);
    }

    /**
     * 获取文献的参考文献（relation/refer）
     */
    public static void getSimilar_ForeignDetail(Handler handler, String id, String type, int page, int pageSize, int requestCode, String tag)
            throws UnsupportedEncodingException {
        putMapData();
        // Same page-size fallback as the other overload: 9 when not positive; otherwise (page − 1)
        // × pageSize.
        if (pageSize <= 0) {
            pageSize = 9;
            start = (page - 1) * 9;
        } else {
            start = (page - 1) * pageSize;
        }
        String time = String.valueOf(getCurrentTimeMills());
        // The signing string uses op=similar with the literal type refer, the given id and an
        // empty db. The URL built below targets relation/<id>/refer under ROOT_URL1.
        String algorithm = "timestamp=" + time
                + "&appid="
                + mAppId
                + "&appkey="
                + mAppKey
                + "&ip="
                + IP
                + "&location="
                + location
                + "&mobile="
                + mobile
                + "&did="
                + did
                + "&op=similar" + "&type=" + "refer" + "&id=" + id + "&db=";


        String sign = GeneralUtil.SHA1(algorithm).toLowerCase();


        // Paging appears only in the URL. The query part starts with ?& because every parameter,
        // including the first, is written with a leading &.
        String url = ServerAddr.ROOT_URL1 + "relation/" +
                id + "/refer" +
                "?&start=" + String.valueOf(start) +
                "&length=" + String.valueOf(pageSize);
        // Stores the hashed timestamp and the sign together, so the map matches the signing
        // string.
        mDataSet.put("timestamp", time);
        mDataSet.put("sign", sign);
        DataQueryWebApi.addQuery(url, handler, requestCode, mDataSet, tag, null);
    }

    @SuppressLint("DefaultLocale")
    public static void getSimilar_ForeignDetail(Handler handler, String id, String type, int page)
            throws UnsupportedEncodingException {
        // Defaults to 4 per page, what code 0 and no tag.
        getSimilar_ForeignDetail(handler, id, type, page, 4, 0, null);
    }


    public static void getOtherReferDetailData(Handler handler, String key, int pageIndex, String ODB, int pageSize)
            throws UnsupportedEncodingException {
        // Same as the four-argument getOtherReferBookDetailData, except the caller sets the page
        // size; the what code is 0 and there is no tag.
        getOtherReferBookDetailData(handler, key, pageIndex, ODB, pageSize, 0, null);
    }


    public enum DATABASE {
        EN, CN
    }
}
