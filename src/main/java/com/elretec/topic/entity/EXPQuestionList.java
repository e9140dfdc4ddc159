/*
 * Holds one question row, read by UserQuestionListAdapter for its time, title, attention and
 * answer counts, face URL and user name. Counters start at zero; Boolean and object fields start
 * as null.
 */
package com.elretec.topic.entity;

import java.io.Serializable;

public class EXPQuestionList implements Serializable {
    public String id;
    public String userId;
    public String userName;
    public String faceUrl;
    public String timeTag;
    public String title;
    public String content;
    public int type;
    public int hits = 0;
    public int attention = 0;
    public int comment = 0;
    public int answerCount = 0;
    public Boolean attentioned;
    public EXPTopicBase exportTopicBase;
}
