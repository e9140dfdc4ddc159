package com.elretec.topic.entity;

import java.io.Serializable;

/**
 * A serializable topic with id, name, description, logo id and path; attentioned may be null.
 */
public class EXPTopicBase implements Serializable {
    public String id;
    public String name;
    public String description;
    public String logoId;
    public String logoPath;
    //关注
    public Boolean attentioned;
}
