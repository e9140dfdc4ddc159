/*
 * Declares the Retrofit endpoints for the skill area: pages and trees of departments, course
 * categories, and pages of courses and exercise projects linked to a department. Most methods
 * return RxJava Observables, which the models compose with schedulers and then subscribe to.
 * pageCourseInfoDataForSlm instead returns a Call, which the caller must execute or enqueue
 * itself.
 */
package com.galmetra.android.defaults.activity.skill.api;

import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SkillService {

	//根据parentId查询部门信息
	@POST("v1/slm/slminfo/pageDataByParentId.html")
	Observable<com.galmetra.android.mc.comp.listview.Page<Department>> pageDataByParentId(
			@Query("slmInfoPage") com.galmetra.android.mc.comp.listview.Page<Department> mPage,
			@Query("parentId") String parentId,
			@Query("includeChild") Boolean includeDepChildrens);

	@GET("v1/slm/slminfo/pageCourseInfoDataForSlm.html")
	Call<Page<ElsCourseInfo>> pageCourseInfoDataForSlm(
			@Query("courseInfoOpenPage") Page<ElsCourseInfo> page,
			@Query("linkType") String linkType,
			@Query("infoId") String slmInfoId,
			@Query("includeChild") Boolean includeChild);

	/**
	 * The parentId query gives the node the tree starts from; SkillCategoryModel always passes a
	 * fixed root id here.
	 */
	@GET("v1/slm/slminfo/getTree.html")
	Observable<List<Department>> getTree(@Query("parentId") String slm_id);

	@GET("v1/lcms/category/getCourseCategory.html")
	Observable<ElsCategory> getCourseCategory();


	/**
	 * SkillModel calls this with page size 200 and includeChild false, and builds linkType from
	 * "RACE" plus any saved search text.
	 */
	@GET("v1/slm/slminfo/pageExerciseProjectDataForSlm.html")
	Observable<Page<ExerciseProject>> pageExerciseProjectDataForSlm(@Query("page") Page<ExerciseProject> page,
																		 @Query("linkType") String linkType, @Query("infoId") String infoId,
																		 @Query("includeChild") Boolean includeChild);
}
