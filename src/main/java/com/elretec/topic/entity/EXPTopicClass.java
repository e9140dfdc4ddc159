package com.elretec.topic.entity;

import java.io.Serializable;

/**
 * A serializable topic class with id, name and sequence, plus a selected flag that starts false.
 */
public class EXPTopicClass implements Serializable {
    public String id;
    public String name;
    public int sequence = 0;
    // 是否选中
    public boolean selected = false;
}
