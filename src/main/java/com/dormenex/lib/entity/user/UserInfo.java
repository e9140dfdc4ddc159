/*
 * Holds the signed-in user's profile fields. Name, username and avatar can be changed on the
 * client, and the others come only from parsing.
 */
package com.dormenex.lib.entity.user;

/**
 * The signed-in user.
 */
public class UserInfo {

    /**
     * id, positionName and phone have no setter, so code here cannot change them after parsing.
     */
    private String id;
    private String name;
    private String username;
    private String avatar;
    private String positionName;
    private String phone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getPhone() {
        return phone;
    }
}
