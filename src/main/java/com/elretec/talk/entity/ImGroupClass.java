/*
 * Serializable, so it and its subclasses can go through Java serialization; childCount is a
 * primitive int and defaults to 0.
 */
package com.elretec.talk.entity;

import java.io.Serializable;

/**
 * 学习圈的分类：部门、专业、职种或综合；pname 为上级分类名，isLast 为末级，childCount 为下级数（-1 不可选）
 */
public class ImGroupClass implements Serializable {
    public String id;
    public String name;
    public String pname;
    public Boolean isLast;
    public int childCount;
}
