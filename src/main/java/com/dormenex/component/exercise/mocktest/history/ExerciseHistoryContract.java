package com.dormenex.component.exercise.mocktest.history;

import com.dormenex.lib.entity.exercise.ExerciseMockTestRecordBean;
import com.dormenex.pxb.lib.mvp.IListView;
import com.dormenex.pxb.lib.mvp.IPresenter;

/**
 * MVP contract for the history screen. The presenter loads and deletes records, and the view shows
 * them.
 */
public class ExerciseHistoryContract {
    interface View extends IListView<Presenter, ExerciseMockTestRecordBean> {
        /**
         * id is the record id that was passed to the delete request.
         */
        void showDeleteSuccess(String id);
    }

    interface Presenter extends IPresenter {
        void fetchMockTestHistoryList(String examId);

        void deleteMockTestHistoryById(String id);
    }
}
