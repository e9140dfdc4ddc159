/*
 * Builds signed read requests for a remote literature data service and hands each one, with a
 * header map and the caller's Handler, to DataQueryWebApi.addQuery. Every Handler-based request
 * first calls putMapData, which replaces the shared static mDataSet with device fields and a
 * server-corrected timestamp. The method then builds a signing string from the same values, takes
 * its lowercase SHA-1 and stores it under "sign" in that map. Two request shapes recur: data_gets
 * queries against ROOT_URL and similar-item lookups against ROOT_URL1 under a similar/ path.
 * One-based page numbers become a row offset held in the static field start. The expert searches
 * instead post a JSON body through OkHttpUtil with no signature.
 */
package com.drarorel.android.cnkimobile.data;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.cnkimobile.cnkiexpress.CnkiExpress;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.JsonUtil;
import com.drarorel.android.cnkimoble.util.DataQueryWebApi;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.MyLibraryServerAddr;
import com.drarorel.android.server.ServerAddr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学术期刊详情相关接口
 *
 */
public class JournalData {
    /**
     * Header map for the request being built. putMapData replaces it with a new instance on each
     * call, and the method then adds "sign" before passing this reference to addQuery. The sign
     * must therefore be put after putMapData and before the hand-off, or it is lost with the old
     * map.
     */
    private static Map<String, String> mDataSet;
    private static Resources resources = CnkiApplication.getInstance().getResources();
    //公共接口参数设置
    public static final String mAppKey = CnkiExpress.Odata2Key;
    /**
     * Device and app identity values taken from CnkiExpress. Every one of them appears in each
     * signing string, and all except mAppKey are also copied into mDataSet, so the app key only
     * affects the computed signature.
     */
    public static final String mAppId = CnkiExpress.Odata2Id;
    public static final String did = CnkiExpress.Odata2_did;
    public static final String mobile = CnkiExpress.Odata2_mobile;
    public static final String location = CnkiExpress.Odata2_location;
    public static final String IP = CnkiExpress.Odata2_IP;
    //接口查询的当前位置和当前查询长度
    private static int start = 0;
    /**
     * Fixed page size used only by getJournalInfoData1. Other methods pass 9 or 4 literally, or
     * take a length parameter that shadows this field, with values of 0 or below replaced by 9.
     */
    private static final int length = 9;
    public static Handler mHandler;
    String url = null;

    /**
     * Returns Unix time in whole seconds. The app's stored offset is treated as milliseconds,
     * added to the device clock, and the sum is divided by 1000 with truncation. For example,
     * 1,700,000,000,900 ms plus an offset of 1,500 gives 1,700,000,002.
     */
    public static long getCurrentTimeMills() {
        long mills = System.currentTimeMillis() + CnkiApplication.getApp().getDiffLong();
        return mills / 1000;
    }

    /**
     * 通用的数据查询
     *
     * @param type    表名称
     * @param fields  返回字段
     * @param query   查询条件
     * @param order   排序
     * @param group   分组
     * @param offset  开始位置
     * @param count   查询条数
     * @param handler
     * @throws UnsupportedEncodingException
     */
    protected static void commonGetOData(String type, String fields, String query, String order, String group,
                                         int offset, int count, Handler handler) throws UnsupportedEncodingException {
        // Reset the header map first, because the signing string below reads its timestamp. This
        // keeps the header and the signature on the same timestamp value.
        putMapData();
        // Only type and query are URL-encoded here; fields, group and order are inserted as given,
        // so callers must pass them already valid for a URL. Paging appears in the URL as start
        // and length but is not part of the signing string.
        String strurl = ServerAddr.ROOT_URL + URLEncoder.encode(type, "utf-8") + "?fields=" + fields
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=" + group + "&order=" + order
                + "&start=" + offset + "&length=" + count;
        // The signing string repeats the request parameters in a fixed order with raw, unencoded
        // values. A query such as Id eq 'x' is signed as written while the URL carries its
        // percent-encoded form, and any change to order or spelling changes the hash.
        String signstring = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=" + type
                + "&fields=" + fields + "&query=" + query + "&group=" + group + "&order=" + order;
        // The lowercase hex SHA-1 of the signing string becomes the "sign" entry. It is added
        // after putMapData, which would otherwise discard it.
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();
        mDataSet.put("sign", sign);
        LogSuperUtil.i("base_odata", "url = " + strurl);
        // Every request built through this helper uses flag 0.
        DataQueryWebApi.addQuery(strurl, handler, 0, mDataSet);
    }

    /**
     * 学术期刊
     *
     * @param handler
     * @param id
     * @throws UnsupportedEncodingException
     */

