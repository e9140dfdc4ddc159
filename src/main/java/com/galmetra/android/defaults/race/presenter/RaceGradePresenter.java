/*
 * Loads a finished exam's questions with the user's answers, and the exam info for a category.
 * Both requests show the progress indicator and pass their ids to the model. Each success method
 * hides the indicator and passes the item list or ExamInfo to the view, and each failure method
 * hides it and shows the error.
 */
package com.galmetra.android.defaults.race.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.race.model.RaceGradeModel;
import com.galmetra.android.defaults.race.view.RaceGradeView;

import java.util.List;

public class RaceGradePresenter extends BaseMVPPresenter<RaceGradeView, RaceGradeModel> {

	public RaceGradePresenter(RaceGradeView view) {
		super();
		attachView(view);
	}

	/* (non-Javadoc)
	 * @see com.galmetra.android.defaults.app.business.base.BaseMVPPresenter#initModel()
	 */
	@Override
	protected RaceGradeModel initModel() {
		return new RaceGradeModel(this);
	}

    /**
     * Names differ across layers here. loadUserAnswer calls the model's getExamAnswer, and its
     * outcome is handled by getExamUserAnswerSuccess or getExamUserAnswerFailed.
     */
    public void loadUserAnswer(String examId, String resultId) {
        mView.showProgress();
        mModel.getExamAnswer(examId, resultId);
    }

	public void getExamUserAnswerSuccess(List<ExamItem> examItemDetailWithAnswer) {
        mView.hideProgress();
        ((RaceGradeView)mView).showExamUserAnswer(examItemDetailWithAnswer);
	}
	
	public void getExamUserAnswerFailed(AppErrorInfo failureInfo) {
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
	
	public void getExamInfo(String categoryId) {
		 mView.showProgress();
		  mModel.getExamInfo(categoryId);
	}
	public void getExamInfoSuccess(ExamInfo examInfo) {
		mView.hideProgress();
        mView.showExam(examInfo);
	}

	public void getExamInfoFailed(AppErrorInfo failureInfo) {
		 mView.hideProgress();
        mView.showErrorMessage(failureInfo);
	}
}
