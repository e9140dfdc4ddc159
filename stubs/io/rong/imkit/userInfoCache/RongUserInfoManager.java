/*
 * Stand-in for the RongCloud IM SDK (io.rong, which no registry serves): a plain in-process
 * stand-in so that the chat screens run; there is no IM server behind it.
 * The kit'"'"'s cache of users and groups: filled by RongIM'"'"'s refresh calls, and asked of the
 * providers (UserInfoProvider, GroupInfoProvider) for what it does not hold.
 */
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized UserInfo getUserInfo(String userId) {
        UserInfo userInfo = users.get(userId);
        if (userInfo == null && RongIM.userInfoProvider() != null) {
            userInfo = RongIM.userInfoProvider().getUserInfo(userId);
            if (userInfo != null && RongIM.cachesUserInfo()) {
                users.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    /** Only what is cached: the group provider is not asked. */
    public synchronized Group getGroupInfo(String groupId) {
        return groups.get(groupId);
    }

    public synchronized void setUserInfo(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
    }

    public synchronized void setGroupInfo(Group group) {
        groups.put(group.getId(), group);
    }

    public synchronized void clear() {
        users.clear();
        groups.clear();
    }
}
