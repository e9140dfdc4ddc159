/*
 * Holds a user who can be invited; invited may be null.
 */
package com.elretec.topic.entity;

public class EXPInviteUser {
    public String id;
    public String imUserid;
    public String trueName;
    public String profile;
    public String faceUrl;

    public Boolean invited;
}
