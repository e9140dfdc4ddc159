/*
 * Builds json bodies for scholar searches and for the identity-check status, and posts them
 * through OkHttpUtil. The reply goes either to a callback or to a Handler. The three scholar calls
 * all post to url_scholar_info and differ only in the fields, the query and the page they ask for.
 * codeQuery turns a ";"-separated list of scholar codes into that query.
 */
package com.drarorel.android.cnkimoble.request;

import android.os.Handler;

import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.net.OkHttpUtil.MyOkHttpCallBack;
import com.drarorel.android.cnkimoble.net.OkHttpUtil.MyOkHttpCallBackV2;
import com.drarorel.android.server.MyLibraryServerAddr;
import com.drarorel.android.server.ServerAddr;

/**
 * 学者（成果库）的请求：学者表的检索（与 JournalData.getSameCreator 同一接口，json 请求体为
 * fields、query、order、group、start、length），以及身份认证的状态。
 */
public class AchieveLibRequestUtil {

    /**
     * The columns asked for when one scholar's profile is shown.
     */
    private static final String SCHOLAR_FIELDS = "EXPERTCODE,EXPERTNAME,UNITLEVEL1,ARTICLECNT,CITEDCNT,DOWNLOADCNT,"
            + "HINDEX,GINDEX,MAINRESEARCHFIELD168,RESEARCHFIELD168,RESEARCHFIELD168CODE";

    /**
     * codes 以 ";" 分隔，得到 EXPERTCODE eq 'a' or EXPERTCODE eq 'b' ...
     */
    private static String codeQuery(String codes) {
        StringBuilder builder = new StringBuilder();
        // Empty pieces are skipped: "a;;b" gives EXPERTCODE eq 'a' or EXPERTCODE eq 'b', and ""
        // gives an empty query. codes must not be null, because split is called on it.
        for (String code : codes.split(";")) {
            if (code.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(" or ");
            }
            builder.append("EXPERTCODE eq '").append(code).append("'");
        }
        return builder.toString();
    }

    /**
     * 一位学者的资料
     */
    public static void getExpertInfo(String code, MyOkHttpCallBack callBack) {
        // A length of 1 returns at most one row, even when code holds several codes joined by ";".
        String body = JsonUtil.toJson("fields", SCHOLAR_FIELDS, "query", codeQuery(code), "order", "", "group", "",
                "start", "0", "length", "1");
        OkHttpUtil.getInstance().post(MyLibraryServerAddr.url_scholar_info, body, callBack);
    }

    /**
     * 文献作者代码（以 ";" 分隔）对应的学者姓名与代码
     */
    public static void getExpertInfoWithDetail(String codes, MyOkHttpCallBack callBack) {
        // A null codes becomes an empty query with length 0. Otherwise length is the number of
        // pieces split gives, so "a;b" asks for 2 rows.
        String body = JsonUtil.toJson("fields", "EXPERTNAME,EXPERTCODE", "query", codeQuery(codes == null ? "" : codes),
                "order", "", "group", "", "start", "0", "length", String.valueOf(codes == null ? 0 : codes.split(";").length));
        OkHttpUtil.getInstance().post(MyLibraryServerAddr.url_scholar_info, body, callBack);
    }

    /**
     * 按条件检索学者；backString 原样交回回调，调用方据此判断结果是否仍是最新一次请求的
     */
    public static void getExpertInfos(String fields, String query, String order, String group, int start, int length,
                                      String backString, MyOkHttpCallBackV2 callBack) {
        String body = JsonUtil.toJson("fields", fields, "query", query, "order", order, "group", group,
                "start", String.valueOf(start), "length", String.valueOf(length));
        // backString goes out with the request and comes back unchanged in the V2 callback.
        OkHttpUtil.getInstance().post(MyLibraryServerAddr.url_scholar_info, body, backString, callBack);
    }

    /**
     * 身份认证状态，结果文本交给回调
     */
    public static void getIDConfirmState(String userToken, MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().post(ServerAddr.URL_USER_TOKEN_CLOUD + "/auth/idconfirmstatus",
                JsonUtil.toJson("usertoken", userToken), callBack);
    }

    /**
     * 身份认证状态，结果文本作为 msg.obj 以 what 发给 handler
     */
    public static void getIDConfirmStatus(Handler handler, String userToken, int what) {
        // Sends the same request as getIDConfirmState; only the way the reply is delivered
        // differs.
        OkHttpUtil.getInstance().post(ServerAddr.URL_USER_TOKEN_CLOUD + "/auth/idconfirmstatus",
                JsonUtil.toJson("usertoken", userToken), handler, what);
    }
}
