/*
 * Holds one answer row as read by UserAnswerListAdapter, and can be serialized. Int counters start
 * at zero, and string fields start as null.
 */
package com.elretec.topic.entity;

import java.io.Serializable;

public class EXPAnswerList implements Serializable {
    public String id;
    public String questionId;
    public String questionTitle;
    public String userId;
    public String userName;
    public String faceUrl;
    public String timeTag;
    public String content;
    public int support = 0;
    public int comment = 0;
    public int gratitude = 0;
    public int collect = 0;
    public int type;
}
