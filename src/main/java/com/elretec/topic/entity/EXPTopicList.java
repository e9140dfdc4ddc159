package com.elretec.topic.entity;

/**
 * Adds class id and name, sequence and three zero-start counters to the topic fields.
 */
public class EXPTopicList extends EXPTopicBase{

    /**
     * Hides EXPTopicBase.attentioned; code typed as the base class reads the other field.
     */
    public Boolean attentioned;
    public String topicClassId;
    public String topicClassName;
    public int sequence = 0;

    public int attention = 0;
    public int question = 0;
    public int answer = 0;

}
