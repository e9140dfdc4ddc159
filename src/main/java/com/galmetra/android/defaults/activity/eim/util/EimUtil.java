/*
 * Static helpers for instant messaging built around RongIM and EimService. Contact lookups post
 * the corp code with a map holding the user id list, either as an Observable or as a retrofit
 * Call. The single-user lookup reuses the batch one. fillPinYin prepares the key that
 * PinyinComparator sorts on, and the navigation and input-extension helpers act on the global
 * RongIM instance.
 */
package com.galmetra.android.defaults.activity.eim.util;

import android.app.Activity;
import android.content.Context;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.PinYinUtil;
import com.galmetra.android.defaults.activity.eim.api.EimService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import retrofit2.Call;
import rx.Observable;
import rx.functions.Func1;

/**
 * 即时交流工具：联系人的加载和拼音、打开会话
 */
public class EimUtil {

    /**
     * 聊天页发起定位时由融云给出，EimLocationActivity 定位后回传位置
     */
    public static RongIM.LocationProvider.LocationCallback locationCallback;

    /**
     * 以名字的首字母填充拼音字段（排序、检索用）
     */
    public static void fillPinYin(List<EimContacts> contactsList) {
        for (EimContacts contacts : contactsList) {
            String name = contacts.getUserName();
            // A null name gets an empty key, which PinyinComparator treats as a non-letter and
            // sorts last. Uppercasing matches the uppercased keys it compares.
            contacts.setPinyin(name == null ? "" : PinYinUtil.getFirstSpell(name).toUpperCase());
        }
    }

    public static List<String> getUserIdList(List<EimContacts> contactsList) {
        List<String> userIds = new ArrayList<>();
        for (EimContacts contacts : contactsList) {
            // One entry per contact in list order, null ids included, so the result has the same
            // size as the input.
            userIds.add(contacts.getUserId());
        }
        return userIds;
    }

    public static Observable<List<EimContacts>> loadContactsWithPinyinByUserIds(List<String> userIds) {
        // Emits the reply asynchronously; the Call variant below sends the same request.
        return ServiceManager.getService(EimService.class)
                .loadContactsWithPinyinByUserIds(MainApplication.getCorpCode(), userIdsParam(userIds));
    }

    public static Call<List<EimContacts>> loadContactsWithPinyinByUserIdsCall(List<String> userIds) {
        // Same request as above, but returned as a retrofit Call for the caller to execute or
        // enqueue.
        return ServiceManager.getCallService(EimService.class)
                .loadContactsWithPinyinByUserIdsCall(MainApplication.getCorpCode(), userIdsParam(userIds));
    }

    /**
     * 一个用户的联系人；查不到时为 null
     */
    public static Observable<EimContacts> loadContactsWithPinyinByUserId(String userId) {
        // The one id goes out as a fixed one-element list through the batch request.
        return loadContactsWithPinyinByUserIds(Collections.singletonList(userId))
                .map(new Func1<List<EimContacts>, EimContacts>() {
                    @Override
                    public EimContacts call(List<EimContacts> contactsList) {
                        // A null or empty reply maps to null, and any entries after the first are
                        // dropped.
                        return contactsList == null || contactsList.isEmpty() ? null : contactsList.get(0);
                    }
                });
    }

    private static Map<String, List<String>> userIdsParam(List<String> userIds) {
        Map<String, List<String>> map = new HashMap<>();
        // Request body shape, for example {"userIds": ["u1", "u2"]}.
        map.put("userIds", userIds);
        return map;
    }

    /**
     * 打开会话列表
     */
    public static void navigateToChatListActivity(Activity activity) {
        RongIM.getInstance().startConversationList(activity);
    }

    /**
     * 打开群聊天
     */
    public static void navigateToGroupChatActivity(Context context, String groupId, String groupName) {
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, groupId, groupName);
    }

    /**
     * 普通聊天的输入扩展：不带活动的扩展（活动群随后装上自己的）
     */
    public static void setEimChatExtendProvider() {
        // One zero-length array clears the extensions for private, discussion and group chats
        // alike.
        InputProvider.ExtendProvider[] none = new InputProvider.ExtendProvider[0];
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, none);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.DISCUSSION, none);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, none);
    }
}
