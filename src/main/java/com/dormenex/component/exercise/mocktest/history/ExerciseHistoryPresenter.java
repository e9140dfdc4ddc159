package com.dormenex.component.exercise.mocktest.history;

import com.dormenex.lib.entity.ExerciseRequest;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

import retrofit2.entity.VVoid;

public class ExerciseHistoryPresenter extends BasePresenter implements ExerciseHistoryContract.Presenter {
    private final ExerciseRequest mRequest;
    private final ExerciseHistoryContract.View mView;

    public ExerciseHistoryPresenter(ExerciseHistoryContract.View view) {
        mView = view;
        mRequest = new ExerciseRequest();
    }

    /**
     * Loads the records for one exam from the second base URL and passes the list to showContent.
     */
    @Override
    public void fetchMockTestHistoryList(String examNsId) {
        requestWithLoading(mRequest.fetchMockTestHistoryList(PxbServiceFactory.getBaseUrl2(), examNsId),
                list -> mView.showContent(list),
                mView);
    }


    /**
     * Only the id is sent to the server, and the view removes the row holding that id once the
     * delete succeeds. examId here receives the record id from the delete listener.
     */
    @Override
    public void deleteMockTestHistoryById(String examId) {
        requestWithLoadingTag(mRequest.deleteMockTestRecordById(PxbServiceFactory.getBaseUrl2(), examId),
                (VVoid data) -> mView.showDeleteSuccess(examId),
                mView,
                "showLoading");
    }


}
