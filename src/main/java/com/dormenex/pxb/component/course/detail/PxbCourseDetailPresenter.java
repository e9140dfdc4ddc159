/*
 * Presenter for course detail: each method sends one request, on the service made by
 * PxbServiceFactory, through requestWithLoading. Each call passes the view and a callback that
 * forwards the result to the matching View method. fetchCourseDetail also reshapes VIDEO courses
 * before the view sees them.
 */
package com.dormenex.pxb.component.course.detail;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.lib.entity.course.ChapterBean;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class PxbCourseDetailPresenter extends BasePresenter implements PxbCourseDetailContract.Presenter {

    private final PxbCourseDetailContract.View mView;
    private final PxbInterface mPxbInterface;

    public PxbCourseDetailPresenter(PxbCourseDetailContract.View view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void addFavorite(String courseId) {
        requestWithLoading(mPxbInterface.addFavorite(courseId),
                vVoid -> mView.showAddFavoriteSuccess(vVoid),
                mView);
    }

    @Override
    public void fetchCourseDetail(String courseId) {
        requestWithLoading(mPxbInterface.fetchCourseDetail(courseId)
                .doOnNext(courseDetailBean -> {
                    // A VIDEO course gets a single chapter named after the course title, with no
                    // sections, in place of its chapter list. doOnNext runs before showContent
                    // receives the bean, so the view only ever sees the replaced list.
                    if ("VIDEO".equals(courseDetailBean.getCourseStandard())) {
                        List<ChapterBean> list = new ArrayList<>();
                        ChapterBean singleChapder = new ChapterBean();
                        singleChapder.setName(courseDetailBean.getCourseTitle());
                        list.add(singleChapder);
                        courseDetailBean.setChapterList(list);
                    }
                })
                , courseDetailBean -> mView.showContent(courseDetailBean), mView);
    }

    @Override
    public void queryScoreByCourseId(String courseId, String userId) {
        requestWithLoading(mPxbInterface.queryScoreByCourseId(courseId, userId),
                scoreBean -> mView.showCourseScoreDetail(scoreBean), mView);
    }

    @Override
    public void removeFavorite(String courseId) {
        requestWithLoading(mPxbInterface.removeFavorite(courseId),
                vVoid -> mView.showRemoveFavoriteSuccess(vVoid),
                mView);
    }

    @Override
    public void submitScoreRequest(String courseId, String score) {
        // The response carries no data, so the score string passed in is what the view gets back.
        requestWithLoading(mPxbInterface.submitScoreRequest(courseId, score), vVoid -> mView.showPostScoreSuccess(score), mView);
    }
}
