package com.elretec.topic.entity;

import java.io.Serializable;

/**
 * A serializable user with avatar, name, IM id and profile; specialist and attentioned may be
 * null.
 */
public class EXPTopicUser implements Serializable {
    public String id;
    public String avatar;
    public String trueName;
    public String imUserid;
    public Boolean specialist;
    public Boolean attentioned;

    public String profile;
}
