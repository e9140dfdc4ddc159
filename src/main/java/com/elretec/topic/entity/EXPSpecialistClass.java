package com.elretec.topic.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A serializable specialist class, holding id, name, category, sort sequence, time and size, plus
 * a selected flag that starts false.
 */
public class EXPSpecialistClass implements Serializable {
    public String id;
    public String name;
    public String emSpecialistCategory;
    public int sequence = 0;
    public Date addTime;
    public int size;
    // 是否选中
    public boolean selected = false;
}
