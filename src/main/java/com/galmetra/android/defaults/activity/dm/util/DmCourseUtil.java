/*
 * Builds the local path of a course's sco file: the sco id is used as the file name inside the
 * course's cache directory, which AppPathUtil provides.
 */
package com.galmetra.android.defaults.activity.dm.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;

import java.io.File;

/**
 * 课程下载：sco 文件存在课程的下载目录里，以 scoId 命名（删除课程时整个目录一起删）
 */
public class DmCourseUtil {

    public static String getScoLocalPathByCourseIdAndScoId(String courseId, String scoId) {
        File courseDir = AppPathUtil.getCourseCacheDir(MainApplication.getInstance(), courseId);
        // Only the path is built and nothing is created or checked; for example, course c1 and sco
        // s2 give "<c1 cache dir>/s2".
        return new File(courseDir, scoId).getPath();
    }
}
