/*
 * Loads course data for the search screen through two paths. getCourseCategoryByName makes an
 * asynchronous request and hands the category list or the converted error back to
 * ElsSearchCategoryPresenter. loadData blocks until a page of courses arrives, so
 * ElsSearchCategoryPresenter.searchResource calls it from its own thread. loadData picks its
 * category from the static ElsNewActivity.SCAN_ID when it is not empty, and otherwise uses a fixed
 * id.
 */
package com.galmetra.android.defaults.activity.els.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.presenter.ElsSearchCategoryPresenter;
import com.galmetra.android.defaults.activity.els.ui.ElsNewActivity;
import com.galmetra.android.defaults.activity.skill.api.SkillService;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import rx.Observer;

public class ElsSearchCategoryModel extends BaseMVPModel {

	/**
	 * The presenter that created this model; the callbacks of getCourseCategoryByName report only
	 * to it.
	 */
	private ElsSearchCategoryPresenter presenter;

	public ElsSearchCategoryModel(ElsSearchCategoryPresenter presenter) {
		this.presenter = presenter;
	}

	public void getCourseCategoryByName(String name) {
		ElsService service = ServiceManager.getService(ElsService.class);
		// The schedulers come from RxJavaUtil.applySchedulers. onCompleted has an empty body, so
		// the presenter hears only through onNext or onError.
		service.getCourseCategoryByName(name).compose(RxJavaUtil.<List<ElsCategory>>applySchedulers()).subscribe(
			new Observer<List<ElsCategory>>() {
				@Override
				public void onCompleted() {
					
				}

				@Override
				public void onError(Throwable e) {
					// The raw Throwable becomes an AppErrorInfo, so the view is shown a single
					// error type.
					AppErrorInfo throwable = ThrowableUtil.throwableToAppErrorInfo(e);
					presenter.getCourseCategoryByNameFailed(throwable);
				}

				@Override
				public void onNext(List<ElsCategory> elsCategories) {
					presenter.getCourseCategoryByNameSuccess(elsCategories);
				}
			});
	}
	
	
	/**
	 * Blocks the caller until the service answers. Returns null if anything in the call throws, so
	 * callers must check for null.
	 */
	public Page<ElsCourseInfo> loadData(String q){
		Page<ElsCourseInfo> page = new Page<ElsCourseInfo>();
		String categoryId = "";
		// SCAN_ID is static state on ElsNewActivity, so a value left there by an earlier screen
		// still applies here until it is cleared.
		if(StringUtils.isNotEmpty(ElsNewActivity.SCAN_ID)){
			categoryId = ElsNewActivity.SCAN_ID;
		}else{
			categoryId = "59b0b213539f4891834bd5096ace5dce";
		}
		// Only the page size is set before the request; the service call uses this page to ask for
		// 10 courses.
		page.setPageSize(10);
		try {
			// The keyword gets a fixed prefix before it is sent, so "java" is sent as "ELS-java".
			q = "ELS-"+q;
			// The page built above is replaced by the body of the response, not filled in place.
			page = ServiceManager.getCallService(SkillService.class).pageCourseInfoDataForSlm(page, q, categoryId, true).execute().body();
		} catch (Exception e) {
			page = null;
			e.printStackTrace();
			LogUtil.error("获取最新课程列表失败，接口为：pageCourseInfoDataForSlm", e);
		}
		
		return page;
	}
}
