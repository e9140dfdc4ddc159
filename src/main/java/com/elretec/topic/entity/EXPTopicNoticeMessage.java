package com.elretec.topic.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A serializable notice message that links sender, receiver, question and answer ids, with read
 * flag, time, content, title and message kind.
 */
public class EXPTopicNoticeMessage implements Serializable {
    public String id;
    public String fmUser_id;
    public String fmUserFaceUrl;
    public String user_id;
    public String question_id;
    public String answer_id;
    public Boolean readed;
    public Date addTime;
    public String content;
    public String title;
    public String emTopicMessage;
}
