/*
 * Connects the player screen to its presenter. The presenter sends course or chapter-section
 * progress with times and the finished flag as strings. The view gets the server's record back
 * through one showContent overload per kind of save.
 */
package com.dormenex.pxb.component.player;

import com.dormenex.lib.entity.course.CourseChapterRecordBean;
import com.dormenex.lib.entity.course.CourseRecordBean;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

public class PlayerContract {
    public interface View extends IView<Presenter> {
        void showContent(CourseRecordBean courseRecordBean);

        void showContent(CourseChapterRecordBean courseChapterRecordBean);
    }

    public interface Presenter extends IPresenter {
        /**
         * playCurrentTime is in whole seconds, progressTime is the save interval, and isFinished
         * is "true" or "false".
         */
        void saveChapterSectionProgress(String courseRecordId, String courseId, String sectionRecordId,
                                        String sectionId, String playCurrentTime, String progressTime, String isFinished);

        /**
         * Unlike the chapter-section call, courseId comes last here.
         */
        void saveCourseProgress(String courseRecordId, String playCurrentTime, String isFinished, String courseId);
    }
}
