/*
 * Holds the display settings for one exam status at a time in a single static map keyed by the
 * STATUS_* strings. Its values are Android resource ids, View visibility constants or -1. A caller
 * first runs one of the set...Map methods, which overwrites that status's keys in place, then
 * reads the values from the map returned by getInstance. The map is never cleared or replaced, so
 * the whole process shares one copy, and each setter call changes what every holder of the map
 * sees.
 */
package com.galmetra.android.defaults.ems.domain;

import android.view.View;

import com.galmetra.android.defaults.R;

import java.util.HashMap;
import java.util.Map;

public class ExamStatusMap {
    /**
     * Values are Integer, so reading a key that no setter has written yet returns null, and
     * unboxing that into an int throws NullPointerException.
     */
    private final static Map<String, Integer> STATUS_MAP = new HashMap<String, Integer>();

    //状态对应的图片ID
    public static String STATUS_IMAGE_ID = "status_image_id";

    //状态对应的文本id
    public static String STATUS_TEXT_ID = "status_text_id";

    //状态对应的颜色ID
    public static String STATUS_COLOR_ID = "status_color_id";

    //状态对应的分数的显示状态
    public static String STATUS_SCORE_VISIBLE = "status_score_visible";

    //状态对应的分数的字体颜色
    public static String STATUS_SCORE_COLOR_ID = "status_score_color_id";

    //状态对应的进入考试布局的显示状态
    public static String STATUS_ENTER_LAYOUT_VISIBLE = "status_enter_layout_visible";

    //考试列表标题的圆圈图片
    public static String STATUS_EXAM_TITTLE_IMAGE_ID = "status_exam_tittle_image_id";

    //考试列表标题的标签图片
    public static String STATUS_EXAM_LABEL_IMAGE_ID = "status_exam_label_image_id";

    /**
     * Returns the live map itself, not a snapshot, so its values reflect the latest setter call;
     * read them right after calling the setter for the status being shown.
     */
    public static Map<String, Integer> getInstance() {
        return STATUS_MAP;
    }

    /**
     * For example, after this call getInstance().get(STATUS_ENTER_LAYOUT_VISIBLE) gives
     * View.VISIBLE and STATUS_SCORE_VISIBLE gives View.GONE, both ready to pass to setVisibility.
     * STATUS_IMAGE_ID holds -1 rather than a drawable id, so callers must test for -1 before
     * loading it as an image.
     */
    public static void setEnterExamMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_enter);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.themeColor);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, View.GONE);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, View.VISIBLE);
        STATUS_MAP.put(STATUS_EXAM_TITTLE_IMAGE_ID, R.drawable.exam_tittle_bule_img);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_underway);
    }

    /**
     * Same as setEnterExamMap except for the text id, which points at the exercise string instead
     * of the exam one.
     */
    public static void setZZLEnterExamMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exercise_enter);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.themeColor);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, View.GONE);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, View.VISIBLE);
        STATUS_MAP.put(STATUS_EXAM_TITTLE_IMAGE_ID, R.drawable.exam_tittle_bule_img);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_underway);
    }

    /**
     * This, setNotStartMap, setJudgingExamMap and setNoAttendExamMap are the four setters that
     * hide both the score and the enter layout.
     */
    public static void setUnSubmitMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_unsubmit);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.red);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, View.GONE);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, View.GONE);
        STATUS_MAP.put(STATUS_EXAM_TITTLE_IMAGE_ID, R.drawable.exam_tittle_red_img);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_unsubmit);
    }

    /**
     * Only this setter, setNotPassExamMap and setPassExamMap write STATUS_SCORE_COLOR_ID, and they
     * are also the only ones that make the score visible, so the score colour is set whenever the
     * score is shown. The other setters leave that key untouched: it keeps the colour from the
     * last of these three, or has no entry at all.
     */
    public static void setEnterMakeupMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_rejoin);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.gray);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, View.VISIBLE);
        STATUS_MAP.put(STATUS_SCORE_COLOR_ID, R.color.gray);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, View.VISIBLE);
        STATUS_MAP.put(STATUS_EXAM_TITTLE_IMAGE_ID, R.drawable.exam_tittle_bule_img);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_make_up);
    }

    public static void setNotStartMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_not_start);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.gray);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, View.GONE);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, View.GONE);
        STATUS_MAP.put(STATUS_EXAM_TITTLE_IMAGE_ID, R.drawable.exam_tittle_gray_img);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_not_start);
    }

    public static void setJudgingExamMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_judge);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.gray);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, View.GONE);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, View.GONE);
        STATUS_MAP.put(STATUS_EXAM_TITTLE_IMAGE_ID, R.drawable.exam_tittle_orange_img);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_stauts_juding);
    }

    public static void setNotPassExamMap() {
        // Only this setter, setPassExamMap, setZZLPassedMap and setZZLUnpassedMap put a real
        // drawable under STATUS_IMAGE_ID; every other setter stores -1.
        STATUS_MAP.put(STATUS_IMAGE_ID, R.drawable.zzl_no_pass_img);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_unpass);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.red);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, View.VISIBLE);
        STATUS_MAP.put(STATUS_SCORE_COLOR_ID, R.color.red);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, View.VISIBLE);
        STATUS_MAP.put(STATUS_EXAM_TITTLE_IMAGE_ID, R.drawable.exam_tittle_red_img);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_not_pass);
    }

    public static void setPassExamMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, R.drawable.zzl_pass_img);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_pass);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.green);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, View.VISIBLE);
        STATUS_MAP.put(STATUS_SCORE_COLOR_ID, R.color.green);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, View.VISIBLE);
        STATUS_MAP.put(STATUS_EXAM_TITTLE_IMAGE_ID, R.drawable.exam_tittle_green_img);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_pass);
    }

    public static void setNoAttendExamMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, -1);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_missed);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.red);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, View.GONE);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, View.GONE);
        STATUS_MAP.put(STATUS_EXAM_TITTLE_IMAGE_ID, R.drawable.exam_tittle_red_img);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_not_attend);
    }

    /**
     * Differs from setPassExamMap by hiding the score and not writing STATUS_SCORE_COLOR_ID, so
     * that key still holds whatever an earlier setter left.
     */
    public static void setZZLPassedMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, R.drawable.zzl_pass_img);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_pass);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.green);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, View.GONE);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, View.VISIBLE);
        STATUS_MAP.put(STATUS_EXAM_TITTLE_IMAGE_ID, R.drawable.exam_tittle_green_img);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_pass);
    }

    /**
     * Same as setNotPassExamMap except that the score is hidden and its colour is not written, so
     * STATUS_SCORE_COLOR_ID keeps its earlier value.
     */
    public static void setZZLUnpassedMap() {
        STATUS_MAP.put(STATUS_IMAGE_ID, R.drawable.zzl_no_pass_img);
        STATUS_MAP.put(STATUS_TEXT_ID, R.string.ems_exam_state_unpass);
        STATUS_MAP.put(STATUS_COLOR_ID, R.color.red);
        STATUS_MAP.put(STATUS_SCORE_VISIBLE, View.GONE);
        STATUS_MAP.put(STATUS_ENTER_LAYOUT_VISIBLE, View.VISIBLE);
        STATUS_MAP.put(STATUS_EXAM_TITTLE_IMAGE_ID, R.drawable.exam_tittle_red_img);
        STATUS_MAP.put(STATUS_EXAM_LABEL_IMAGE_ID, R.drawable.exam_status_not_pass);
    }
}
