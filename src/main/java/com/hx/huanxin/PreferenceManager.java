/*
 * Stores chat settings in one private preferences file: the login name and password, sync flags,
 * notification switches, and contacts and robots as JSON arrays. The lists are serialized with
 * fastjson and rebuilt into maps keyed by username on each read. Every read therefore parses the
 * whole array, and every write replaces it.
 */
package com.hx.huanxin;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.hx.huanxin.domain.RobotUser;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 聊天相关的本地设置：当前环信账号与密码、同步标记、提醒方式、联系人与机器人列表
 */
public class PreferenceManager {

    /**
     * Changing this file name or any key below leaves previously saved values unreachable.
     */
    private static final String PREFERENCE_NAME = "huanxin";
    private static final String KEY_CURRENT_USER = "current_user";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_CONTACTS_SYNCED = "contacts_synced";
    private static final String KEY_GROUPS_SYNCED = "groups_synced";
    private static final String KEY_BLACKLIST_SYNCED = "blacklist_synced";
    private static final String KEY_SOUND = "notification_sound";
    private static final String KEY_VIBRATE = "notification_vibrate";
    private static final String KEY_SPEAKER = "notification_speaker";
    private static final String KEY_CONTACTS = "contacts";
    private static final String KEY_ROBOTS = "robots";

    /**
     * Opened once per instance and shared by all getters and setters.
     */
    private final SharedPreferences preferences;

    public PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void setContactsSynced(boolean synced) {
        // The write reaches disk asynchronously but is visible to reads at once.
        preferences.edit().putBoolean(KEY_CONTACTS_SYNCED, synced).apply();
    }

    public void setGroupsSynced(boolean synced) {
        preferences.edit().putBoolean(KEY_GROUPS_SYNCED, synced).apply();
    }

    public void setBlacklistSynced(boolean synced) {
        preferences.edit().putBoolean(KEY_BLACKLIST_SYNCED, synced).apply();
    }

    public boolean isContactsSynced() {
        // Defaults to false, so a fresh install counts as not yet synced.
        return preferences.getBoolean(KEY_CONTACTS_SYNCED, false);
    }

    public boolean isNotificationSoundEnabled() {
        // The three notification switches default to true until something stores false.
        return preferences.getBoolean(KEY_SOUND, true);
    }

    public boolean isNotificationVibrateEnabled() {
        return preferences.getBoolean(KEY_VIBRATE, true);
    }

    public boolean isNotificationSpeakerEnabled() {
        return preferences.getBoolean(KEY_SPEAKER, true);
    }

    public String getCurrentUserName() {
        // null means no user has been saved.
        return preferences.getString(KEY_CURRENT_USER, null);
    }

    public void setCurrentUserName(String username) {
        preferences.edit().putString(KEY_CURRENT_USER, username).apply();
    }

    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, null);
    }

    /**
     * 保存环信密码（TalkApiUtil 登录成功后以 imPassword 调用，退出时以空串清掉）
     */
    public void setPassword(String password) {
        preferences.edit().putString(KEY_PASSWORD, password).apply();
    }

    public Map<String, EaseUser> getContacts() {
        // Hashtable rejects null keys, so every stored contact needs a username.
        Map<String, EaseUser> map = new Hashtable<String, EaseUser>();
        // A missing entry parses as an empty array; when usernames repeat, the later element wins.
        for (EaseUser user : JSON.parseArray(preferences.getString(KEY_CONTACTS, "[]"), EaseUser.class)) {
            map.put(user.getUsername(), user);
        }
        return map;
    }

    public void saveContactList(List<EaseUser> list) {
        // Replaces the whole stored array with this list.
        preferences.edit().putString(KEY_CONTACTS, JSON.toJSONString(list)).apply();
    }

    public void saveContact(EaseUser user) {
        // Works as a read-modify-write: an existing contact with the same username is overwritten,
        // and the list is rewritten in map order rather than its earlier order.
        Map<String, EaseUser> map = getContacts();
        map.put(user.getUsername(), user);
        saveContactList(new java.util.ArrayList<EaseUser>(map.values()));
    }

    public Map<String, RobotUser> getRobotUsers() {
        // Unlike the contacts map, this HashMap also accepts a robot with a null username.
        Map<String, RobotUser> map = new HashMap<String, RobotUser>();
        for (RobotUser user : JSON.parseArray(preferences.getString(KEY_ROBOTS, "[]"), RobotUser.class)) {
            map.put(user.getUsername(), user);
        }
        return map;
    }
}
