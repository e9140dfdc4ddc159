/*
 * Groups shared constants for the exam feature: answer separators, answer-viewing modes,
 * attachment types, server status codes, question types and option letters; as interface fields
 * they are all implicitly public static final.
 */
package com.galmetra.android.defaults.ems.util;

public interface ExamConstants {
    /**
     * Both separators are a single comma, so a joined answer such as "A,C" splits back into two
     * entries.
     */
    String ANSWER_SEPERATOR = ",";
    String USER_ANSWER_SEPERATOR = ",";
    String VIEW_ANSWER_AllowAll = "allowAll";
    String VIEW_ANSWER_AllowSome = "allowSome";
    String VIEW_ANSWER_NO = "no";
    String VIEW_ANSWER_ShowRight = "showRight";
    String VIEW_ANSWER_NoRight = "noRight";
    String ATTACHMENT_TYPE_ITEM = "ITEM";
    String ATTACHMENT_TYPE_OPTION = "OPTION";
    String ATTACHMENT_TYPE_ANALYZE = "ANALYZE";
    String QUESTIONS = "QUESTIONS";
    String EMS_EXAM = "ems_exam";

    String EXAM_STATUS_NOTPASS = "notPass";
    String EXAM_STATUS_PASS = "pass";
    /**
     * Each status code string is identical to its constant name.
     */
    String EXAM_NOT_EXIST = "EXAM_NOT_EXIST";//考试不存在
    String MANDATORY_ASSIGNMENT = "MANDATORY_ASSIGNMENT";//考试为必做任务，但无提交权限
    String EXAM_HAD_SUBMIT = "EXAM_HAD_SUBMIT";//重复提交试卷
    String NO_EXAM_TIME = "NO_EXAM_TIME";//不是考试时间
    String ILLEGAL_EXAM_TIME = "ILLEGAL_EXAM_TIME";//超过给定时间
    String NO_EXAM_AUTH = "NO_EXAM_AUTH";//无考试权限
    String EXAM_SUBMIT_FAILED = "EXAM_SUBMIT_FAILED";//试卷提交失败
    String SYSTEM_MAINTENANCE = "SYSTEM_MAINTENANCE";//系统维护
    String SMS_VERIFICATION = "SMS_VERIFICATION";//需要短信验证
    String COMPLETE_PHONE_NUMBER = "COMPLETE_PHONE_NUMBER";//需要绑定手机号
    String PASSED_EXAM = "PASSED_EXAM";//已经通过此考试
    String ASCERTAIN = "ASCERTAIN";//已领证或在领证邮寄审核中
    String JUDGING_EXAM = "JUDGING_EXAM";//审批中
    String USER_WAS_INVALID = "USER_WAS_INVALID";//用户无效
    String EXAM_PAPER_MODEL = "view_model";
    String ENTER_MAKE_UP = "enterMakeup";
    String SINGLE = "SINGLE";
    String MULTIPLE = "MULTIPLE";
    String JUDGMENT = "JUDGMENT";
    String FILL = "FILL";
    /**
     * Twenty-six capital letters in order, so index 0 maps to "A" and index 25 to "Z"; any index
     * past 25 throws ArrayIndexOutOfBoundsException.
     */
    String[] ALPHAS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
        "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    String LAST_OPTION_KEY = "LAST_OPTION_KEY";
}
