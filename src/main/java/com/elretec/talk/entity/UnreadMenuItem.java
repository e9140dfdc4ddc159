/*
 * Mutable holder; the adapter adds the count to the label only when it is above zero.
 */
package com.elretec.talk.entity;

/**
 * 学习圈消息页顶部的一格：名称与未读数
 */
public class UnreadMenuItem {
    public String name;
    public int unreadCount;
}
