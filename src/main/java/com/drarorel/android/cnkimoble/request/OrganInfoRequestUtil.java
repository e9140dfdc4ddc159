/*
 * Resolves an organisation's index URL and publishes the outcome. getOrganIndexUrl posts the
 * bean's org name through httpPost and reads the "url" field of the JSON reply. It then stores
 * that URL, a success flag and the bean in the OrganInfoManager singleton, and posts the bean on
 * the default EventBus. The reply is the call's return value, so the request runs in-line on the
 * caller's thread.
 */
package com.drarorel.android.cnkimoble.request;

import android.text.TextUtils;

import com.drarorel.android.cnkimobile.person.org.UserAccociateOrgInfoBean;
import com.drarorel.android.cnkimoble.manager.OrganInfoManager;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.ServerAddr;
import com.drarorel.android.server.SyncUtility;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrganInfoRequestUtil {
    public static final String ORANAME_CLOUD_BOOK = "cnkigfjs2017";
    public static final String INDEX_URL_CLOUD_BOOK = "http://em.library.example/gfjs/mobile.html";

    public static final String ORGNAME_LEADER_MANAGER = "syzgxy";
    /**
     * A null bean returns at once, so the manager is left unchanged and no event is posted.
     */
    public static void getOrganIndexUrl(UserAccociateOrgInfoBean orgInfoBean) {
        if(orgInfoBean == null) {
            LogSuperUtil.i("leadermanager", "漫游信息没有获取成功，我也很无奈啊。。。");
            return;
        }
        String orgname = orgInfoBean.orgname;
        // A missing org name is sent as an empty string rather than null.
        if(orgname == null) {
            orgname = "";
        }
        String jsonParam = JsonUtil.toJson("org", orgname);
        JSONTokener jsonTokener = httpPost("/org/web ", jsonParam);
        LogSuperUtil.i("leadermanager", "jsonParam=" + jsonParam + ",jsontoken=" + jsonTokener);
        boolean isUrlSuccess = false;
        if (jsonTokener != null) {
            try {
                // A top-level value that is not an object throws ClassCastException, and a reply
                // without "url" throws from getString; both are caught below and leave
                // isUrlSuccess false.
                JSONObject obj = (JSONObject) jsonTokener.nextValue();
                if (obj != null) {
                    String url = obj.getString("url");
                    LogSuperUtil.i("leadermanager", "url=" + url);
                    if(!TextUtils.isEmpty(url)) {

                    }
                    OrganInfoManager.getInstance().setOrganIndexUrl(url);
                    isUrlSuccess = true;
                }
            } catch (Exception e) {
                LogSuperUtil.i("leadermanager", "e=" + e);
            }
        }
        // These run on every path past the null check and before the post, so subscribers that
        // query OrganInfoManager see this call's results.
        OrganInfoManager.getInstance().setIsUrlSucc(isUrlSuccess);
        OrganInfoManager.getInstance().setOrganInfo(orgInfoBean);
        //eventbus post
        EventBus.getDefault().post(orgInfoBean);
        LogSuperUtil.i("Tag", "url2="+ ServerAddr.URL_USER_TOKEN_CLOUD);
    }

    /**
     * Logs the path and JSON body, then hands both to SyncUtility.httpPost and returns its tokener
     * unchanged.
     */
    private static JSONTokener httpPost(String urlPart, String jsonParam) {
        MyLog.v("OrganInfoRequestUtil", "urlPart = " + urlPart);
        MyLog.json("OrganInfoRequestUtil", jsonParam);
        return SyncUtility.httpPost(urlPart, jsonParam);
    }

}
