/*
 * Keeps the user's message list (a MessageBean) and a new-message flag in a private
 * SharedPreferences file. It loads both at construction and writes them back on demand. The three
 * request methods each send a token-only JSON body through the SyncUtility from MainActivity, and
 * replies arrive as EventBus events handled on the main thread. mState works as a shared lock: a
 * request sets it to GETTING and the OrganVerifyReply or AuditMessageBean handler sets it to
 * GOTTEN. Audit replies become MessageInfo entries, which are merged into the current user's cell,
 * saved and reposted as the whole MessageBean.
 */
package com.drarorel.android.cnkimobile.person.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.HasNewMessage;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.server.OrganVerifyReply;
import com.drarorel.android.server.SyncUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageModel {

    /**
     * Values of mState. The activity checks for GOTTEN before it renders the bean or sends a
     * refresh request.
     */
    public static final int NONE = 0;
    public static final int GETTING = 1;
    public static final int GOTTEN = 2;

    /**
     * Serves both as the preferences file name and as the key that holds the serialized
     * MessageBean.
     */
    private static final String MESSAGEMODEL = "MessageModel";

    private String TAG = MessageModel.class.getSimpleName();

    private SharedPreferences mSharedPreferences;

    private String mJson;

    private MessageBean mMessageBean;

    /**
     * Public so the activity can read it. Only the two event handlers below move it off GETTING.
     */
    public int mState;

    private boolean bHasMessage;

    /**
     * The object is registered with EventBus for its whole life, and close() is the only place
     * that unregisters it.
     */
    public MessageModel(Context context) {
        mState = NONE;
        bHasMessage = false;
        mSharedPreferences = context.getSharedPreferences(MESSAGEMODEL, Context.MODE_PRIVATE);
        EventBus.getDefault().register(this);
        getMessageFromLocal();
    }

    private void getMessageFromLocal() {
        // Nothing saved yet gives an empty string, so mMessageBean stays null until addMessage
        // creates it for the first audit reply.
        mJson = mSharedPreferences.getString(MESSAGEMODEL, "");
        bHasMessage = mSharedPreferences.getBoolean("newMessage", false);
        // Posted during construction, so only subscribers already registered see the stored flag.
        EventBus.getDefault().post(new HasNewMessage(bHasMessage));
        if (!TextUtils.isEmpty(mJson)) {
            mMessageBean = GsonUtils.fromJson(mJson, MessageBean.class);
            MyLog.json(TAG, mJson);
        } else {
            mMessageBean = null;
        }
    }


    public void close() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * mState is shared with getNoticeWithinAWeek and getOrgReply. While any of the three is
     * GETTING, a call returns without sending anything. Without a token nothing is sent and the
     * state stays as it was.
     */
    public void getAuditMsg() {
        if(MessageModel.GETTING == mState)
        {
            return;
        }
        SyncUtility syncUtility = MainActivity.GetSyncUtility();
        String token = syncUtility.getToken();
        if(TextUtils.isEmpty(token))
        {
            return;
        }
        mState = MessageModel.GETTING;
        try {
            JSONObject jsonParam = new JSONObject();
            // The body holds a single field, for example {"usertoken":"<token>"}.
            jsonParam.put("usertoken",token);
            syncUtility.doGetAuditMsg(jsonParam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public MessageBean getMessageBean() {
        return mMessageBean;
    }

    public void getNoticeWithinAWeek()
    {
        if(MessageModel.GETTING == mState)
        {
            return;
        }
        SyncUtility syncUtility = MainActivity.GetSyncUtility();
        String token = syncUtility.getToken();
        if(TextUtils.isEmpty(token))
        {
            return;
        }
        // Uses the same lock as getAuditMsg and getOrgReply, so while one request is pending the
        // other two return at once.
        mState = MessageModel.GETTING;
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("usertoken",token);
            syncUtility.doGetNoticeWithinAWeek(jsonParam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addMessageBeanCell(MessageBean.MessageBeanCell cell, String message, String userName) {
        Resources resources = CnkiApplication.getInstance().getResources();
        MessageBean.MessageInfo cellInfo = new MessageBean.MessageInfo();
        SimpleDateFormat format = new SimpleDateFormat(resources.getString(R.string.time_format1));
        cellInfo.time = format.format(new Date());
        cellInfo.message = message;
        cellInfo.showtime = false;
        cellInfo.title = message;
        cellInfo.delete = false;
        if (cell == null) {
            cell = new MessageBean.MessageBeanCell();
            cell.username = userName;
            cell.list = new ArrayList<>();
        }
        cellInfo.id = cell.list.size();
        cell.list.add(cellInfo);
        mMessageBean.messages.add(cell);
    }

    /**
     * Appends messageInfo to the first cell whose username equals userName, creating the bean, its
     * list or the cell as needed. Example: with cells "a" and "b", userName "b" appends to b's
     * list, while "c" adds a third cell holding just this entry. Nothing is saved here; the caller
     * persists afterwards.
     */
    private void addMessage(MessageBean.MessageInfo messageInfo, String userName) {
        if (mMessageBean == null) {
            mMessageBean = new MessageBean();
        }
        if (mMessageBean.messages == null)
            mMessageBean.messages = new ArrayList<>();
        for (int i = 0; i < mMessageBean.messages.size(); i++) {
            MessageBean.MessageBeanCell messageBeanCell = mMessageBean.messages.get(i);
            // A cell with an empty username never matches, so a null or empty userName always
            // leads to a new cell.
            if (!TextUtils.isEmpty(messageBeanCell.username) &&
                    messageBeanCell.username.equals(userName)) {
                if (messageBeanCell.list == null)
                    messageBeanCell.list = new ArrayList<>();
                messageBeanCell.list.add(messageInfo);
                return;
            }
        }
        MessageBean.MessageBeanCell beanCell = new MessageBean.MessageBeanCell();
        beanCell.username = userName;
        beanCell.list = new ArrayList<>();
        beanCell.list.add(messageInfo);
        mMessageBean.messages.add(beanCell);
    }

    public void getOrgReply() {
        if (GETTING == mState) {
            return;
        }
        SyncUtility syncUtility = MainActivity.GetSyncUtility();
        String token = syncUtility.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        mState = GETTING;
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("usertoken", token);
            syncUtility.doGetVerifyReply(jsonParam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Any OrganVerifyReply releases the lock, whatever its content and whichever request took the
     * lock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrganVerifyReply orgReply) {
        mState = GOTTEN;
    }

    public void saveMessageToLocal() {
        // The bean may be null and is serialized as it is. commit writes on the calling thread
        // before it returns.
        mJson = GsonUtils.tojson(mMessageBean);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MESSAGEMODEL, mJson);
        editor.commit();
    }

    /**
     * A null bean returns without saving, and a bean with no message list is saved unchanged.
     */
    public void refreshMessage(MessageBean.MessageInfo messageInfo, String userName) {
        if (mMessageBean == null) {
            return;
        }
        if (mMessageBean.messages == null) {
            saveMessageToLocal();
            return;
        }
        for (int i = 0; i < mMessageBean.messages.size(); i++) {
            MessageBean.MessageBeanCell messageBeanCell = mMessageBean.messages.get(i);
            // Every cell with this name is visited, not just the first, so each duplicate cell
            // loses its first entry flagged for deletion.
            if (!TextUtils.isEmpty(messageBeanCell.username) &&
                    messageBeanCell.username.equals(userName)) {
                // Removes only the first message marked for deletion in this cell
                Iterator iterator = messageBeanCell.list.iterator();
                while (iterator.hasNext()) {
                    MessageBean.MessageInfo info = (MessageBean.MessageInfo) iterator.next();
                    if (info.delete) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        saveMessageToLocal();
    }


    /**
     * Persists the flag that getMessageFromLocal reads and broadcasts the next time the model is
     * constructed.
     */
    public void saveNewMessage(boolean hasMessage) {
        bHasMessage = hasMessage;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("newMessage", hasMessage);
        editor.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuditMessageBean auditMessageBean)
    {
        // Set before the result checks, so a failed or empty reply still releases the lock.
        mState = MessageModel.GOTTEN;
        if(!auditMessageBean.result)
        {
            return;
        }
        if(null == auditMessageBean.data)
        {
            return;
        }
        // The flag is raised for any non-empty list, even if every entry is later skipped.
        if(auditMessageBean.data.size()>0)
        {
            EventBus.getDefault().post(new HasNewMessage(true));
            saveNewMessage(true);
        }
        for (int i = 0; i < auditMessageBean.data.size(); i++) {
            AuditMessageBean.AuditOrgInfo auditOrgInfo = auditMessageBean.data.get(i);
            if (auditOrgInfo == null)
                continue;
            try {
                Resources resources = CnkiApplication.getInstance().getResources();
                String dateStr = auditOrgInfo.time;
                // Server times are parsed with this fixed pattern. A parse failure throws into the
                // catch and drops only that entry.
                SimpleDateFormat format_=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat format = new SimpleDateFormat(resources.getString(R.string.time_format1));

                Date time = format_.parse(dateStr);
                MessageBean.MessageInfo messageInfo = new MessageBean.MessageInfo();
                messageInfo.time = format.format(time);
                // The raw server string is kept because its year-first, zero-padded layout sorts
                // correctly as text, which MessageOrder in the activity relies on.
                messageInfo.ordertime = dateStr;
                StringBuilder title = new StringBuilder();
                StringBuilder org = new StringBuilder();//机构名
                // Uses unitname when it has text, otherwise orgname.
                if(!TextUtils.isEmpty(auditOrgInfo.unitname)){
                    org.append(auditOrgInfo.unitname);
                }
                else {
                    org.append(auditOrgInfo.orgname);
                }
                messageInfo.org = org.toString();
                // Only status "1" or "-1" fills in the title and message. Any other value leaves
                // the title empty and the message unset, but the entry is still added. A null
                // status throws, and that entry is skipped.
                if(auditOrgInfo.status.equals("1")){
                    title.append(resources.getString(R.string.audit_passed));
                    MyLog.v(TAG,resources.getString(R.string.audit_passed_content));
                    messageInfo.message = String.format(resources.getString(R.string.audit_passed_content), org.toString());
                }
                else if(auditOrgInfo.status.equals("-1")){
                    MyLog.v(TAG,resources.getString(R.string.audit_passed_content));
                    title.append(resources.getString(R.string.audit_not_passed));
                    messageInfo.message = String.format(resources.getString(R.string.audit_not_passed_content), org.toString());
                }
                messageInfo.title = title.toString();
                // Each entry goes into the cell of whoever is logged in when the reply arrives.
                addMessage(messageInfo, MyCnkiAccount.getInstance().getUserName());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Saved and posted even when no entry could be converted. The post reaches
        // MyMessageActivity's MessageBean subscriber.
        saveMessageToLocal();
        if (mMessageBean != null)
            EventBus.getDefault().post(mMessageBean);
    }
}
