/*
 * Shared string keys for the exam code, plus a table of the 26 capital letters for labelling
 * options by index.
 */
package app.exam.util;

public interface ExamConstants {
    String EXAM_NOT_EXIST = "EXAM_NOT_EXIST";
    String SMS_VERIFICATION = "SMS_VERIFICATION";
    String PASSED_EXAM = "PASSED_EXAM";
    String JUDGING_EXAM = "JUDGING_EXAM";
    String NO_EXAM_TIME = "NO_EXAM_TIME";
    String SYSTEM_MAINTENANCE = "SYSTEM_MAINTENANCE";
    String MANDATORY_ASSIGNMENT = "MANDATORY_ASSIGNMENT";
    String EXAM_HAD_SUBMIT = "EXAM_HAD_SUBMIT";
    String USER_WAS_INVALID = "USER_WAS_INVALID";
    String EXAM_SUBMIT_FAILED = "EXAM_SUBMIT_FAILED";
    String EMS_EXAM = "ems_exam";
    String VIEW_MODEL = "view_model";
    String PASS = "pass";
    String NOT_PASS = "notPass";
    String ENTER_MAKEUP = "enterMakeup";
    String SINGLE = "SINGLE";
    String MULTIPLE = "MULTIPLE";
    String JUDGMENT = "JUDGMENT";
    String FILL = "FILL";
    String QUESTIONS = "QUESTIONS";
    String ASCERTAIN = "ASCERTAIN";
    String NO = "no";
    String SHOW_RIGHT = "showRight";
    String NO_RIGHT = "noRight";
    String ALLOW_SOME = "allowSome";
    String ALLOW_ALL = "allowAll";
    /**
     * SEPARATOR and COMMA_SEPARATOR hold the same comma, so splitting or joining with either gives
     * the same result.
     */
    String SEPARATOR = ",";
    String COMMA_SEPARATOR = ",";
    String LAST_OPTION_KEY = "LAST_OPTION_KEY";
    String ITEM = "ITEM";
    String OPTION = "OPTION";
    String ANALYZE = "ANALYZE";
    String COMPLETE_PHONE_NUMBER = "COMPLETE_PHONE_NUMBER";
    String NO_EXAM_AUTH = "NO_EXAM_AUTH";
    String ILLEGAL_EXAM_TIME = "ILLEGAL_EXAM_TIME";
    /**
     * Index i gives the matching capital letter in alphabet order: 0 is "A", 2 is "C" and 25 is
     * "Z". Any index of 26 or more throws ArrayIndexOutOfBoundsException, so more than 26 options
     * cannot all be labelled from this table.
     */
    String[] OPTION_LABELS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
}
