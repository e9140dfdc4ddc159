package com.elretec.topic.entity;

/**
 * Adds counters, profile, login and IM ids and attention totals to the specialist summary; every
 * int field starts at zero, with or without an initializer.
 */
public class EXPSpeciaListDetail extends EXPSpeciaList {

    public int attention = 0;
    public int support = 0;
    public int gratitude = 0;

    public int questionCount = 0;
    public int answerCount = 0;
    public String profile;
    public String loginUserId;
    public String imUserid;
    /**
     * This field hides the superclass field of the same name, so a reference typed as
     * EXPSpeciaList reads a separate field.
     */
    public Boolean attentioned;

    public int attTpCount;
    public int attQstnCount;
    public int attentionMe;

}
