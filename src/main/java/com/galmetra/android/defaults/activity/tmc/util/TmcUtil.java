/*
 * Static helpers for micro courses. They decide whether a course is finished, build material links
 * from the host, session id and a type-specific fragment, map material types to display names and
 * icons, and store a string list as one comma-joined string.
 */
package com.galmetra.android.defaults.activity.tmc.util;

import android.widget.ImageView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tmc.constants.TmcActionType;
import com.galmetra.android.defaults.activity.tmc.constants.TmcCourseLink;
import com.galmetra.android.defaults.activity.tmc.constants.TmcCourseStatus;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.domain.TmcCourseSco;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微课程工具：学完判断、素材链接、类型名称和图标、搜索历史的存取
 */
public class TmcUtil {

    /**
     * 微课程下的所有微课是否已学完：有 finishStatus 时以它为准，否则每个微课都是 COMPLETED
     */
    public static boolean isCompleteAllCourse(TimeMicroCourse course) {
        // A non-null finish status decides alone, whether it is true or false.
        if (course.getFinishStatus() != null) {
            return course.getFinishStatus();
        }
        List<TmcCourseSco> items = course.getCourseItems();
        // A course with no items never counts as complete.
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (TmcCourseSco item : items) {
            // An item with a null status, or any status other than COMPLETED, makes the whole
            // course incomplete.
            if (!TmcCourseStatus.COMPLETED.equals(item.getCompletedStatus())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否以 detail_fragment 打开详情（传了 courseId、courseName、detail_url）
     */
    public static boolean isDetalFragment(String detailFragment) {
        return !StringUtils.isBlank(detailFragment);
    }

    /**
     * 微课素材的链接
     *
     * @param type 素材类型（TmcActionType）
     * @param ids  courseId, itemId, resourceId, materialId
     */
    public static String getTmcLink(String type, String... ids) {
        StringBuilder url = new StringBuilder();
        url.append("https://").append(AppEnvConstants.host);
        url.append(TmcCourseLink.BODY).append(MainApplication.getSessionId());
        url.append("#");
        if (TmcActionType.MICRO_COURSE.equals(type)) {
            url.append(TmcCourseLink.MICRO_COURSE);
        } else if (TmcActionType.MICRO_WEBSITE.equals(type)) {
            url.append(TmcCourseLink.MICRO_WEBSITE);
        } else if (TmcActionType.EXAM.equals(type)) {
            url.append(TmcCourseLink.EXAM);
        } else if (TmcActionType.QUESTIONNAIRE.equals(type)) {
            url.append(TmcCourseLink.QUESTIONNAIRE);
        } else if (TmcActionType.EVALUATION.equals(type)) {
            url.append(TmcCourseLink.EVALUATION);
        } else {
            // Any other type, including null and types such as MOOC that are not listed above,
            // falls back to MICRO_INTRODUCE.
            url.append(TmcCourseLink.MICRO_INTRODUCE);
        }
        for (String id : ids) {
            url.append("/").append(id == null ? "" : id);
        }
        return url.toString();
    }

    /**
     * 微课素材类型名称对照表
     */
    public static Map<String, String> getTmcCourseType() {
        // A new map is built on each call, with the names resolved from resources at that moment.
        Map<String, String> types = new HashMap<>();
        types.put(TmcActionType.MICRO_COURSE, ResourcesUtils.getString(R.string.micro_course));
        types.put(TmcActionType.MICRO_WEBSITE, ResourcesUtils.getString(R.string.micro_website));
        types.put(TmcActionType.MOOC, ResourcesUtils.getString(R.string.tmc_mooc));
        types.put(TmcActionType.EVALUATION, ResourcesUtils.getString(R.string.evaluation));
        types.put(TmcActionType.QUESTIONNAIRE, ResourcesUtils.getString(R.string.questionnaire));
        types.put(TmcActionType.EXAM, ResourcesUtils.getString(R.string.exam));
        types.put(TmcActionType.summary, ResourcesUtils.getString(R.string.summary));
        types.put(TmcActionType.COURSE_EVALUATE, ResourcesUtils.getString(R.string.tmc_review_course_evaluate));
        return types;
    }

    /**
     * 按素材类型设置图标，未知类型用默认封面
     */
    public static void setTmcCourseIcon(ImageView iconView, String type) {
        // MICRO_COURSE and MOOC share one icon; null or unknown types get the default cover.
        if (TmcActionType.MICRO_COURSE.equals(type) || TmcActionType.MOOC.equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_tiny_course);
        } else if (TmcActionType.MICRO_WEBSITE.equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_website);
        } else if (TmcActionType.EXAM.equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_exam);
        } else if (TmcActionType.QUESTIONNAIRE.equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_survey);
        } else if (TmcActionType.EVALUATION.equals(type)) {
            iconView.setImageResource(R.drawable.tam_action_evaluate);
        } else {
            iconView.setImageResource(R.drawable.tmc_review_default_cover);
        }
    }

    /**
     * 搜索历史：逗号连接存储
     */
    public static String listToString(List<String> list) {
        // Null and empty lists both store as an empty string.
        if (list == null || list.isEmpty()) {
            return "";
        }
        // Entries must not contain commas, or they come back split into several entries.
        return StringUtils.join(list, ",");
    }

    /**
     * 搜索历史：逗号分隔读出，返回可修改的列表
     */
    public static List<String> stringToList(String str) {
        // Blank input gives a new empty list rather than a list holding one empty string.
        if (StringUtils.isBlank(str)) {
            return new ArrayList<>();
        }
        // Wrapped in an ArrayList because Arrays.asList is fixed-size, so callers can add and
        // remove entries. String.split drops trailing empty strings, so "a,b," reads back as [a,
        // b].
        return new ArrayList<>(Arrays.asList(str.split(",")));
    }
}
