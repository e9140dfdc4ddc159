/*
 * Static query builders for the OData tables behind the library screens. Each method first calls
 * initCommonMapData, then composes a table, field list, filter and order and passes them to
 * commonHandle or commonHandle2. Methods taking an ODataCallback wrap it in an ODataHandler and
 * report any thrown exception through onFail. Methods taking a Handler let
 * UnsupportedEncodingException reach the caller. Page numbers are 1-based: the start row is
 * (index-1)*length, so page 3 with length 10 starts at row 20.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.drarorel.android.cnkimoble.util.DataQueryWebApi;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.server.ServerAddr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyLibraryODataUtil extends BaseODataUtil{
    //我的表达Add Creator
    public static void getAddDataCreator(String sortcode, int index, int length, ODataCallback mCallback){
        initCommonMapData();
        int startIndex=(index-1)*length;
        String query;
        // Example: "a;b" builds "ZjclsCode eq 'a' or ZjclsCode eq 'b' or ". Cutting the last three
        // characters leaves "ZjclsCode eq 'a' or ZjclsCode eq 'b' " with a trailing space. A
        // single code takes the else branch and yields one eq clause.
        if(sortcode.contains(";")){
            String[] arr=sortcode.split(";");
            StringBuilder listIndustry=new StringBuilder();
            for(int i=0;i<arr.length;i++){
                listIndustry.append("ZjclsCode eq '"+arr[i]+"' or ");
            }
            query=listIndustry.substring(0,listIndustry.length()-3).toString();
            Log.i("Tag","sb"+query);
        }else{
            query="ZjclsCode eq '"+sortcode+"'";
        }
        ODataHandler handler=new ODataHandler(mCallback);
        try {
            commonHandle("Scholar","Name,Code,Investigation,InvestigationDirection,Contributor,CitedTimes,DownloadedTimes,LiteratureNumber",
                    query, "", "HIndex desc", startIndex, length, handler);
        } catch (Exception e) {
            // A null callback is allowed; the exception is then dropped.
            if(mCallback!=null){
                mCallback.onFail(e.getMessage());
            }
        }
    }

    /**
     * Reads JournalInfoExpress rows whose IndustryCatagoryCode equals sortcode, with a fixed field
     * list.
     */
    public static void getJournalInforByCode(String sortcode,String fields,ODataCallback mCallback){
        initCommonMapData();
        String query="IndustryCatagoryCode = '" + sortcode + "'";
        ODataHandler handler=new ODataHandler(mCallback);
        try {
            commonHandle("JournalInfoExpress", "Address,Author,CitedTimes,CreateDate,IndustryCatagoryCode,DownloadedTimes,Id,ISSN,NewYearIssue,PageNo,Period,Title,Title@PY,Type,IsPublishAhead,JournalDbCodes,ForeignCI", query,
                    "", fields, handler);
        } catch (Exception e) {
            if(mCallback!=null){
                mCallback.onFail(e.getMessage());
            }
        }
    }

    /**
     * Lists meetings with no filter, most recently registered first.
     */
    public static void getMeetData(int index,int length,ODataCallback mCallback){
        initCommonMapData();
        int startIndex=(index-1)*length;
        String fields="CLASS,CLASS1,CLASS2,CODE2,CONFERENCENAME,REGISTERDATETIME,BEGINDATE,ENDDATE,COUNTRY,PROVINCE,CITY,ADDRESS,SPONSORUNIT,CONFERENCEENGLISHNAME,NO,LINKMAN,TELEPHONE,MOBILETELEPHONE,POSTALCODE,FAX,EMAIL,OTHERMODE,CONTENTARRANGE,INTRODUCE";
        String query="";
        ODataHandler handler=new ODataHandler(mCallback);
        try {
            commonHandle("MMEETING", fields, query, "", "REGISTERDATETIME desc", startIndex,length, handler);
        } catch (Exception e) {
            if(mCallback!=null){
                mCallback.onFail(e.getMessage());
            }
        }
    }

    public static void getMeetDataByCode(Handler handler, String sortCode, int index, int databaseid, String contentid)
            throws UnsupportedEncodingException {
        initCommonMapData();
        // length is not a parameter here, so the class-level length value sets the page size.
        int startIndex=(index-1)*length;
        String fields="REGISTERDATETIME,CLASS,CLASS1,CLASS2,CODE2,CONFERENCEENGLISHNAME,CONFERENCENAME,INTRODUCE,NO,SPONSORUNIT,CONTENTARRANGE,BEGINDATE,ENDDATE,COUNTRY,PROVINCE,CITY,LINKMAN,TELEPHONE,MOBILETELEPHONE,ADDRESS,POSTALCODE,FAX,EMAIL,OTHERMODE";
        String query="CODE2  = '" +sortCode+"?'";
        commonHandle2("MMEETING", fields, query, "", "REGISTERDATETIME desc", startIndex, length, handler, databaseid, contentid, 0, "");
    }

    public static void getProjectData(Handler handler, String sortCode, int index, int databaseid, String contentid)
            throws UnsupportedEncodingException {
        initCommonMapData();
        int startIndex = (index-1)*length;
        String query = "CLASS  like '"+sortCode+"'";
        // Builds the request URL directly instead of going through commonHandle2. The filter is
        // URL-encoded in the URL but appears unencoded in the signed string.
        String url = ServerAddr.ROOT_URL+
                "MPROJECTS?fields=CLASS,Title,Nature,Status,Contributor,EndDate,Date,Link,LinkName,SubjectName&query="+
                URLEncoder.encode(query,"utf-8")+"&group=&order=&start="+String.valueOf(startIndex)+"&length="+String.valueOf(length);
        // The signed string repeats the common parameters and request fields but leaves out start
        // and length.
        String sign2 = "timestamp=" + mParamMap.get("timestamp") + "&appid=" + mAppId + "&appkey=" + mAppKey + "&ip=" + IP + "&location=" + location + "&mobile=" + mobile+ "&did=" + did +"&op=data_gets&type=MPROJECTS&fields=CLASS,Title,Nature,Status,Contributor,EndDate,Date,Link,LinkName,SubjectName&query="+query+"&group=&order=";
        // The lowercase SHA-1 of that string is stored as "sign" in the shared mParamMap, which is
        // passed to addQuery with the URL.
        String sign =GeneralUtil.SHA1(sign2);
        sign = sign.toLowerCase();
        mParamMap.put("sign", sign);
        DataQueryWebApi.addQuery(url, handler,databaseid, mParamMap, contentid, 0, "");
    }


    public static void getProjectDataBySubject(Handler handler, String query, String subjectType, String queryField, String order,
                                          int index ,int databaseid, String contentid)
            throws UnsupportedEncodingException {
        initCommonMapData();
        int startIndex = (index-1)*length;
        String table = ODataDataBase.Project.name();
        // queryField is used as the field list.
        String field = queryField;
        String query1 = "";
        // subjectType "1" selects declaring projects with a fixed Status value, and the order
        // defaults to "Date desc". "0" selects Declaration 0, and the order defaults to
        // "CreateYear desc". Any other value leaves the filter empty and the order as given.
        if("1".equals(subjectType)) {
            query1 = "SubjectCode like '" + query + "' and Status='申报中' and Declaration = '1'";
            if (TextUtils.isEmpty(order)) {
                order = "Date desc";
            }
        } else if ("0".equals(subjectType)) {
            query1 = "SubjectCode like '" + query + "' and Declaration = '0'";
            if (TextUtils.isEmpty(order)) {
                order = "CreateYear desc";
            }
        }
        LogSuperUtil.i("project_attention", "query="+query1);

         commonHandle2(table, field, query1, "", order, startIndex, length, handler, databaseid, contentid, 0, "");

    }

    public static void getODataTest(String table, String field, String order, String query, String group,
                                      int length, ODataCallback mCallback){
        initCommonMapData();
        ODataHandler handler=new ODataHandler(mCallback);
        try {
            // Always fetches the first page: start 0, length as given.
            commonHandle(table, field, query, group, order, 0, length, handler);
        }catch (Exception e){
            if (mCallback != null) {
                mCallback.onFail(e.getMessage());
            }
        }


    }

    public static void getSubjectUpdateCount(String sortCode, ODataCallback mCallback) {
        initCommonMapData();
        String fields = "CODE,ID,ALLCOUNT,UPDATECOUNT,FOREIGNALLCOUNT,FOREIGNUPDATECOUNT,NAME,PATHNAME";
        // Exact CODE match on the XKCLS table, with no order.
        String query="CODE eq '" +sortCode+"'";
        ODataHandler handler=new ODataHandler(mCallback);
        try {
            commonHandle("XKCLS", fields, query, "", "", handler);
        } catch (Exception e) {
            if(mCallback!=null){
                mCallback.onFail(e.getMessage());
            }
        }
    }
}
