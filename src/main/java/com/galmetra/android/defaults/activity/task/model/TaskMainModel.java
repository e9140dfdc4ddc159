/*
 * Loads a time micro course by id through TmcService and reports the result back to the presenter
 * that created this model. The request runs with the schedulers from RxJavaUtil, and the
 * subscription is kept in mSubscription. An error is turned into an AppErrorInfo for the
 * presenter. A null course, or one with no course items, counts as failure, and anything else
 * counts as success.
 */
package com.galmetra.android.defaults.activity.task.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.task.presenter.TaskMainPresenter;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;

import rx.Observer;

public class TaskMainModel extends BaseMVPModel {

	private TaskMainPresenter mTaskMainPresenter;

	public TaskMainModel(TaskMainPresenter appPresenter) {
		mTaskMainPresenter = appPresenter;
	}

	@Override
	protected void detachModel() {

		super.detachModel();
	}

	public void getMultitaskCourse(String courseId) {
		mSubscription = ServiceManager.getService(TmcService.class)
				.findTmCourseByCourseId(courseId).compose(RxJavaUtil.applySchedulers())
				.subscribe(new Observer<TimeMicroCourse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						mTaskMainPresenter.getMultitaskCourseError(ThrowableUtil.throwableToAppErrorInfo(e));
					}

					@Override
					public void onNext(TimeMicroCourse course) {
						// A course whose item list is null or empty is treated as bad data rather
						// than success, so the view never navigates with an empty course.
						if (course == null || !ListUtil.isNotEmptyList(course.getCourseItems())) {
							mTaskMainPresenter.getMultitaskCourseFailed();
						} else {
							mTaskMainPresenter.getMultitaskCourseSuccess(course);
						}
					}

				});

	}
}
