/*
 * Connects the skill selection view to SkillModel: the view-facing methods start model requests,
 * and the model calls the remaining methods with results that are forwarded to the view. Category
 * loading, exercise loading and collecting show a progress indicator and hide it in their success
 * or failure callbacks. Department lookups show no progress indicator.
 */
package com.galmetra.android.defaults.activity.skill.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.skill.model.SkillModel;
import com.galmetra.android.defaults.activity.skill.view.SelectView;

import java.util.List;

public class SkillPresenter extends BaseMVPPresenter<SelectView, SkillModel> {
	public SkillPresenter(SelectView view) {
		attachView(view);
	}

	@Override
	protected SkillModel initModel() {
		return new SkillModel(this);
	}

	public void pageDataByParentId() {
		mModel.pageDataByParentId();
	}

	/**
	 * These results arrive in getChildDataSuccess and are shown through showWorkType, while
	 * pageDataByParentId results go to showDepartment.
	 */
	public void getChildByParentId(String parentId) {
		mModel.getChildByParentId(parentId);
	}

	public void getDataByParentIdSuccess(List<Department> departments) {
		mView.showDepartment(departments);
	}

	public void getChildDataSuccess(List<Department> departments) {
		mView.showWorkType(departments);
	}

	public void loadData(){
		mView.showProgress();
		mModel.getCourseCategory();
	}

	public void getElsClassificationSuccess(ElsCategory elsCategory){
		mView.hideProgress();
		mView.showElsCategoryData(elsCategory);
	}

	public void getElsClassificationFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}

	/**
	 * The request is started before showProgress is called; hideProgress follows in
	 * getExerciseSuccess.
	 */
	public void getExercise(String id) {
		mModel.getExerciseData(id);
		mView.showProgress();
	}

	public void getExerciseSuccess(List<ExerciseProject> exerciseProjectList) {
		mView.hideProgress();
		mView.showExerciseData(exerciseProjectList);
	}

	public void getExerciseFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}

	/**
	 * infoId and the list are passed to the model unchanged, and the view receives the server's
	 * string result through showCollection.
	 */
	public void collectionExercise(String infoId, List<ExerciseProject> list) {
		mView.showProgress();
		mModel.collection(infoId, list);
	}

	public void collectionFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}

	public void collectionSuccess(String result) {
		mView.hideProgress();
		mView.showCollection(result);
	}
}
