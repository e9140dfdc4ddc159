package com.elretec.topic.entity;

import java.io.Serializable;

/**
 * A serializable user center record with identity fields, nullable specialist and attention flags,
 * and counters for attention, support, gratitude, questions, answers and the three att totals.
 * Every int starts at zero, whether or not it has an initializer.
 */
public class EXPTopicUserCenter implements Serializable {
    public String id;
    public String avatar;
    public String trueName;
    public String profile;
    public String imUserid;
    public Boolean specialist;
    public Boolean attentioned;

    public int attention = 0;
    public int support = 0;
    public int gratitude = 0;

    public int questionCount = 0;
    public int answerCount = 0;

    public String loginUserId;

    public int attTpCount;
    public int attQstnCount;
    public int attentionMe;


}
