/*
 * Mutable bean with only the default constructor and a getter and setter per field; nothing is
 * validated.
 */
package com.galmetra.android.defaults.activity.eim.domain;

import java.util.List;

/**
 * 群组：id、名称和成员的用户id
 */
public class EimGroup {

    private String groupId;

    private String groupName;

    /**
     * Holds user ids, not contact objects; the getter returns the stored list itself, so changes
     * made through it show in this group.
     */
    private List<String> groupMembers;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(List<String> groupMembers) {
        this.groupMembers = groupMembers;
    }
}
