package com.elretec.topic.entity;

/**
 * Holds a category name, a size and a selected flag that starts false.
 */
public class EXPSpecialistCategory {
    public String name;
    public int size;
    // 是否选中
    public boolean selected = false;
}
