/*
 * Issues the skill screen's network requests and passes the results to SkillPresenter: saving an
 * exercise list, loading root and child departments, course categories and exercise projects. Each
 * method builds a request through ServiceManager, applies RxJavaUtil's schedulers and subscribes
 * with an anonymous Subscriber. That subscriber's onNext hands the page rows, or the whole object,
 * to a presenter callback. getExerciseData also reads and clears shared preferences, so its result
 * depends on state left there by other screens.
 */
package com.galmetra.android.defaults.activity.skill.model;

import android.text.TextUtils;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.ui.ElsNewLearnActivity;
import com.galmetra.android.defaults.activity.race.api.RaceService;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.skill.api.SkillService;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.skill.presenter.SkillPresenter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class SkillModel extends BaseMVPModel {

	/**
	 * Receives every result; it is set once, in the constructor.
	 */
	private SkillPresenter mSkillPresenter;

	public SkillModel(SkillPresenter mSkillPresenter) {
		this.mSkillPresenter = mSkillPresenter;
	}

	/**
	 * The list is sent with infoId, wrapped in a map under the key "openExerciseProjectList". The
	 * string the server returns goes to collectionSuccess unchanged.
	 */
	public void collection(String infoId,List<ExerciseProject> list) {

		Map<String, List<ExerciseProject>> openExerciseProjectList = new HashMap<>();
		openExerciseProjectList.put("openExerciseProjectList", list);
		Observable<String> collectionObservable = ServiceManager.getService(RaceService.class)
				.collectionExerciseAndLastExercise(infoId,openExerciseProjectList);
		collectionObservable = collectionObservable.compose(RxJavaUtil.<String>applySchedulers());
		collectionObservable.subscribe(new Subscriber<String>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				mSkillPresenter.collectionFailed(errorInfo);
			}

			@Override
			public void onNext(String s) {
				mSkillPresenter.collectionSuccess(s);
			}
		});
	}

	/**
	 * Requests page 1 of parentId's direct departments, with includeChild false. The rows go to
	 * getChildDataSuccess, and the presenter shows them as work types rather than as departments.
	 */
	public void getChildByParentId(String parentId) {

		Page<Department> page = new Page<>();
		page.setPageNo(1);
		Observable<Page<Department>> departmentListObservable = ServiceManager.getService(SkillService.class)
				.pageDataByParentId(page, parentId, false);
		departmentListObservable = departmentListObservable.compose(RxJavaUtil.<Page<Department>>applySchedulers());

		departmentListObservable.subscribe(new Subscriber<Page<Department>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(Page<Department> departmentPage) {
				mSkillPresenter.getChildDataSuccess(departmentPage.getRows());
			}
		});
	}

	/**
	 * Unlike the department requests, both outcomes reach the presenter, which hides its progress
	 * indicator in either case.
	 */
	public void getCourseCategory(){
		ServiceManager.getService(SkillService.class).getCourseCategory().compose(RxJavaUtil.<ElsCategory>applySchedulers()).subscribe(new Subscriber<ElsCategory>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
				mSkillPresenter.getElsClassificationFailed(errorInfo);
			}

			@Override
			public void onNext(ElsCategory elsCategory) {
				mSkillPresenter.getElsClassificationSuccess(elsCategory);
			}
		});
	}

	/**
	 * Resolves which department id to query. A non-empty id is used as given. Otherwise, if the
	 * saved-list preference is non-empty, the id of the last entry in ElsNewLearnActivity's list
	 * is used; if not, the fixed root id is used.
	 */
	public void getExerciseData(String id) {
		String slmInfoId = id;
		if (!StringUtils.isNotEmpty(slmInfoId)){
			// Only whether this preference is empty matters; its value is not used any further.
			String searchId = TbcSharedpreferences.get("ELS_NEW_LEARN_SAVE_LIST_DATA", "");
			if (StringUtils.isNotEmpty(searchId)){
				List<Department> courseInfoList = new ArrayList<>();
				courseInfoList = ElsNewLearnActivity.getListData();
				slmInfoId = courseInfoList.get(courseInfoList.size()-1).getId();
				// fall back to the previous level when the last one has no id
				if (TextUtils.isEmpty(slmInfoId) && courseInfoList.size()>1){
					// For example, for the list [A with id "a", B with an empty id] the size is 2,
					// so the id becomes "a". A single entry with an empty id leaves slmInfoId
					// empty.
					slmInfoId = courseInfoList.get(courseInfoList.size()-2).getId();
				}
			}else {
				slmInfoId = "59b0b213539f4891834bd5096ace5dce";
			}
		}
		// Only one page of up to 200 projects is requested; any projects beyond that would need
		// further pages.
		com.galmetra.android.mc.comp.listview.Page<ExerciseProject> mPage = new com.galmetra.android.mc.comp.listview.Page<>();
		mPage.setPageNo(1);
		mPage.setPageSize(200);
		String linkType;
		// linkType is either "RACE" alone or "RACE-" plus the saved search text. For example, the
		// text "java" gives "RACE-java".
		String name = TbcSharedpreferences.get("ELS_NEW_CHECKOUT_SEARCH_CONTENT","");
		if (StringUtils.isNotEmpty(name)){
			linkType = "RACE"+"-"+name;
		}else {
			linkType = "RACE";
		}
		Observable<com.galmetra.android.mc.comp.listview.Page<ExerciseProject>> profressObservable = ServiceManager.getService(SkillService.class)
				.pageExerciseProjectDataForSlm(mPage,linkType,slmInfoId,false);
				// The search text is cleared once linkType holds it, so it applies to this request
				// only. The next call sends plain "RACE" unless new text has been saved.
				TbcSharedpreferences.remove("ELS_NEW_CHECKOUT_SEARCH_CONTENT");
				profressObservable.compose(RxJavaUtil.<com.galmetra.android.mc.comp.listview.Page<ExerciseProject>>applySchedulers()).subscribe(new Subscriber<com.galmetra.android.mc.comp.listview.Page<ExerciseProject>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(com.galmetra.android.mc.comp.listview.Page<ExerciseProject> exerciseProjectPage) {
						// Only the page's rows go to the presenter; the paging fields are dropped.
						mSkillPresenter.getExerciseSuccess(exerciseProjectPage.getRows());
					}
				});
	}

	/**
	 * Loads page 1 of the departments directly under the fixed root id, without descendants, and
	 * hands the rows to getDataByParentIdSuccess.
	 */
	public void pageDataByParentId() {

		Page<Department> page = new Page<>();
		page.setPageNo(1);
		Observable<Page<Department>> departmentListObservable = ServiceManager.getService(SkillService.class)
				.pageDataByParentId(page, "59b0b213539f4891834bd5096ace5dce", false);
		departmentListObservable = departmentListObservable.compose(RxJavaUtil.<Page<Department>>applySchedulers());

		departmentListObservable.subscribe(new Subscriber<Page<Department>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(Page<Department> departmentPage) {
				mSkillPresenter.getDataByParentIdSuccess(departmentPage.getRows());
			}
		});
	}

}
