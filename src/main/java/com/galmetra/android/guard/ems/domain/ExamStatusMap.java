/*
 * Keeps one shared static map from display keys to integer resource ids and flags, with one setter
 * per exam state that writes that state's values into it. A caller runs the setter for the current
 * state and then reads entries through getInstance, which returns the live map, so any later
 * setter call changes what earlier readers see. Each setter overwrites keys in place without
 * clearing, so a key it does not write keeps whatever an earlier setter left. The class holds no
 * instance state.
 */
package com.galmetra.android.guard.ems.domain;

import com.galmetra.android.jsdl.R;

import java.util.HashMap;
import java.util.Map;

public class ExamStatusMap {
    /**
     * One HashMap shared by every caller; a read taken between two setter calls sees the first
     * state's values, and the map itself does no locking across threads.
     */
    private static final Map<String, Integer> STATUS_MAP = new HashMap();
    /**
     * The key names are public non-final statics; if one is reassigned, later puts use the new key
     * while entries under the old key stay in the map.
     */
    public static String STATUS_IMAGE_ID = "status_image_id";
    public static String STATUS_TEXT_ID = "status_text_id";
    public static String STATUS_COLOR_ID = "status_color_id";
    public static String STATUS_SCORE_VISIBLE = "status_score_visible";
    /**
     * Only setEnterMakeupMap, setNotPassExamMap and setPassExamMap write this key; the other eight
     * setters leave it as it was, or absent if none has run.
     */
    public static String STATUS_SCORE_COLOR_ID = "status_score_color_id";
    public static String STATUS_ENTER_LAYOUT_VISIBLE = "status_enter_layout_visible";
    public static String STATUS_EXAM_LABEL_IMAGE_ID = "status_exam_label_image_id";

    public ExamStatusMap() {
    }

    /**
     * Returns the static map itself rather than a copy, so its entries always reflect the most
     * recent setter calls.
     */
    public static Map<String, Integer> getInstance() {
        return STATUS_MAP;
    }

    public static void setEnterExamMap() {
        // -1 stands where a drawable id would go; only setNotPassExamMap, setPassExamMap,
        // setZZLPassedMap and setZZLUnpassedMap store a real drawable under STATUS_IMAGE_ID.
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_enter);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.app_text_black);
        // The visibility keys only ever take 0 or 8: the score gets 0 only in the makeup, not-pass
        // and pass setters, and the enter layout gets 8 only in the judging, no-attend, not-start
        // and unsubmit setters.
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, 8);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, 0);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_underway);
    }

    public static void setEnterMakeupMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_rejoin);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, 0);
        STATUS_MAP.put(STATUS_SCORE_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, 0);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_make_up);
    }

    /**
     * The judging, no-attend, not-start and unsubmit setters share one shape, with both visibility
     * flags at 8, and differ only in text and label drawable.
     */
    public static void setJudgingExamMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_judge);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, 8);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, 8);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_stauts_juding);
    }

    public static void setNoAttendExamMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_missed);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, 8);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, 8);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_not_attend);
    }

    public static void setNotPassExamMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, R.drawable.zzl_no_pass_img);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_unpass);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, 0);
        STATUS_MAP.put(STATUS_SCORE_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, 0);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_not_pass);
    }

    public static void setNotStartMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_not_start);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, 8);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, 8);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_not_start);
    }

    public static void setPassExamMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, R.drawable.zzl_pass_img);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_pass);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, 0);
        STATUS_MAP.put(STATUS_SCORE_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, 0);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_pass);
    }

    public static void setUnSubmitMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_unsubmit);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, 8);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, 8);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_unsubmit);
    }

    /**
     * Differs from setEnterExamMap only in its text resource; like it, it leaves
     * STATUS_SCORE_COLOR_ID untouched.
     */
    public static void setZZLEnterExamMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exercise_enter);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, 8);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, 0);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_underway);
    }

    /**
     * Same image, text and label as setPassExamMap, but the score flag is 8 and the score colour
     * is not written. Example: after setNotPassExamMap and then this, the map holds zzl_pass_img,
     * score flag 8, enter flag 0, and app_text_black still left from setNotPassExamMap.
     */
    public static void setZZLPassedMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, R.drawable.zzl_pass_img);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_pass);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, 8);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, 0);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_pass);
    }

    public static void setZZLUnpassedMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, R.drawable.zzl_no_pass_img);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_unpass);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.app_text_black);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, 8);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, 0);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_not_pass);
    }
}
