/*
 * Drives the category screen. loadData shows progress and asks SkillCategoryModel for the
 * department tree. The model then calls back getTreeSuccess or getTreeFailed, and each of these
 * hides the progress indicator.
 */
package com.galmetra.android.defaults.activity.skill.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.skill.model.SkillCategoryModel;
import com.galmetra.android.defaults.activity.skill.view.SkillCategoryView;

import java.util.List;

public class SkillCategoryPresenter extends BaseMVPPresenter<SkillCategoryView,SkillCategoryModel> {

	public SkillCategoryPresenter(SkillCategoryView view) {
		attachView(view);
	}

	@Override
	protected SkillCategoryModel initModel() {
		// The model is given this presenter so that its subscriber can call the result methods
		// below.
		return new SkillCategoryModel(this);
	}

	public void loadData(){
		mView.showProgress();
		mModel.getTree();
	}

	public void getTreeFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}

	public void getTreeSuccess(List<Department> twoList) {
		// The list is shown first, and the progress indicator is hidden after it.
		mView.showFirstCategory(twoList);

		mView.hideProgress();
	}

}
