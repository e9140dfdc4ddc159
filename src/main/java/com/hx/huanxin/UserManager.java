/*
 * Caches chat user profiles in memory by username and fills the cache through HTTP posts to URLs
 * set in init. getUser answers from the cache and, on a miss, starts a background fetch so a later
 * call can succeed. fetchUser and fetchUsers parse responses through their parser classes and then
 * pass the result to an optional callback. init must run before any fetch, since the URLs start as
 * null.
 */
package com.hx.huanxin;

import android.content.Context;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.easeui.domain.EaseUser;

import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 聊天对象资料：按环信 id 从应用服务器查询用户（type=1）与群组头像，查到的缓存在内存里
 */
public class UserManager {

    /**
     * Set by init and only returned by getContext.
     */
    private Context context;
    private String userInfoUrl;
    private String listUserInfoUrl;
    private String groupInfoUrl;

    /**
     * Keyed by username; Hashtable synchronizes each call, so fetch callbacks and readers share it
     * without extra locking.
     */
    private final Map<String, EaseUser> users = new Hashtable<String, EaseUser>();

    public void init(Context context, String userInfoUrl, String listUserInfoUrl, String groupInfoUrl) {
        this.context = context;
        this.userInfoUrl = userInfoUrl;
        this.listUserInfoUrl = listUserInfoUrl;
        this.groupInfoUrl = groupInfoUrl;
    }

    /**
     * 已缓存的用户；没有时返回 null，并向服务器查询，查到后缓存
     */
    public EaseUser getUser(final String username) {
        EaseUser user = users.get(username);
        // No fetch starts before init. A miss returns null now even if the fetch later succeeds,
        // so the first call gives null and a second call gives the cached user.
        if (user == null && userInfoUrl != null) {
            fetchUser(username, null);
        }
        return user;
    }

    public void fetchUser(final String username, final EMValueCallBack<EaseUser> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("socketAppUserid", username);
        HttpUtil.post(params, userInfoUrl, new SingleUserParser(this, new EMValueCallBack<EaseUser>() {
            @Override
            public void onSuccess(EaseUser value) {
                if (value != null) {
                    // The server may omit the username, so the requested one is filled in and also
                    // used as the cache key.
                    if (value.getUsername() == null) {
                        value.setUsername(username);
                    }
                    // Only non-null results are cached, but a null still reaches the callback.
                    users.put(username, value);
                }
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        }));
    }

    /**
     * 批量查询，ids 以逗号分隔
     */
    public void fetchUsers(String ids, final EMValueCallBack<List<EaseUser>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("socketAppUserids", ids);
        HttpUtil.post(params, listUserInfoUrl, new ContactListParser(this, new EMValueCallBack<List<EaseUser>>() {
            @Override
            public void onSuccess(List<EaseUser> value) {
                // Entries without a username are not cached, but they stay in the list passed on.
                for (EaseUser user : value) {
                    if (user.getUsername() != null) {
                        users.put(user.getUsername(), user);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        }));
    }

    public String getGroupInfoUrl() {
        return groupInfoUrl;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Clears only the cache; the URLs and context set by init are kept.
     */
    public synchronized void reset() {
        users.clear();
    }
}
