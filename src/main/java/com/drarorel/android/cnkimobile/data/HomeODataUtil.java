/*
 * Builds OData-style query requests for the home screen: literature by author, subject or industry
 * code, first-published journals, meetings, projects, journal issue lists and fast-news counts.
 * Most methods assemble a table name, a comma-separated field list, a filter condition, a sort
 * order and a start/length window, then hand them to commonHandle inherited from BaseODataUtil.
 * Results reach the caller through an ODataHandler that wraps the ODataCallback. An exception
 * thrown by commonHandle is reported through onFail with its message when a callback is given.
 * getHomeFastNewsCount and getLoginFastNewData instead take an Android Handler and let
 * UnsupportedEncodingException propagate.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.text.TextUtils;

import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.List;

public class HomeODataUtil extends BaseODataUtil {

    // 作者
    public static void getAuthorLiterature(List<String> pCreatorCode, ODataCallback pCallbak) {
        // Each method here reaches initCommonMapData, directly or through the method it delegates
        // to, before calling commonHandle.
        initCommonMapData();
        long pCurTimeAsSecond = CommonUtils.getCurrentTimeAsSecond();
        // 1209600 seconds is 14 days, so the cutoff is two weeks before now, cut down to a
        // yyyyMMdd day string by the formatter below.
        long pSecond = pCurTimeAsSecond - 1209600;
        String pTimeFormat = "yyyyMMdd";
        SimpleDateFormat pDateFormat = new SimpleDateFormat(pTimeFormat);
        // SimpleDateFormat.format takes milliseconds since the epoch, so the second count is
        // multiplied by 1000. The day is computed in the device's default time zone.
        long pTimeAsMillSecond = pSecond * 1000;
        String pCurTimeFormat = pDateFormat.format(pTimeAsMillSecond);
        StringBuilder pConditionBuilder = new StringBuilder();
        pConditionBuilder.append("UpdateDate Ge " + pCurTimeFormat);
        // The author filter is wrapped in parentheses and appended only when codes are given, so
        // an empty list leaves just the date cutoff. For ["A","B"] the text after the date becomes
        // " and (CreatorCode eq 'A' or CreatorCode eq 'B' )".
        if (pCreatorCode.size() > 0) {
            pConditionBuilder.append(" and (");
        }
        for (int i = 0; i < pCreatorCode.size(); i++) {
            pConditionBuilder.append("CreatorCode eq '" + pCreatorCode.get(i) + "'");
            // The " or " separator is skipped after the last code, so the clause never ends in an
            // operator.
            if (i < pCreatorCode.size() - 1) {
                pConditionBuilder.append(" or ");
            }
        }
        if (pCreatorCode.size() > 0) {
            pConditionBuilder.append(" )");
        }
        String pCondition = pConditionBuilder.toString();
        String pTable = "Literature{CJFD,CDFD,CMFD}";
        String pFileds =
                "IsPublishAhead,CoreJournal,JournalDbCodes,Creator,CreatorCode,Title,Source,TableName,FileName,Year," +
                        "Issue,Date,Id,JournalId,UpdateDate,IndustryCatagoryCode,Summary,Subject,Publisher,Contributor,YearIssue,SourceId";
        String pOrder = "UpdateDate desc";
        ODataHandler pHandler = new ODataHandler(pCallbak);
        try {
            commonHandle(pTable, pFileds, pCondition, "", pOrder, 0, 0,
                    pHandler);
        } catch (Exception e) {
            if (pCallbak != null) {
                pCallbak.onFail(e.getMessage());
            }
        }
    }

    // 首页首发期刊
    public static void getCNKIFirstPub(List<String> pIndusCode, String pJournalIds, int pLength,
                                       ODataCallback pCallbak) {
        initCommonMapData();
        StringBuilder pQueryBuilder = new StringBuilder();
        // Only rows with IsPublishAhead equal to 2 are selected. Industry codes are OR-ed inside
        // parentheses, and an empty list leaves this single clause.
        pQueryBuilder.append("IsPublishAhead eq 2");
        if (pIndusCode.size() > 0) {
            pQueryBuilder.append(" and (");
        }
        for (int i = 0; i < pIndusCode.size(); i++) {
            // Codes go in without quotes, so ["01","02"] gives "IsPublishAhead eq 2 and
            // (IndustryCatagoryCode eq 01 or IndustryCatagoryCode eq 02)".
            pQueryBuilder.append("IndustryCatagoryCode eq " + pIndusCode.get(i));
            if (i < pIndusCode.size() - 1) {
                pQueryBuilder.append(" or ");
            }
        }
        if (pIndusCode.size() > 0) {
            pQueryBuilder.append(")");
        }
        String pQuery = pQueryBuilder.toString();
        LogSuperUtil.i("cnki_first_pub", "query=" + pQuery);
        String pTable = "JournalInfoExpress";
        String pOrder = "UpdateDate desc";
        // pJournalIds is sent as the request's field list, not as part of the filter.
        String pFields = pJournalIds;
        ODataHandler pHandler = new ODataHandler(pCallbak);
        try {
            commonHandle(pTable, pFields, pQuery, "", pOrder, 0, pLength, pHandler);
        } catch (Exception e) {
            if (pCallbak != null) {
                pCallbak.onFail(e.getMessage());
            }
        }
    }

    public static void getCommonCNLiteraData(String pTable, String pQuery, int pPageIndex, int pPageCount,
                                             ODataCallback pCallbak){
        initCommonMapData();
        long pCurTimeAsSecond = CommonUtils.getCurrentTimeAsSecond();
        // 172800 seconds is 2 days, so only rows updated on or after the day two days ago are
        // kept. The cutoff is appended with " and ", so pQuery must already be a non-empty
        // condition.
        long pSecond = pCurTimeAsSecond - 172800;
        String pTimeFormat = "yyyyMMdd";
        SimpleDateFormat pDateFormat = new SimpleDateFormat(pTimeFormat);
        long pTimeAsMillSecond = pSecond * 1000;
        String pCurTimeFormat = pDateFormat.format(pTimeAsMillSecond);
        pQuery = pQuery + " and UpdateDate Ge " + pCurTimeFormat;
        String pField =
                "UpdateDate,IsPublishAhead,PhysicalTableName,CoreJournal,JournalDbCodes,FILETYPE,Creator,Title,Source,FileName," +
                        "Year,Issue,SourceCode,Date,FileSize,Id,Source,Type,Contributor,YearIssue,Publisher,CreatorCode";
        String pOrder = "UpdateDate desc";
        String pCount = "";
        // The page index is 1-based: page 3 with 10 per page gives start 20 and length 10, while
        // page 0 would give a negative start.
        int pStart = (pPageIndex - 1) * pPageCount;
        int pLength = pPageCount;
        ODataHandler pHandler = new ODataHandler(pCallbak);
        try {
            commonHandle(pTable,pField,pQuery,pCount,pOrder,pStart,pLength,pHandler);
        } catch (Exception e) {
            if (pCallbak != null) {
                pCallbak.onFail(e.getMessage());
            }

        }
    }

    /**
     * Passes every query part through unchanged and only turns the 1-based page into a start
     * offset, so the caller controls table, fields, condition, count and order.
     */
    public static void getCommonData(String pTable, String pFileds, String pQuery, String pCount, String pOrder, int
            pPageIndex, int pPageCount, ODataCallback pCallbak){
        initCommonMapData();
        ODataHandler pHandler = new ODataHandler(pCallbak);
        int pStart = (pPageIndex - 1) * pPageCount;
        int pLength = pPageCount;
        try {
            commonHandle(pTable,pFileds,pQuery,pCount,pOrder,pStart,pLength,pHandler);
        } catch (Exception e) {
            if (pCallbak != null) {
                pCallbak.onFail(e.getMessage());
            }
        }
    }

    /**
     * Uses the same field list and paging as getCommonCNLiteraData but adds no UpdateDate cutoff,
     * so the caller's condition is sent as it is.
     */
    public static void getCommonENLiteraData(String pTable,String pQuery,int pPageIndex,int pPageCount,
                                             ODataCallback pCallbak){
        initCommonMapData();
        String pField =
                "UpdateDate,IsPublishAhead,PhysicalTableName,CoreJournal,JournalDbCodes,FILETYPE,Creator,Title,Source,FileName,Year,Issue,SourceCode,Date,FileSize,Id,Source,Type,Contributor,YearIssue,Publisher,CreatorCode";
        String pOrder = "UpdateDate desc";
        String pCount = "";
        int pStart = (pPageIndex - 1) * pPageCount;
        int pLength = pPageCount;
        ODataHandler pHandler = new ODataHandler(pCallbak);
        try {
            commonHandle(pTable,pField,pQuery,pCount,pOrder,pStart,pLength,pHandler);
        } catch (Exception e) {
            if (pCallbak != null) {
                pCallbak.onFail(e.getMessage());
            }
        }

    }

    /**
     * Builds a CreatorCode condition with a '?' before the code and delegates to
     * getCommonLiteraData, which adds the two-day UpdateDate cutoff and the paging.
     */
    public static void getCreatorLiteraData(String pTable, String pCondition, int pPageIndex, int pPageCount,
                                            ODataCallback pCallback) {
        String pQuery = "CreatorCode eq '?" + pCondition + "'";
        getCommonLiteraData(pTable, pQuery, pPageIndex, pPageCount, pCallback);
    }

    @Deprecated
    public static void getCommonLiteraData(String pTable, String pCondition, int pPageIndex, int pPageCount,
                                           ODataCallback pCallbak) {
        initCommonMapData();
        long pCurTimeAsSecond = CommonUtils.getCurrentTimeAsSecond();
        long pSecond = pCurTimeAsSecond - 172800;
        String pTimeFormat = "yyyyMMdd";
        SimpleDateFormat pDateFormat = new SimpleDateFormat(pTimeFormat);
        long pTimeAsMillSecond = pSecond * 1000;
        String pCurTimeFormat = pDateFormat.format(pTimeAsMillSecond);
        // Uses the same two-day cutoff as getCommonCNLiteraData. The caller's condition is joined
        // with " and ", so it must not be empty.
        pCondition = pCondition + " and UpdateDate Ge " + pCurTimeFormat;
        String pField =
                "UpdateDate,IsPublishAhead,PhysicalTableName,CoreJournal,JournalDbCodes,FILETYPE,Creator,Title,Source,FileName,Year," +
                "Issue," +
                "SourceCode,Date,FileSize,Id,Source,Type,Contributor,YearIssue,Publisher,CreatorCode";
        String pOrder = "UpdateDate desc";
        String pCount = "";
        int pStart = (pPageIndex - 1) * pPageCount;
        int pLength = pPageCount;
        ODataHandler pHandler = new ODataHandler(pCallbak);
        try {
            commonHandle(pTable, pField, pCondition, pCount, pOrder, pStart, pLength, pHandler);
        } catch (Exception e) {
            if (pCallbak != null) {
                pCallbak.onFail(e.getMessage());
            }
        }
    }

    /**
     * Differs from getCNKIFirstPub in the per-code clause, which uses the "=* NOT ... =" form, and
     * in joining clauses with " and " instead of " or ".
     */
    public static void getExtraCNKIFirstPubJournal(List<String> pIndusCode, String pJournalIds, int pLength,
                                                   ODataCallback pCallbak) {
        initCommonMapData();
        StringBuilder pQueryBuilder = new StringBuilder();
        pQueryBuilder.append("IsPublishAhead eq 2");
        if (pIndusCode.size() > 0) {
            pQueryBuilder.append(" and (");
        }
        for (int i = 0; i < pIndusCode.size(); i++) {
            // For ["01","02"] the condition becomes "IsPublishAhead eq 2 and
            // (IndustryCatagoryCode=* NOT IndustryCatagoryCode= 01 and IndustryCatagoryCode=* NOT
            // IndustryCatagoryCode= 02)".
            pQueryBuilder.append("IndustryCatagoryCode=* NOT IndustryCatagoryCode= " + pIndusCode.get(i));
            if (i < pIndusCode.size() - 1) {
                pQueryBuilder.append(" and ");
            }
        }
        if (pIndusCode.size() > 0) {
            pQueryBuilder.append(")");
        }
        String pQuery = pQueryBuilder.toString();
        LogSuperUtil.i("cnki_first_pub", "query=" + pQuery);
        String pTable = "JournalInfoExpress";
        String pOrder = "UpdateDate desc";
        String pFields = pJournalIds;
        ODataHandler pHandler = new ODataHandler(pCallbak);
        try {
            commonHandle(pTable, pFields, pQuery, "", pOrder, 0, pLength, pHandler);
        } catch (Exception e) {
            if (pCallbak != null) {
                pCallbak.onFail(e.getMessage());
            }
        }
    }

    public static void getGuessYouInterested(int pPageCount, List<String> pLiteraMucomm, ODataCallback pCallbak) {
        initCommonMapData();
        String pTable = "Literature{CJFD,CDFD,CMFD,CPFD}";
        String pFileds =
                "IsPublishAhead,CoreJournal,JournalDbCodes,Creator,Title,Source,TableName,FileName,Year,Issue," +
                        "Date,Id," +
                "JournalId,IndustryCatagoryCode,Summary,Subject,Publisher,Contributor,YearIssue,SourceId";
        String pOrder = "UpdateDate desc";
        String pQuery = "";
        StringBuilder pQueryBuilder = new StringBuilder();
        // Each entry is taken as a ready-made condition and joined with " or " without added
        // parentheses. An empty list produces an empty query.
        for (int i = 0; i < pLiteraMucomm.size(); i++) {
            pQueryBuilder.append(pLiteraMucomm.get(i));
            if (i < pLiteraMucomm.size() - 1) {
                pQueryBuilder.append(" or ");
            }
        }
        pQuery = pQueryBuilder.toString();
        ODataHandler pHandler = new ODataHandler(pCallbak);
        try {
            commonHandle(pTable, pFileds, pQuery, "", pOrder, 0, pPageCount, pHandler);
        } catch (Exception e) {
            if (pCallbak != null) {
                pCallbak.onFail(e.getMessage());
            }
        }
    }

    /**
     * Takes an Android Handler directly instead of a callback, so there is no onFail path. An
     * UnsupportedEncodingException from commonHandle goes straight to the caller.
     */
    public static void getHomeFastNewsCount(Handler pHandler, String pCode) throws UnsupportedEncodingException {
        initCommonMapData();
        String pQuery = "CODE eq '" + pCode + "'";
        String pTable = "XKCLS";
        String pFields = "UPDATECOUNT,ALLCOUNT,FOREIGNUPDATECOUNT,FOREIGNALLCOUNT";
        String pOrder = "";
        // The row count comes from the length field inherited from BaseODataUtil, not from a
        // parameter.
        int pLength_int = length;
        commonHandle(pTable, pFields, pQuery, "", pOrder, 0, pLength_int, pHandler);
    }

    /**
     * 首页-未登录-会议-数据
     *
     * @param pLength 记录条数
     */
    public static void getHomeNoLoginMeetData(int pLength, ODataCallback pCallbak) {
        // A null class code makes getHome_MeetingData send an empty condition, so meetings are not
        // filtered by class.
        String pClassCode = null;
        getHome_MeetingData(pClassCode, pLength, pCallbak);
    }

    /**
     * * 首页-未登录-项目-数据
     *
     * @param pLength 记录条数
     */
    public static void getHomeNoLoginProjectsData(int pLength, ODataCallback pCallbak) {
        initCommonMapData();
        String pClassCode = null;
        getHome_ProjectsData(pClassCode, pLength, pCallbak);
    }

    /**
     * 首页-数据-会议
     *
     * @param pClassCode 分类代码，为空时不过滤
     * @param pLength 记录条数
     */
    public static void getHome_MeetingData(String pClassCode, int pLength, ODataCallback pCallbak) {
        initCommonMapData();
        String pCondition = "";
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the condition empty.
        if (!TextUtils.isEmpty(pClassCode)) {
            pCondition = "CODE2 eq '?" + pClassCode + "'";
        }
        String pTable = "MMEETING";
        String pFields =
                "CLASS,CONFERENCEENGLISHNAME,CONFERENCENAME,NO,SPONSORUNIT," +
                        "BEGINDATE,ENDDATE,COUNTRY,PROVINCE,CITY," +
                        "LINKMAN,TELEPHONE,MOBILETELEPHONE,ADDRESS,POSTALCODE," +
                        "FAX,CONTENTARRANGE,INTRODUCE";
        // Meetings are ordered by REGISTERDATETIME, newest first, unlike the UpdateDate order most
        // queries here use.
        String pOrder = "REGISTERDATETIME desc";

        ODataHandler pHandler = new ODataHandler(pCallbak);
        try {
            commonHandle(pTable, pFields, pCondition, "", pOrder, 0, pLength, pHandler);
        } catch (Exception e) {
            if (pCallbak != null) {
                pCallbak.onFail(e.getMessage());
            }
        }
    }

    /**
     * 首页-数据-项目
     *
     * @param pClassCode 分类代码，为空时不过滤
     * @param pLength 记录条数
     */
    public static void getHome_ProjectsData(String pClassCode, int pLength, ODataCallback pCallbak) {
        initCommonMapData();
        String pCondition = "";
        // As with meetings, a null or empty code sends no filter; otherwise CLASS is matched with
        // the '?' prefix form.
        if (!TextUtils.isEmpty(pClassCode)) {
            pCondition = "CLASS eq '?" + pClassCode + "'";
        }
        String pTable = "MPROJECTS";
        String pFields = "Id,Title,Nature,Status,Contributor,EndDate,Date,Link,LinkName,SubjectName," +
                "UpdateDate";
        String pOrder = "UpdateDate desc";
        String pCount = "";

        ODataHandler pHandler = new ODataHandler(pCallbak);
        try {
            commonHandle(pTable, pFields, pCondition, pCount, pOrder, 0, pLength, pHandler);
        } catch (Exception e) {
            if (pCallbak != null) {
                pCallbak.onFail(e.getMessage());
            }
        }
    }

    public static void getJournalYearInfor(String pIds, int pLength, ODataCallback pCallback) {
        initCommonMapData();
        String pTable = ODataDataBase.JournalYearInfo.name();
        String pFields =
                "Id,Issue,Title,Year,YearId,YearIssue";
        // Matches a single Id and adds the same "status = * NOT status = '1'" clause used by the
        // list version of getLatestJournal.
        String pCondition = "Id eq '" + pIds + "' and status = * NOT status = '1'";
        String pOrder = "Year desc,Issue desc";
        ODataHandler pHandler = new ODataHandler(pCallback);
        try {
            commonHandle(pTable, pFields, pCondition, "", pOrder, 0, pLength, pHandler);
        } catch (Exception e) {
            if (pCallback != null) {
                pCallback.onFail(e.getMessage());
            }

        }
    }

    @Deprecated
    public static void getLatestJournal(List<String> pIds, String pFields, int pLength, ODataCallback pCallback) {
        initCommonMapData();
        StringBuilder pConditionBuilder = new StringBuilder();
        String pTimeFormat = "yyyyMMdd";
        SimpleDateFormat pTimeFormatter = new SimpleDateFormat(pTimeFormat);
        long pCurSecond = CommonUtils.getCurrentTimeAsSecond();
        long pBeforSecond = pCurSecond - 25920000;
        long pInterval = pBeforSecond * 1000;
        String pDateBeforeThirty = pTimeFormatter.format(pInterval);
        if (pIds.size() > 50) pIds.size();
        // At most the first 50 ids are used. The separator check uses min(size, 50), so with 60
        // ids no " or " follows the 50th clause.
        for (int i = 0; i < pIds.size() && i < 50; i++) {
            pConditionBuilder.append("Id eq '" + pIds.get(i) + "'");
            if (i < Math.min(pIds.size(), 50) - 1) {
                pConditionBuilder.append(" or ");
            }
        }
        if (pIds.size() > 50) pIds.size();
        String pCondition = pConditionBuilder.toString();
        String pTable = "JournalInfo";
        String pOrder = "UpdateDate desc";
        ODataHandler pHandler = new ODataHandler(pCallback);
        try {
            commonHandle(pTable, pFields, pCondition, "", pOrder, 0, pLength, pHandler);
        } catch (Exception e) {
            if (pCallback != null) {
                pCallback.onFail(e.getMessage());
            }
        }
    }

    /**
     * 首页-登录-首发
     *
     * @param pHandler
     * @throws UnsupportedEncodingException
     */
    public static void getLoginFastNewData(Handler pHandler, String pTable, String pIndustryCode, int pLength)
            throws UnsupportedEncodingException {
        initCommonMapData();
        String pFields =
                "UpdateDate,IsPublishAhead,PhysicalTableName,CoreJournal,JournalDbCodes,FILETYPE,Creator,Title,Source," +
                        "FileName,Year,Issue," +
                        "SourceCode,Date,FileSize,Id,Source,Type,Contributor,YearIssue,Publisher";
        // The industry code is matched with the '?' prefix form. As in getHomeFastNewsCount,
        // errors propagate as UnsupportedEncodingException instead of reaching a callback.
        String pCondition = "IndustryCatagoryCode eq '?" + pIndustryCode + "'";
        String pOrder = "UpdateDate desc";
        String pCount = "";

        commonHandle(pTable, pFields, pCondition, pCount, pOrder, 0, pLength, pHandler);

    }

    public static void getSubjectLitertureData(String pTable, String pSubjectCode, int pPageIndex, int pPageCount,
                                               ODataCallback pCallback) {
        // Delegates to getCommonLiteraData, so the subject filter also gets the two-day UpdateDate
        // cutoff and 1-based paging.
        String pQuery = "IndustryCatagoryCode eq '?" + pSubjectCode + "'";
        getCommonLiteraData(pTable, pQuery, pPageIndex, pPageCount, pCallback);
    }

    public static void getLatestJournal(List<String> pIds, int pLength, ODataCallback pCallback) {
        initCommonMapData();
        String pTable = ODataDataBase.JournalYearInfo.name();
        StringBuilder pConditionBuilder = new StringBuilder();
        // Keeps the same 50-id cap and separator rule as the deprecated overload.
        for (int i = 0; i < pIds.size() && i < 50; i++) {
            pConditionBuilder.append("Id eq '" + pIds.get(i) + "'");
            if (i < Math.min(pIds.size(), 50) - 1) {
                pConditionBuilder.append(" or ");
            }
        }
        // The status clause follows the ids with " and ", or stands alone with a leading space
        // when no ids are given. Ids ["a","b"] give "Id eq 'a' or Id eq 'b' and status = * NOT
        // status = '1'".
        if (pConditionBuilder.length() > 0) {
            pConditionBuilder.append(" and status = * NOT status = '1'");
        } else {
            pConditionBuilder.append(" status = * NOT status = '1'");
        }
        String pCondition = pConditionBuilder.toString();
        String pFields =
                "Id,Issue,Title,Year,YearId,YearIssue";
        String pOrder = "Year desc,Issue desc";
        ODataHandler pHandler = new ODataHandler(pCallback);
        try {
            BaseODataUtil.commonHandle(pTable, pFields, pCondition, "", pOrder, 0, pLength, pHandler);
        } catch (Exception e) {
            if (pCallback != null) {
                pCallback.onFail(e.getMessage());
            }
        }
    }
}