    @SuppressLint("DefaultLocale")
    public static void getJournalInfoData1(Handler handler, String id, int number)
            throws UnsupportedEncodingException {
        // The timestamp putMapData stored is replaced below by one read separately. That keeps the
        // header equal to the signed value even if the clock ticks over between the two reads.
        putMapData();
        // Converts a one-based page number into a row offset with nine rows per page. Page 1 gives
        // 0, page 3 gives 18, and page 0 would give -9.
        start = (number - 1) * 9;
        String timestamp = String.valueOf(getCurrentTimeMills());
        // Similar-item signing uses op=similar, the table (here CJFD), the record id and an empty
        // db. Unlike data_gets, no fields, query or paging enter the hash.
        String signstring = "timestamp=" + timestamp + "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile
                + "&did=" + did + "&op=similar&type=CJFD"
                + "&id=" + id + "&db=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();

        String strurl = ServerAddr.ROOT_URL1 + "similar/CJFD/" + id;// 数据接口地址一
        // The field list and paging travel only in the URL. db is sent empty to match the empty db
        // in the signing string.
        strurl += "?fields=Creator,Title,Source,TableName,FileName,Year,Issue,SourceCode,CitedTimes,Date,DownloadedTimes,FileSize,Id,ISSN,JournalId,KeyWords,PageCount,Source,Summary,Subject,Publisher,Contributor,YearIssue,SourceId,CreatorCode"
                + "&db=" + "&start=" + String.valueOf(start) + "&length="
                + String.valueOf(length);

        // Overwrite the putMapData timestamp with the one that was just signed.
        mDataSet.put("timestamp", timestamp);
        mDataSet.put("sign", sign);
        DataQueryWebApi.addQuery(strurl, handler, 0, mDataSet);
    }

    /**
     * 获取学术期刊的年期信息
     *
     * @param handler
     * @param id      学术期刊code
     * @throws UnsupportedEncodingException
     */

