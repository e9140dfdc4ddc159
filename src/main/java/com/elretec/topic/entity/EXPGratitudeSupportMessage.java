/*
 * A serializable message tied to an answer, holding sender id and face URL, receiver id, read
 * flag, time, title, content and message kind.
 */
package com.elretec.topic.entity;

import java.io.Serializable;
import java.util.Date;

public class EXPGratitudeSupportMessage implements Serializable {
    public String id;

    public String fmUser_id;
    public String fmUserFaceUrl;
    public String user_id;
    public String answer_id;
    /**
     * A Boolean, so it may be null as well as true or false.
     */
    public Boolean readed;
    public Date addTime;
    public String title;
    public String content;

    public String emTopicMessage;
}
