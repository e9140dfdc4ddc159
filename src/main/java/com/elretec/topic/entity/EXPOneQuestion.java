/*
 * Adds one unread count to the inherited question list fields.
 */
package com.elretec.topic.entity;

public class EXPOneQuestion extends EXPQuestionList {
    /**
     * 通知条数
     */
    public int unreadMessaCount;

}
