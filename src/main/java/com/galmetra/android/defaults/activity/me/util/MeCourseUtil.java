/*
 * Formats the learning-progress label for a course, with a fixed text when no step has been
 * reached.
 */
package com.galmetra.android.defaults.activity.me.util;

import com.galmetra.android.mc.character.StringUtils;

/**
 * 我的课程：学习进度的显示文字
 */
public class MeCourseUtil {

    /**
     * 当前学习到的章节的显示文字，如“第三章 知识”显示为“学习至：第三章 知识”。
     * 没有章节（空、或由null拼成的"null"）时显示“未开始学习”。
     */
    public static String getCourseStep(String currentStep) {
        if (StringUtils.isBlank(currentStep) || "null".equals(currentStep)) {
            return "未开始学习";
        }
        return "学习至：" + currentStep;
    }
}
