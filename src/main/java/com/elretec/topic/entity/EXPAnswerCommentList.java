/*
 * Holds one comment on an answer: author, reply-target name, support count, time and child count.
 */
package com.elretec.topic.entity;

import java.util.Date;

public class EXPAnswerCommentList {
    public String id;
    public String toNickName;
    public String nickName;
    public String userId;
    public String content;
    public int support = 0;
    public String faceUrl;
    public Date addTime;
    public int childCount;
}
