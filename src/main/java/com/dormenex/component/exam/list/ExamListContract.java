/*
 * Pairs the exam list view with its presenter. The presenter loads the uncompleted or completed
 * list, or one exam's questions by id and mode, and the view gets them back with that mode and id.
 */
package com.dormenex.component.exam.list;

import com.dormenex.lib.entity.exam.ExamBean;
import com.dormenex.lib.entity.exam.ExamDetailBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

public class ExamListContract {

    interface View extends IListView<Presenter,ExamBean> {
        void showContent(int mode, String examId, ExamDetailBean data);
    }

    interface Presenter extends IPresenter {
        void fetchQuestionListByExamId(String examId, int mode);

        void fetchUnCompleteExamList();

        void fetchCompletedExamList();
    }
}
