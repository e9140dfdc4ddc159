package com.elretec.topic.entity;

/**
 * Has no members of its own, so it carries exactly the fields of EXPTopicList.
 */
public class EXPTopicDetail extends EXPTopicList {

}
