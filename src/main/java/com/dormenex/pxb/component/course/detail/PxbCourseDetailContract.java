/*
 * Contract between the course detail screen and its presenter: Presenter methods start requests,
 * and View methods receive their results.
 */
package com.dormenex.pxb.component.course.detail;

import com.dormenex.lib.entity.course.CourseDetailBean;
import com.dormenex.lib.entity.course.ScoreBean;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

import retrofit2.entity.VVoid;

public class PxbCourseDetailContract {
    public interface View extends IView<Presenter> {
        void showContent(CourseDetailBean courseDetailBean);
        void showAddFavoriteSuccess(VVoid vVoid);
        void showRemoveFavoriteSuccess(VVoid vVoid);
        void showCourseScoreDetail(ScoreBean scoreBean);
        /**
         * Receives the score string that was submitted, because that request returns no body.
         */
        void showPostScoreSuccess(String s);
    }

    public interface Presenter extends IPresenter {

        void fetchCourseDetail(String courseId);

        void addFavorite(String courseId);

        void removeFavorite(String courseId);

        void queryScoreByCourseId(String courseId, String userId);
        void submitScoreRequest(String courseId, String score);
    }
}
