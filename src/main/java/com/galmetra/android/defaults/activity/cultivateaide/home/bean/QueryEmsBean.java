/*
 * Public-field holder that pairs a user id with an exam id.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.bean;

public class QueryEmsBean {
    public String userId;//用户Id
    public String examId;//考试考核id
}
