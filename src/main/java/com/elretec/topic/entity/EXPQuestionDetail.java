/*
 * Adds to the question fields a topic list, viewer flags and profile text.
 */
package com.elretec.topic.entity;

import java.util.List;

public class EXPQuestionDetail extends EXPQuestionList {
    public List<EXPTopicBase> exportTopicBases;
    public Boolean attentioned, self;
    public String profile;
}
