/*
 * Collects new-message counts for a logged-in user from three sources and announces through
 * EventBus whether each has any. init stores the context and starts station, scholar and
 * followed-subject requests. The station result adds to CnkiApplication.organcount1 and saves its
 * first entry, then the org request sets organcount2 and posts HasOrganMessage for the sum.
 * Followed subjects are walked one at a time: AttentLoopHandler requests a count for the current
 * bean, mHandlerUpdateCount stores the reply and advances the loop, and after the last bean the
 * list goes to AttentMsgDBDao and HasSubjectMessage is posted. All counts live in static
 * CnkiApplication fields.
 */
package com.drarorel.android.cnkimoble.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cnkimobile.attention.MyLibraryAttentionRequestUtil;
import com.drarorel.android.cnkimobile.data.HomeODataUtil;
import com.drarorel.android.cnkimobile.person.HasOrganMessage;
import com.drarorel.android.cnkimobile.person.HasScholarMessage;
import com.drarorel.android.cnkimobile.person.HasSubjectMessage;
import com.drarorel.android.cnkimobile.person.org.UserAccociateOrgInfoBean;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.bean.AttentBean;
import com.drarorel.android.cnkimoble.bean.NewsCountBean;
import com.drarorel.android.cnkimoble.bean.OrganMsgBean;
import com.drarorel.android.cnkimoble.bean.OrganShenhe;
import com.drarorel.android.cnkimoble.db.AttentMsgDBDao;
import com.drarorel.android.cnkimoble.db.OrganMsgDBDao;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.UserInfoUtil;
import com.drarorel.android.cnkimoble.util.DateUtil;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MathUtil;
import com.drarorel.android.cnkimoble.util.MessageInfoUtil;
import com.drarorel.android.cnkimoble.util.PersonMsgSPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager
{
    /**
     * 上下文
     */
    public Context mContext;

    /**
     * Read from OrganInfoManager once, when this object is constructed; when it is null the org
     * request is skipped.
     */
    UserAccociateOrgInfoBean bean     = OrganInfoManager.getInstance().getOrganInfoBean();
    private              int subcount = 0;

    /**
     * Drives the sequential walk over dataList; its index is kept on the handler.
     */
    private AttentLoopHandler           mAttentLoopHandler     = new AttentLoopHandler();
    /**
     * getAttentMessageContent appends to this list on every call, and nothing here clears it.
     */
    private ArrayList<AttentBean> dataList               = new ArrayList<AttentBean>();
    /**
     * Built with the no-arg Handler constructor, so it runs on the Looper of the thread that
     * constructs MessageManager. Each message carries a "result" string with the count for the
     * bean at the loop's current index.
     */
    private Handler               mHandlerUpdateCount    = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Bundle mBundle = msg.getData();
            String result = mBundle.getString("result");
            NewsCountBean countBean = JsonParseUtil.parseNewsCountBean(result);
            // The two parsed counts are summed. For example, 3 and 2 store updatecount 5 on the
            // bean.
            int updatecount = MathUtil.getIntValue(countBean.UPDATECOUNT);
            int foreignupdatecount = MathUtil.getIntValue(countBean.FOREIGNUPDATECOUNT);
            // The bean at mindex is the one whose request produced this reply; time records when
            // its count arrived.
            AttentBean currBean = mAttentLoopHandler.getCurrBean();
            currBean.updatecount = updatecount + foreignupdatecount;
            currBean.time = DateUtil.getAsFormat2(DateUtil.getCurrentTimeBySystem());

            // The loop moves on only after the count is stored, so one count request is
            // outstanding at a time.
            mAttentLoopHandler.sendEmptyMessage(0);
        }

    };

    /**
     * 获取关注的主题消息内容
     */
    private void getAttentMessageContent()
    {
        MyLibraryAttentionRequestUtil.listSubjectAttentioned((new MyLibraryAttentionRequestUtil.XCommonCallback()
        {

            @Override
            public void onFail(String msg)
            {
                LogSuperUtil.i("response_result", "no_network");
            }

            @Override
            public void onSucc(String response)
            {
                LogSuperUtil.i("Tag", "今日头数据=" + response);
                try
                {
                    // Each object in the response array becomes an AttentBean. A JSON error
                    // partway through keeps the beans already added but does not start the loop.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        AttentBean bean = GsonUtils.parse2Class(object, AttentBean.class);
                        dataList.add(bean);
                    }

                    if (dataList.size() > 0)
                    {
                        LogSuperUtil.i("Tag", "dataListsize=======" + dataList.size());
                        // The first empty message moves mindex from -1 to 0 and starts the walk.
                        mAttentLoopHandler.sendEmptyMessage(0);
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

        }));
    }

    /**
     * 获取机构提醒消息内容
     */
    private void getOrgMessageContent()
    {
        String lastTime=PersonMsgSPUtils.getString(mContext, "ORGTIME");
        LogSuperUtil.i("Tag", "lasttime0000="+lastTime);
        // Sends the organ name from bean with the last stored "ORGTIME" value.
        MessageInfoUtil.getOrgMsgContent(bean.orgname, lastTime, new OkHttpUtil.MyOkHttpCallBack()
        {
            @Override
            public void onFail(String msg)
            {
                LogSuperUtil.i("Tag", "getOrgMessageContent=" + msg);

                // On failure, the total still combines organcount1 from the station step with the
                // previous organcount2, so an earlier count can still produce a true event.
                CnkiApplication.organMsgcount =CnkiApplication.organcount1+ CnkiApplication.organcount2;
                if (CnkiApplication.organMsgcount == 0)
                {
                    EventBus.getDefault().post(new HasOrganMessage(false));
                }
                else
                {
                    EventBus.getDefault().post(new HasOrganMessage(true));
                }
            }

            @Override
            public void onSucc(String response)
            {
                LogSuperUtil.i("Tag", "getOrgMessageContent111111=" + response);
                try
                {
                    JSONObject object = new JSONObject(response);
                    if (object.has("count"))
                    {
                        // organcount2 is replaced rather than added to, while organcount1
                        // accumulates. A response without "count" posts no event.
                        CnkiApplication.organcount2= object.getInt("count");
                        CnkiApplication.organMsgcount = CnkiApplication.organcount1+CnkiApplication.organcount2;

                        if (CnkiApplication.organMsgcount == 0)
                            EventBus.getDefault().post(new HasOrganMessage(false));
                        else
                            EventBus.getDefault().post(new HasOrganMessage(true));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取我的学者提醒消息内容
     */
    private void getScholarMessageContent()
    {
        String token= UserInfoUtil.getUserToken();

        String lastTime= PersonMsgSPUtils.getString(mContext, "SCOTIME");
        LogSuperUtil.i("Tag", "上次查询的Time"+lastTime);
        // Sends the token with the "SCOTIME" value read from PersonMsgSPUtils.
        MessageInfoUtil.getScholarMsgContent(token, lastTime, new OkHttpUtil.MyOkHttpCallBack()
        {
            @Override
            public void onFail(String msg)
            {
                LogSuperUtil.i("Tag", "getScholarMessageContent====222222"+msg);
                // A failed request posts false whatever scholarMsgcount already holds.
                EventBus.getDefault().post(new HasScholarMessage(false));
            }

            @Override
            public void onSucc(String response)
            {
                LogSuperUtil.i("Tag", "getScholarMessageContent====222222"+response);

                try
                {
                    JSONObject object=new JSONObject(response);
                    // Only a "count" field replaces scholarMsgcount and posts an event.
                    if (object.has("count"))
                    {
                        CnkiApplication.scholarMsgcount= object.getInt("count");
                        if (CnkiApplication.scholarMsgcount == 0)
                            EventBus.getDefault().post(new HasScholarMessage(false));
                        else
                            EventBus.getDefault().post(new HasScholarMessage(true));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取机构的消息内容
     */
    private void getStationMessageContent()
    {
        // Whether the request fails, succeeds or hits a JSON error, getOrgMessageContent runs
        // afterwards when bean is not null. The org total is therefore computed after organcount1
        // has been updated.
        MessageInfoUtil.getStationMsgCount(UserInfoUtil.getUserToken(), new OkHttpUtil.MyOkHttpCallBack()
        {

            @Override
            public void onFail(String msg)
            {
                LogSuperUtil.i("Tag", "StationMessageContentFail====11111111"+msg);
                if (bean != null)
                {
                    getOrgMessageContent();
                }
            }

            @Override
            public void onSucc(String response)
            {
                LogSuperUtil.i("Tag", "StationMessageContent====11111111"+response);

                try
                {
                    JSONObject data=new JSONObject(response);
                    if (data.has("data"))
                    {
                        JSONArray dataarray = data.getJSONArray("data");

                        List<OrganShenhe> shenheList = new ArrayList<OrganShenhe>();
                        if (dataarray != null && dataarray.length() > 0)
                        {
                            // organcount1 grows by the array length on every successful fetch. For
                            // example, 2 from before plus 3 entries gives 5.
                            CnkiApplication.organcount1=CnkiApplication.organcount1+ dataarray.length();
                            for (int i = 0; i < dataarray.length(); i++)
                            {
                                JSONObject jb = (JSONObject) dataarray.get(i);
                                String json = jb.toString();
                                OrganShenhe shenhe = GsonUtils.fromJson(json, OrganShenhe.class);
                                // Entries that fail to parse are skipped, but the count above
                                // already includes them.
                                if (shenhe != null)
                                {
                                    shenheList.add(shenhe);
                                }
                            }

                            // Only the first parsed entry becomes an OrganMsgBean. Its status is
                            // stored as imageid, type is left empty, and the bean is added through
                            // OrganMsgDBDao.
                            OrganShenhe msgorg = shenheList.get(0);

                            OrganMsgBean m = new OrganMsgBean();
                            m.name = msgorg.unitname;
                            m.time = msgorg.time;
                            m.imageid = msgorg.status;
                            m.type = "";

                            OrganMsgDBDao dbDao = new OrganMsgDBDao(mContext);
                            dbDao.addOrganContentBean(m);
                        }
                    }

                    if (bean != null)
                    {
                        getOrgMessageContent();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    if (bean != null)
                    {
                        getOrgMessageContent();
                    }
                }
            }
        });
    }

    /**
     * 获取主题相关的更新消息
     */
    private void getUpdateCount(String keywords)
    {
        // Any exception while starting the count request advances the loop directly, so the walk
        // moves on to the next bean.
        try
        {
            HomeODataUtil.getHomeFastNewsCount(this.mHandlerUpdateCount, keywords);
        }
        catch (Exception e)
        {
            LogSuperUtil.i("Tag", "？？？？？？");
            e.printStackTrace();

            mAttentLoopHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 初始化
     */
    public void init(Context context)
    {
        // The context is stored first because the scholar and station paths use it for preferences
        // and database access.
        this.mContext = context;
        if (MainActivity.getMyCnkiAccount().isLogin())
            getStationMessageContent();
        if (MainActivity.getMyCnkiAccount().isLogin())
            getScholarMessageContent();
        if (MainActivity.getMyCnkiAccount().isLogin())
            getAttentMessageContent();
    }

    /**
     * Non-static inner Handler sharing dataList and mContext with its outer object. mindex starts
     * at -1, so the first message selects index 0.
     */
    private class AttentLoopHandler extends Handler
    {
        private int mindex = -1;

        public AttentBean getCurrBean()
        {
            // Returns null while mindex is out of range, including -1 before the walk starts.
            if (dataList == null)
                return null;
            if (mindex >= 0 && mindex < dataList.size())
            {
                return dataList.get(mindex);
            }
            return null;
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Each message advances one bean and requests the count for its sortcode. The reply
            // path sends the next message.
            mindex++;
            if (mindex < dataList.size())
            {
                AttentBean bean = dataList.get(mindex);
                LogSuperUtil.i("Tag", "mindex=" + mindex + ",bean=" + bean.toString() + ",to get data");
                getUpdateCount(bean.sortcode);
            }
            else
            {
                LogSuperUtil.i("Tag", "循环完毕 完毕 完毕 完毕 完毕");
                // 获取数据库封装类对象
                AttentMsgDBDao dao = new AttentMsgDBDao(mContext);
                // Once past the last bean, the whole list goes to AttentMsgDBDao. The number it
                // returns is added to subjectMsgcount, which nothing here resets.
                int count = dao.updateTransHistoryContentBean(dataList);
                CnkiApplication.subjectMsgcount=CnkiApplication.subjectMsgcount+count;
                LogSuperUtil.i("Tag", "count===========" + CnkiApplication.subjectMsgcount);
                for (int i = 0; i < dataList.size(); i++)
                {
                }
                // Reports true while the accumulated count is positive.
                if (CnkiApplication.subjectMsgcount > 0)
                {
                    EventBus.getDefault().post(new HasSubjectMessage(true));

                }
                else
                {
                    EventBus.getDefault().post(new HasSubjectMessage(false));

                }

            }
        }

    }
}
