package com.elretec.topic.entity;

import java.io.Serializable;

/**
 * A serializable minimal user: ids, face URL and name.
 */
public class EXPTopicUserBase implements Serializable {
    public String id;
    public String imUserid;
    public String faceUrl;
    public String trueName;
}
