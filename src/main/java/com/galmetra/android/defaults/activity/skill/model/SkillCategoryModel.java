/*
 * Fetches the department tree for the category screen and reports the outcome to its presenter.
 * getTree subscribes to SkillService.getTree and routes each emitted list to getTreeSuccess. Any
 * error is first converted to AppErrorInfo and then passed to getTreeFailed.
 */
package com.galmetra.android.defaults.activity.skill.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.skill.api.SkillService;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.skill.presenter.SkillCategoryPresenter;

import java.util.List;

import rx.Subscriber;

public class SkillCategoryModel extends BaseMVPModel {
	private SkillCategoryPresenter skillCategoryPresenter;

	public SkillCategoryModel(SkillCategoryPresenter skillCategoryPresenter) {
		this.skillCategoryPresenter = skillCategoryPresenter;
	}

	public void getTree(){
		// This fixed root id is used as the tree's parentId; SkillModel uses the same literal as
		// its default department id.
		String slm_id = "59b0b213539f4891834bd5096ace5dce";
		// The subscription is stored in the inherited mSubscription field, replacing any earlier
		// subscription held there.
		mSubscription = ServiceManager.getService(SkillService.class).getTree(slm_id)
				.compose(RxJavaUtil.<List<Department>>applySchedulers())
				.subscribe(new Subscriber<List<Department>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						skillCategoryPresenter.getTreeFailed(errorInfo);
					}

					@Override
					public void onNext(List<Department> departments) {
						skillCategoryPresenter.getTreeSuccess(departments);
					}
				});


	}

}
