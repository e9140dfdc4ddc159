/*
 * Holds one question comment with author, reply-target name, parent id, time, support count and
 * child count; unlike the question classes, it is not Serializable.
 */
package com.elretec.topic.entity;

import java.util.Date;

public class EXPQuestionCommentList {
    public String id;
    public String parent_id;
    public String userId;
    public String content;
    public Date addTime;
    public int support = 0;
    public String nickName;
    public String toNickName;
    public String faceUrl;
    public int childCount;
}
