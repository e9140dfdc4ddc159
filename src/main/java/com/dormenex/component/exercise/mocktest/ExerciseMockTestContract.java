/*
 * Declares the mock exam screen's view and presenter. The presenter loads the exam summary, the
 * user info and the exam questions. The view shows each of them, or an empty view when the summary
 * fails.
 */
package com.dormenex.component.exercise.mocktest;

import com.dormenex.lib.entity.exam.ExamDetailBean;
import com.dormenex.lib.entity.exercise.ExerciseMockTestBean;
import com.dormenex.lib.entity.user.UserInfo;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

/**
 * Description:考试
 */

public class ExerciseMockTestContract {

    interface View extends IView<Presenter> {
        /**
         * Called only from the summary request's error path.
         */
        void showErrorEmptyView();

        void showUserInfo(UserInfo userInfo);

        void showContent(ExerciseMockTestBean exerciseMockTestBean);

        /**
         * Receives the exam questions, as opposed to the summary overload above.
         */
        void showContent(ExamDetailBean bean);
    }

    interface Presenter extends IPresenter {

        void queryMockTestDetail(String categoryId);

        void fetchUserInfo();

        void fetchQuestionListByExamId(String examId);
    }
}
