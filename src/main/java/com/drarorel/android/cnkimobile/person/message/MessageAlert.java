/*
 * Registers with the default `EventBus` when constructed; `close` must be called to unregister.
 * `getAuditMsg` sends the user token through `SyncUtility`, and the reply is delivered on the main
 * thread as an `AuditMessageBean` event. A successful reply with entries posts
 * `HasNewMessage(true)`. Each entry then becomes a `MessageInfo` with a reformatted time, an
 * organisation name, and a title and text chosen by its status. Whenever the reply is successful
 * and `data` is non-null, `saveMessageToLocal` runs afterwards.
 */
package com.drarorel.android.cnkimobile.person.message;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.HasNewMessage;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.MainActivity;
import com.drarorel.android.server.OrganVerifyReply;
import com.drarorel.android.server.SyncUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * To alert message.
 */

public class MessageAlert {

    public MessageAlert(Context activity) {
        // Registration happens before the local load, so every constructed instance stays
        // subscribed until its `close` call.
        EventBus.getDefault().register(this);
        getMessageFromLocal();
    }

    private void getMessageFromLocal() {
    }

    public void close() {
        EventBus.getDefault().unregister(this);
    }

    public MessageBean getMessageBean() {
        return null;
    }

    /**
     * Get journal association audit message. 获取期刊提供单位审核消息
     */
    public void getAuditMsg() {
        // The token goes under the "usertoken" key. A `JSONException` is printed, and then no
        // request is sent.
        SyncUtility utility = MainActivity.GetSyncUtility();
        try {
            JSONObject object = new JSONObject();
            object.put("usertoken", utility.getToken());
            utility.doGetAuditMsg(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get journal association audit message. 获取期刊提供单位审核消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuditMessageBean reply) {
        // A failed result or null `data` leaves everything untouched, including local saving.
        if (reply.result) {
            if (reply.data != null) {
                // The new-message flag is raised once per reply, not once per entry.
                if (reply.data.size() > 0) {
                    EventBus.getDefault().post(new HasNewMessage(true));
                    saveNewMessage(true);
                }
                for (int i = 0; i < reply.data.size(); i++) {
                    AuditMessageBean.AuditOrgInfo info = reply.data.get(i);
                    if (info != null) {
                        try {
                            Resources resources = CnkiApplication.getInstance().getResources();
                            String time = info.time;
                            // The server time must match "yyyy-MM-dd HH:mm:ss"; it is parsed to
                            // epoch milliseconds and reformatted with the `time_format1` resource
                            // pattern.
                            long time11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                resources.getString(R.string.time_format1));
                            MessageBean.MessageInfo infomation = new MessageBean.MessageInfo();
                            infomation.time = simpleDateFormat.format(new Date(time11));
                            StringBuilder orgBuilder = new StringBuilder();
                            // `unitname` is preferred, and `TextUtils.isEmpty` treats both null
                            // and "" as missing, so `orgname` is used in either case.
                            if (!TextUtils.isEmpty(info.unitname)) {
                                orgBuilder.append(info.unitname);
                            } else {
                                orgBuilder.append(info.orgname);
                            }
                            infomation.org = orgBuilder.toString();
                            StringBuilder title = new StringBuilder();
                            // Status "1" picks the passed texts and "-1" the not-passed texts. Any
                            // other status leaves the title empty and the message unset, and a
                            // null status throws inside the try block.
                            if (info.status.equals("1")) {
                                title.append(resources.getString(R.string.audit_passed));
                                infomation.message = String.format(resources.getString(R.string.audit_passed_content), orgBuilder
                                    .toString());
                            } else if (info.status.equals("-1")) {
                                title.append(resources.getString(R.string.audit_not_passed));
                                infomation.message = String.format(resources.getString(R.string.audit_not_passed_content),
                                    orgBuilder.toString());
                            }
                            infomation.title = title.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                saveMessageToLocal();
            }
        }
    }

    /**
     * reply organs. 元素馆員答复消息
     */
    public void onEventMainThread(OrganVerifyReply reply) {

    }

    public void saveMessageToLocal() {
    }

    public void saveNewMessage(boolean has) {
    }
}