    public static void getJournalYearInfor(Handler handler, String id, int count)
            throws UnsupportedEncodingException {
        // Fetches up to count year/issue rows for one journal id, newest year and issue first. It
        // always starts at row 0 and leaves the shared start offset unchanged.
        putMapData();
        String query = "Id eq " + "'" + id + "' and status = * NOT status = '1'";
        // The table name is the ODataDataBase enum constant's name, so renaming that constant
        // changes both the endpoint and the signed type.
        String dbName = ODataDataBase.JournalYearInfo.name();
        String strurl = ServerAddr.ROOT_URL + dbName + "?fields=Id,Issue,Title,Year,YearId,YearIssue"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=" + "&order=Year desc,Issue desc"
                + "&start=" + String.valueOf(0) + "&length="
                + String.valueOf(count);
        // The order clause is signed with its space and comma. In the URL it is not encoded, while
        // the query is.
        String signstring = "timestamp=" + mDataSet.get("timestamp")
                + "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile="
                + mobile + "&did=" + did + "&op=data_gets&type=" + dbName
                + "&fields=Id,Issue,Title,Year,YearId,YearIssue" + "&query=" + query
                + "&group=&order=Year desc,Issue desc";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + strurl);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(strurl, handler, 0, mDataSet);
    }

    /**
     * 获取相似文献列表
     *
     * @param handler
     * @param id
     * @param number
     * @param subject
     * @throws UnsupportedEncodingException
     */
    @SuppressLint("DefaultLocale")
    public static void getSimilar(Handler handler, String id, int number, String subject)
            throws UnsupportedEncodingException {
        // Delegates with four rows per page, flag 0 and no randid.
        getSimilar(handler, id, number, subject, 4, 0, null);
    }

    /**
     * Builds a fresh header map rather than clearing the old one, so this class never writes to a
     * map after it has been replaced. The key used here is app_id, while the signing strings spell
     * it appid.
     */
    private static void putMapData() {
        long currentTime = getCurrentTimeMills();
        Log.v("getdata", "time = " + currentTime);
        String timestamp = String.valueOf(currentTime);
        mDataSet = new HashMap<String, String>();
        mDataSet.put("ip", IP);
        mDataSet.put("app_id", mAppId);
        mDataSet.put("did", did);
        mDataSet.put("mobile", mobile);
        mDataSet.put("location", location);
        mDataSet.put("timestamp", timestamp);
    }

    /**
     * 根据Id获取期刊详情信息
     *
     * @param handler
     * @param id
     * @param flag
     * @throws UnsupportedEncodingException
     */
    public static void getPagerDetailDataByName(Handler handler, String id, int flag)
            throws UnsupportedEncodingException {
        // Looks up a single CJFD record by id. No start or length appears in this URL.
        putMapData();
        String query = "Id eq '" + id + "'";
        // The field list is encoded for the URL but signed raw, commas included.
        String s = "Title,Creator,SourceCode,PageRange,CitedTimes,Date,DownloadedTimes,"
                + "FileName,FileSize,Id,ISSN,JournalId,KeyWords,PageCount,Source,"
                + "Summary,Subject,Publisher,Contributor,YearIssue,SourceId";
        String strurl = ServerAddr.ROOT_URL + "CJFD?fields=" + URLEncoder.encode(s, "utf-8") + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group=&order=";
        System.out.println(strurl);
        String signstring = "timestamp=" + mDataSet.get("timestamp") +
                "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile
                + "&did=" + did + "&op=data_gets&type=CJFD"
                + "&fields=" + s + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();

        mDataSet.put("sign", sign);
        Log.v("sign", "sign = " + sign);
        // The caller's flag is forwarded unchanged to addQuery.
        DataQueryWebApi.addQuery(strurl, handler, flag, mDataSet);
    }

    /**
     * 根据Id获取报纸详情信息
     *
     * @param handler
     * @param id
     * @param flag
     * @throws UnsupportedEncodingException
     */
    public static void getPaperDetailByName(Handler handler, String id, int flag) throws UnsupportedEncodingException {
        // Same single-record lookup as getPagerDetailDataByName, but against the CCND table with
        // its own field list.
        putMapData();
        String query = "Id eq '" + id + "'";
        String fiels = "FileSize,PageCount,UpdateDate,Title,Subject,Creator,Id,Contributor,Source,"
                + "SourceCode,TableName,FileName,Summary,DownloadedTimes,CitedTimes,KeyWords";
        String strurl = ServerAddr.ROOT_URL + "CCND?fields=" + URLEncoder.encode(fiels, "utf-8") + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group=&order=";
        System.out.println(strurl);
        //开始签名
        String signstring = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=CCND"
                + "&fields=" + fiels + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("sign", "sign = " + sign);
        // The caller's flag is forwarded unchanged.
        DataQueryWebApi.addQuery(strurl, handler, flag, mDataSet);
    }

    /**
     * 根据Id获取年鉴详情信息
     *
     * @param handler
     * @param id
     * @param flag
     * @throws UnsupportedEncodingException
     */
    public static void getAlmanacDetailByName(Handler handler, String id, int flag) throws UnsupportedEncodingException {
        // Single-record lookup by id against the CYFD table.
        putMapData();
        String query = "Id eq '" + id + "'";
        String fiels = "Date,Title,Subject,Creator,Id,Contributor,Source,TableName,FileName,"
                + "Summary,DownloadedTimes,CitedTimes,KeyWords";
        String strurl = ServerAddr.ROOT_URL + "CYFD?fields=" + URLEncoder.encode(fiels, "utf-8") + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group=&order=";
        System.out.println(strurl);
        //开始签名
        String signstring = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=CYFD"
                + "&fields=" + fiels + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(strurl, handler, flag, mDataSet);
    }

    /**
     * 根据Id获取会议详情信息
     *
     * @param handler
     * @param id
     * @param flag
     * @throws UnsupportedEncodingException
     */
    public static void getConferenceDetailByName(Handler handler, String id, int flag)
            throws UnsupportedEncodingException {
        // Single-record lookup by id against the Conference table; the name in the URL path and
        // the signed type are identical.
        putMapData();
        String query = "Id eq '" + id + "'";
        String fiels = "Sponsor,ConferenceName,Summary,Id,Title,Date,Creator,Subject,Contributor,"
                + "TableName,FileName,KeyWords,Source,DownloadedTimes,CitedTimes,SourceCode";
        String strurl = ServerAddr.ROOT_URL + "Conference?fields=" + URLEncoder.encode(fiels, "utf-8") + "&query="
                + URLEncoder.encode(query, "utf-8") + "&group=&order=";
        System.out.println(strurl);
        //开始签名
        String signstring = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=Conference"
                + "&fields=" + fiels + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(strurl, handler, flag, mDataSet);
    }

    /**
     * 获取其它的信息
     *
     * @param handler
     * @param Id
     * @param flag
     * @throws UnsupportedEncodingException
     */
    public static void getOtherDetailByName(Handler handler, String col, String Id, int flag)
            throws UnsupportedEncodingException {
        // col selects the table. It is placed unencoded in the URL path and raw in the signed
        // type, so it has to be a name usable in both places.
        putMapData();
        String query = "Id eq '" + Id + "'";
        String fields = "Date,Title,Subject,Creator,Id,Contributor,Source,TableName,FileName,FileSize,"
                + "Summary,DownloadedTimes,CitedTimes,KeyWords,PhysicalTableName,FILETYPE";
        String strurl = ServerAddr.ROOT_URL + col + "?fields=" + URLEncoder.encode(
                fields, "utf-8") + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=";
        System.out.println(strurl);
        //开始签名
        String signstring = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=" + col
                + "&fields=" + fields + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(strurl, handler, flag, mDataSet);
    }

    /**
     * 根据表名称返回查询字段
     *
     * @param table 表名称
     * @return
     */
    private static String getFields(String table) {
        // A null or empty table falls back to the default list. Checking emptiness first keeps the
        // equals call below from running on null.
        if (TextUtils.isEmpty(table)) {
            return "Date,Title,Subject,Creator,Id,Contributor,Source,TableName,FileName,Summary,DownloadedTimes,CitedTimes,KeyWords";
        }
        // Only CRFD gets a distinct list; every other name returns the same default as the empty
        // case.
        if (table.equals("CRFD")) {
            return "ApplicableName,Annotations,BookId,BookTitle,CopyrightDate,FullText,FullTextSnapshot,Id,ItemColumnName,ItemCopyright,ItemLevel,ItemTitle,ItemComments,ItemWordNumber,Lemma,PublicationPlace,PublishedYear,Publisher";
        }
        return "Date,Title,Subject,Creator,Id,Contributor,Source,TableName,FileName,Summary,DownloadedTimes,CitedTimes,KeyWords";
    }

    /**
     * 获取文献列表
     *
     * @param handler
     * @param col         表名称
     * @param number      当前的页数
     * @param keyword     关键词
     * @param industryCode 行业分类代码
     * @param customQuery 不为空时直接作为查询条件
     * @throws UnsupportedEncodingException
     */
    public static void getLiteratureData(Handler handler, String col, int number, String keyword, String industryCode,
                                         String customQuery) throws UnsupportedEncodingException {
        putMapData();
        // Offset uses nine rows per page, matching the count of 9 passed to commonGetOData below.
        start = (number - 1) * 9;
        StringBuilder builder = new StringBuilder();
        // A non-empty customQuery replaces the keyword and industry filters entirely.
        if (TextUtils.isEmpty(customQuery)) {
            if (!TextUtils.isEmpty(keyword)) {
                builder.append("Keywords eq '");
                builder.append(keyword);
                builder.append("'");
            }
            if (!TextUtils.isEmpty(industryCode)) {
                // The and joiner is added only when a keyword clause comes first. Keyword "ai"
                // with code "A01" gives Keywords eq 'ai' and  IndustryCatagoryCode = 'A01?', with
                // two spaces because the clause begins with one. If neither is given, the query is
                // empty.
                if (builder.length() > 0) {
                    builder.append(" and ");
                }
                builder.append(" IndustryCatagoryCode = '");
                builder.append(industryCode);
                builder.append("?'");
            }
        } else {
            builder.append(customQuery);
        }
        // Results are sorted by Date descending with no grouping.
        commonGetOData(col,
                "IsPublishAhead,CoreJournal,JournalDbCodes,Creator,Title,Source,TableName,FileName,Year,Issue,SourceCode,CitedTimes,Date,DownloadedTimes,FileSize,Id,ISSN,JournalId,KeyWords,PageCount,Source,Summary,Subject,Publisher,Contributor,YearIssue,SourceId,CreatorCode,IndustryCatagoryCode,ClcCode",
                builder.toString(), "Date desc", "", start, 9, handler);
    }

    /**
     * Scholar search by name and optional unit. It is sent as a JSON POST to the library server
     * with an OkHttp callback, instead of a signed Handler query.
     */
    public static void getSameCreator(String hint, int page, OkHttpUtil.MyOkHttpCallBack myOkHttpCallBack) {
        String url = MyLibraryServerAddr.url_scholar_info;
        String query = "";
        // A space splits the hint. The first token is the name, and the loop takes the first
        // non-empty later token as the unit, skipping blanks left by repeated spaces. "abc  def
        // ghi" yields name "abc" and unit "def", and later tokens are dropped. A leading space
        // leaves the name empty.
        if (hint.contains(" ")) {
            String[] strings = hint.split(" ");
            String name = strings[0];
            String company = "";
            for (int i = 1; i < strings.length; i++) {
                if (!strings[i].equals("")) {
                    company = strings[i];
                    break;
                }
            }
            LogSuperUtil.i("scholar_search", "searchKey=" + hint + ",name=" + name + ",unit=" + company);
            // A trailing ASCII or full-width question mark is stripped from the name and the
            // quoted = form is used, with ? appended. Otherwise the name goes unquoted after eq.
            // The unit is matched through UNITLEVEL1 = '*unit'.
            if (name.endsWith("?") || name.endsWith("？")) {
                query = "EXPERTNAME = '" + name.substring(0, name.length() - 1) + "?' and UNITLEVEL1 = '*" + company + "'";
            } else {
                query = "EXPERTNAME eq " + name + " and UNITLEVEL1 = '*" + company + "'";
            }
        } else {
            if (hint.endsWith("?") || hint.endsWith("？")) {
                query = "EXPERTNAME = '" + hint.substring(0, hint.length() - 1) + "?'";
            } else {
                query = "EXPERTNAME eq " + hint;
            }
        }
        MyLog.v("scholar_search", "query = " + query);
        LogSuperUtil.i("scholar_search", "query=" + query);
        // Nine rows per page. The offset is written to the shared start field even though this
        // request does not use mDataSet, and the body sends start and length as strings.
        start = 9 * (page - 1);
        String fiels = "EXPERTCODE,ARTICLECNT,UNITLEVEL1,DOWNLOADCNT,EXPERTNAME,CITEDCNT,RESEARCHFIELD168";

        // Sorted by HIndex descending; the body's entries are passed to JsonUtil.toJson as key,
        // value pairs.
        String postBody = JsonUtil.toJson("fields", fiels, "query", query, "order", "HIndex desc", "group", "", "start", start + "", "length", "9");

        OkHttpUtil.getInstance().post(url, postBody, myOkHttpCallBack);
    }

    /**
     * 根据研究领域代码获取专家信息
     *
     * @param code             研究领域代码，多个以";"分隔
     * @param page             当前的页数
     * @param myOkHttpCallBack
     */
    public static void getExpertInfo(String code, int page, OkHttpUtil.MyOkHttpCallBack myOkHttpCallBack) {
        String url = MyLibraryServerAddr.url_scholar_info;
        // A single code uses this one-clause query. Codes joined by ; are expanded below into
        // clauses joined with or, so "01;02" becomes RESEARCHFIELD168CODE  eq '01' or
        // RESEARCHFIELD168CODE  eq '02'. String.split drops trailing empty pieces, so "01;" yields
        // one clause.
        String query = "RESEARCHFIELD168CODE eq '" + code + "'";
        if (code.contains(";")) {
            String[] codes = code.split(";");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < codes.length; i++) {
                builder.append("RESEARCHFIELD168CODE  eq '" + codes[i] + "'");
                // The or joiner is skipped after the last clause, so no operator dangles at the
                // end.
                if (i < codes.length - 1) {
                    builder.append(" or ");
                }
            }
            query = builder.toString();
        }
        // Nine rows per page, the same as the length sent in the body.
        start = (page - 1) * 9;
        String fiels = "EXPERTCODE,ARTICLECNT,UNITLEVEL1,DOWNLOADCNT,EXPERTNAME,CITEDCNT,RESEARCHFIELD168,RESEARCHFIELD168,MAINRESEARCHFIELD168";

        String postBody = JsonUtil.toJson("fields", fiels, "query", query, "order", "HIndex desc", "group", "", "start", "" + start, "length", "9");

        OkHttpUtil.getInstance().post(url, postBody, myOkHttpCallBack);
    }

    /**
     * 根据所有者的名称，获取其信息
     *
     * @param handler
     * @param name
     * @param page
     * @throws UnsupportedEncodingException
     */
    public static void getSameCreatorDetail(Handler handler, String name, int page) throws UnsupportedEncodingException {
        putMapData();
        // Nine rows per page: page 2 starts at row 9.
        start = (page - 1) * 9;
        // Exact match on scholar name in the Scholar table. Fields and query are encoded in the
        // URL but signed raw, and start and length appear only in the URL.
        String query = "Name eq '" + name + "'";
        String fiels = "Name,Code,Investigation,InvestigationDirection,Contributor,CitedTimes,"
                + "DownloadedTimes,LiteratureNumber";
        String url = ServerAddr.ROOT_URL + "Scholar?fields="
                + URLEncoder.encode(fiels, "utf-8") + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=" + "&order=" + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(9);
        String signString = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=Scholar&fields=Name,Code,Investigation,InvestigationDirection,"
                + "Contributor,CitedTimes,DownloadedTimes,LiteratureNumber&query="
                + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signString).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }

    /**
     * 根据分类代码获取学者信息
     *
     * @param handler
     * @param code    分类代码，多个以";"分隔
     * @param number  当前的页数
     * @throws UnsupportedEncodingException
     */
    public static void getAddDataCreatorBackup(Handler handler, String code, int number)
            throws UnsupportedEncodingException {
        putMapData();
        start = (number - 1) * 9;
        String query;
        // Every code gets a trailing " or ", and the substring below drops the last three
        // characters. So "a;b" becomes ZjclsCode eq 'a' or ZjclsCode eq 'b' followed by one space.
        if (code.contains(";")) {
            String[] codes = code.split(";");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < codes.length; i++) {
                builder.append("ZjclsCode eq '" + codes[i] + "' or ");
            }
            // 去掉末尾多余的 "or "
            query = builder.substring(0, builder.length() - 3);
            Log.i("Tag", "sb" + query);
        } else {
            query = "ZjclsCode eq '" + code + "'";
        }
        String fiels = "Name,Code,Investigation,InvestigationDirection,Contributor,CitedTimes,"
                + "DownloadedTimes,LiteratureNumber";
        // The field list goes into this URL unencoded, unlike getSameCreatorDetail. The HIndex
        // desc order appears in both the URL and the signature.
        String strurl = ServerAddr.ROOT_URL + "Scholar?fields=" + fiels
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=&order=HIndex desc&start="
                + String.valueOf(start) + "&length=" + String.valueOf(9);
        String signstring = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=Scholar&fields=" + fiels + "&query=" + query + "&group=&order=HIndex desc";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + strurl);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(strurl, handler, 0, mDataSet);
    }

    /**
     * 同作者其他的文献信息
     *
     * @param handler
     * @param number
     * @param code    作者code
     * @throws UnsupportedEncodingException
     */
    public static void getCrectorData(Handler handler, int number, String code) throws UnsupportedEncodingException {
        putMapData();
        start = (number - 1) * 9;
        // Matches the author code with nine rows per page.
        String query = "CreatorCode eq '" + code + "'";
        // A multi-table type name. Its braces and commas are URL-encoded in the path but signed
        // exactly as written.
        String subject = "Literature{CJFD,CDFD,CMFD}";
        String strurl = ServerAddr.ROOT_URL + URLEncoder.encode(subject, "utf-8") + "?fields="
                + "CreatorCode,Title,Creator,SourceCode,PageRange,CitedTimes,Date,DownloadedTimes,"
                + "FileName,FileSize,Id,ISSN,JournalId,KeyWords,PageCount,Source,Summary,Subject,Publisher,"
                + "Contributor,YearIssue,SourceId"
                + "&query=" + URLEncoder.encode(query, "utf-8") + "&group=" + "&order=" + "&start="
                + String.valueOf(start)
                + "&length=" + String.valueOf(9);
        String signstr = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey
                + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=" + subject + "&fields=CreatorCode,Title,Creator,SourceCode"
                + ",PageRange,CitedTimes,Date,DownloadedTimes,"
                + "FileName,FileSize,Id,ISSN,JournalId,KeyWords,PageCount,Source,"
                + "Summary,Subject,Publisher,"
                + "Contributor,YearIssue,SourceId" + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signstr).toLowerCase();

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + strurl);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(strurl, handler, 0, mDataSet);
    }

    /**
     * 获取c博士信息
     *
     * @param handler
     * @param id
     * @param flag
     * @throws UnsupportedEncodingException
     */
    public static void getDoctorDetailByName(Handler handler, String id, int flag)
            throws UnsupportedEncodingException {
        // Single CDFD record by id, sorted Date desc in both URL and signature. Apart from the
        // table name, it matches getMaterDetailByName.
        putMapData();
        String query = "Id eq '" + id + "'";
        String subject = "CDFD";
        String fiels = "Title,Creator,Date,CitedTimes,DownloadedTimes,PageCount,FileSize,"
                + "Summary,Tutor,KeyWords,Source,SourceCode,FileName,Id";
        String strurl = ServerAddr.ROOT_URL + subject + "?fields="
                + URLEncoder.encode(fiels, "utf-8") + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=Date desc";
        System.out.println(strurl);
        //开始签名
        String signstring = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=" + subject
                + "&fields=" + fiels + "&query=" + query + "&group=&order=Date desc";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(strurl, handler, flag, mDataSet);
    }

    /**
     * 获取cD里面的硕士信息
     *
     * @param handler
     * @param id
     * @param flag
     * @throws UnsupportedEncodingException
     */
    public static void getMaterDetailByName(Handler handler, String id, int flag) throws UnsupportedEncodingException {
        // Counterpart of getDoctorDetailByName against CMFD, with identical fields and order.
        putMapData();
        String query = "Id eq '" + id + "'";
        String subject = "CMFD";
        String fiels = "Title,Creator,Date,CitedTimes,DownloadedTimes,PageCount,FileSize,"
                + "Summary,Tutor,KeyWords,Source,SourceCode,FileName,Id";
        String strurl = ServerAddr.ROOT_URL + subject + "?fields="
                + URLEncoder.encode(fiels, "utf-8") + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=Date desc";
        System.out.println(strurl);
        //开始签名
        String signstring = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId
                + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location
                + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=" + subject
                + "&fields=" + fiels + "&query=" + query + "&group=&order=Date desc";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();
        mDataSet.put("sign", sign);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(strurl, handler, flag, mDataSet);
    }

    /**
     * 【相似】报纸的详细信息
     *
     * @param handler
     * @param id
     * @param number
     * @throws UnsupportedEncodingException
     */
    @SuppressLint("DefaultLocale")
    public static void getCCNDDetail(Handler handler, String id, int number) throws UnsupportedEncodingException {
        // Similar-item lookup for a CCND record, nine rows per page, flag 0.
        putMapData();
        start = (number - 1) * 9;

        String timestamp = String.valueOf(getCurrentTimeMills());
        String signstring = "timestamp=" + timestamp + "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile
                + "&did=" + did + "&op=similar&type=CCND"
                + "&id=" + id + "&db=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();

        String strurl = ServerAddr.ROOT_URL1 + "similar/CCND/" + id;// 数据接口地址一
        strurl += "?fields=" + "FileSize,PageCount,UpdateDate,Title,Subject,Creator,Id,Contributor,Source,"
                + "SourceCode,TableName,FileName,Summary,DownloadedTimes,CitedTimes,KeyWords"
                + "&db=" + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(9);

        // Replace the putMapData timestamp with the signed one so header and signature agree.
        mDataSet.put("timestamp", timestamp);
        mDataSet.put("sign", sign);
        DataQueryWebApi.addQuery(strurl, handler, 0, mDataSet);
    }

    /**
     * 【相似】博士的详细信息
     *
     * @param handler
     * @param id
     * @param number
     * @throws UnsupportedEncodingException
     */
    @SuppressLint("DefaultLocale")
    public static void getSimilar_CDFD(Handler handler, String id, int number)
            throws UnsupportedEncodingException {
        putMapData();
        // Four rows per page here: page 2 starts at row 4.
        start = (number - 1) * 4;

        String timestamp = String.valueOf(getCurrentTimeMills());
        String signstring = "timestamp=" + timestamp + "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile
                + "&did=" + did + "&op=similar&type=CDFD"
                + "&id=" + id + "&db=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();

        String strurl = ServerAddr.ROOT_URL1 + "similar/CDFD/" + id;// 数据接口地址一
        strurl += "?fields=" + "Title,Creator,Date,CitedTimes,DownloadedTimes,PageCount,FileSize,"
                + "Summary,Tutor,KeyWords,Source,SourceCode,FileName,Id"
                + "&db=" + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(4);

        // Replace the putMapData timestamp with the signed one.
        mDataSet.put("timestamp", timestamp);
        mDataSet.put("sign", sign);
        DataQueryWebApi.addQuery(strurl, handler, 0, mDataSet);

    }

    /**
     * 【相似】硕士的详细信息
     *
     * @param handler
     * @param id
     * @param number
     * @throws UnsupportedEncodingException
     */
    @SuppressLint("DefaultLocale")
    public static void getSimilar_CMFD(Handler handler, String id, int number) throws UnsupportedEncodingException {
        putMapData();
        // Four rows per page, same as the CDFD variant; only the table differs.
        start = (number - 1) * 4;

        String timestamp = String.valueOf(getCurrentTimeMills());
        String signstring = "timestamp=" + timestamp + "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile
                + "&did=" + did + "&op=similar&type=CMFD"
                + "&id=" + id + "&db=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();

        String strurl = ServerAddr.ROOT_URL1 + "similar/CMFD/" + id;// 数据接口地址一
        strurl += "?fields=" + "Title,Creator,Date,CitedTimes,DownloadedTimes,PageCount,FileSize,"
                + "Summary,Tutor,KeyWords,Source,SourceCode,FileName,Id"
                + "&db=" + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(4);

        mDataSet.put("timestamp", timestamp);
        mDataSet.put("sign", sign);
        DataQueryWebApi.addQuery(strurl, handler, 0, mDataSet);
    }

    /**
     * 【相似】会议的详细信息
     *
     * @param handler
     * @param id
     * @param number
     * @throws UnsupportedEncodingException
     */
    @SuppressLint("DefaultLocale")
    public static void getSimilar_CPFD(Handler handler, String id, int number) throws UnsupportedEncodingException {
        putMapData();
        // Four rows per page against CPFD, using the conference field list.
        start = (number - 1) * 4;

        String timestamp = String.valueOf(getCurrentTimeMills());
        String signstring = "timestamp=" + timestamp + "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile
                + "&did=" + did + "&op=similar&type=CPFD"
                + "&id=" + id + "&db=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();

        String strurl = ServerAddr.ROOT_URL1 + "similar/CPFD/" + id;// 数据接口地址一
        strurl += "?fields=" + "Sponsor,ConferenceName,Summary,Id,"
                + "Title,Date,Creator,Subject,Contributor,"
                + "TableName,FileName,KeyWords,Source,DownloadedTimes,CitedTimes,SourceCode"
                + "&db=" + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(4);

        mDataSet.put("timestamp", timestamp);
        mDataSet.put("sign", sign);
        DataQueryWebApi.addQuery(strurl, handler, 0, mDataSet);
    }

    /**
     * 期刊的研究问题更多的信息
     *
     * @param handler
     * @param Id
     * @param number
     * @throws UnsupportedEncodingException
     */
    @SuppressLint("DefaultLocale")
    public static void getSCSD(Handler handler, String Id, int number)
            throws UnsupportedEncodingException {
        // Delegates with four rows per page, flag 0 and no randid.
        getSCSD(handler, Id, number, 4, 0, null);
    }

    /**
     * 其他人又发表许多文献，点击更多信息
     *
     * @param handler
     * @param contributor
     * @param col
     * @param number
     * @throws UnsupportedEncodingException
     */
    public static void getUnitOtherAchievement(Handler handler, String contributor, String col, int number)
            throws UnsupportedEncodingException {
        // Delegates with four rows per page.
        getUnitOtherAchievement(handler, contributor, col, number, 4);
    }

    /**
     * 根据所有者的名称，获取文献的信息
     *
     * @param handler   传递的Handler
     * @param creatorpy 所有者的名称
     * @param col       改变的表格
     * @param number    当前的页数
     * @throws UnsupportedEncodingException
     */
    public static void getManOtherAchievement(Handler handler, List<String> creatorpy, String col, int number)
            throws UnsupportedEncodingException {
        // Delegates with four rows per page.
        getManOtherAchievement(handler, creatorpy, col, number, 4);
    }



    /**
     * Lists records in table col whose Creator equals any of the given names, using a
     * caller-chosen page size.
     */
    public static void getManOtherAchievement(Handler handler, List<String> creatorpy,
                                              String col, int number, int length)
            throws UnsupportedEncodingException {
        putMapData();
        // A length of 0 or below falls back to 9 before the offset is computed, so page 2 with
        // length 0 starts at row 9.
        if (length <= 0) length = 9;
        start = (number - 1) * length;
        String query = "";
        int size = creatorpy.size();
        // Each name becomes an exact-match clause, joined by or with no trailing operator. Names a
        // and b give Creator  eq 'a' or Creator  eq 'b'. An empty list leaves the query empty.
        if (creatorpy != null && size > 0) {
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    query += "Creator  eq '" + creatorpy.get(i) + "'";
                } else {
                    query += "Creator  eq '" + creatorpy.get(i) + "' or ";
                }
            }
        }
        String fiels = "Id,FileName," + "FileSize," + "PageCount," +
                "UpdateDate,Date,Title,Subject,Creator,"
                + "Contributor,Source,SourceCode,YearIssue,Summary,"
                + "DownloadedTimes,CitedTimes,KeyWords,ISSN,"
                + "CreatorCode,IsPublishAhead,CoreJournal,JournalDbCodes,PhysicalTableName";
        // Fields and col go into the URL unencoded; only the query is encoded.
        String url = ServerAddr.ROOT_URL + col + "?fields=" + fiels + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(length) ;
        String signstring = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=" + col + "&fields=" + fiels + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }
    /**
     * Similar-item lookup on SCSD with a caller-chosen page size, flag and randid. The
     * six-argument addQuery receives randid and null as its last two arguments.
     */
    public static void getSCSD(Handler handler, String Id, int number, int length, int flag, String randid)
            throws UnsupportedEncodingException {
        putMapData();
        if (length <= 0) length = 9;
        start = (number - 1) * length;

        String timestamp = String.valueOf(getCurrentTimeMills());
        String signstring = "timestamp=" + timestamp + "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile
                + "&did=" + did + "&op=similar&type=SCSD"
                + "&id=" + Id + "&db=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();

        String strurl = ServerAddr.ROOT_URL1 + "similar/SCSD/" + Id;// 数据接口地址一
        strurl += "?fields=" + "Date,Title,Subject,Creator,Id,Contributor,Source,TableName,FileName,"
                + "Summary,DownloadedTimes,CitedTimes,KeyWords"
                + "&db=" + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(length);

        // Replace the putMapData timestamp with the signed one.
        mDataSet.put("timestamp", timestamp);
        mDataSet.put("sign", sign);
        DataQueryWebApi.addQuery(strurl, handler, flag, mDataSet, randid,null);
    }
    /**
     * 获取相似文献列表
     *
     * @param handler
     * @param id
     * @param page
     * @param table
     * @param length 每页条数，不大于0时取9
     * @param flag
     * @param randid
     * @throws UnsupportedEncodingException
     */
    public static void getSimilar(Handler handler, String id, int page, String table,int length,int flag,String randid)
            throws UnsupportedEncodingException {
        putMapData();
        if (length <= 0) length = 9;
        // table fills both the path segment and the signed type. Page 3 with length 4 starts at
        // row 8.
        start = (page - 1) * length;

        String timestamp = String.valueOf(getCurrentTimeMills());
        String signstring = "timestamp=" + timestamp + "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile
                + "&did=" + did + "&op=similar&type=" + table
                + "&id=" + id + "&db=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();

        String strurl = ServerAddr.ROOT_URL1 + "similar/" + table + "/" + id;// 相似文献
        strurl += "?fields=Date,Title,Subject,Creator,Id,Contributor,Source,TableName,FileName,"
                + "Summary,DownloadedTimes,CitedTimes,KeyWords" + "&db=" + "&start="
                + String.valueOf(start) + "&length=" + String.valueOf(length);

        mDataSet.put("timestamp", timestamp);
        mDataSet.put("sign", sign);
        // Flag and randid are forwarded, with null as the final argument, as in getSCSD.
        DataQueryWebApi.addQuery(strurl, handler, flag, mDataSet,randid,null);
    }
    /**
     * Lists records in table col whose Contributor equals the given name, with the same fields as
     * getManOtherAchievement.
     */
    public static void getUnitOtherAchievement(Handler handler, String contributor,
                                               String col, int number, int length)
            throws UnsupportedEncodingException {
        putMapData();
        if (length <= 0) length = 9;
        // Length 0 or below becomes 9 before the offset is computed.
        start = (number - 1) * length;
        // One query string feeds both the encoded URL and the raw signing string, so the two stay
        // consistent.
        String query = "Contributor " + " eq " + "'" + contributor + "'";
        String fiels = "Id,FileName," + "FileSize,"
                + "PageCount," + "UpdateDate,Date,Title,Subject,"
                + "Creator,Contributor,Source,SourceCode,YearIssue,Summary,"
                + "DownloadedTimes,CitedTimes,KeyWords,ISSN,CreatorCode,IsPublishAhead,CoreJournal,JournalDbCodes,PhysicalTableName";
        String url = ServerAddr.ROOT_URL + col + "?fields=" + fiels + "&query=" + URLEncoder.encode(query, "utf-8")
                + "&group=&order=" + "&start=" + String.valueOf(start) + "&length=" + String.valueOf(length);
        String signstring = "timestamp=" + mDataSet.get("timestamp") + "&appid=" + mAppId + "&appkey="
                + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile + "&did=" + did
                + "&op=data_gets&type=" + col + "&fields=" + fiels + "&query=" + query + "&group=&order=";
        String sign = GeneralUtil.SHA1(signstring).toLowerCase();

        mDataSet.put("sign", sign);
        Log.v("getdata", "url = " + url);
        Log.v("sign", "sign = " + sign);
        DataQueryWebApi.addQuery(url, handler, 0, mDataSet);
    }
}
