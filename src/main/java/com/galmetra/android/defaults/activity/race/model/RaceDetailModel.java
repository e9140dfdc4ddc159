/*
 * Loads race category, tip, exercise-project, exam and question-bank data through RaceService and
 * hands each result to RaceDetailPresenter. Every public method composes the request with
 * RxJavaUtil.applySchedulers() and subscribes an Observer. That Observer passes onNext data to a
 * presenter success method and turns errors into AppErrorInfo through ThrowableUtil for the
 * matching failure method; onCompleted does nothing. searchCategoryById filters the child
 * categories locally before reporting them. A private helper prepares exam items in place by
 * prefixing their ids, deriving their answers and storing option JSON.
 */
package com.galmetra.android.defaults.activity.race.model;

import com.google.gson.Gson;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.api.RaceService;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.race.presenter.RaceDetailPresenter;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

import rx.Observer;

/**
 * 竞赛管理 竞赛分类信息 model层
 **/
public class RaceDetailModel extends BaseMVPModel {
	/**
	 * The only receiver of results from the Observers below; it is set once in the constructor.
	 */
	private RaceDetailPresenter presenter;

	public RaceDetailModel(RaceDetailPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * 子类目录
	 *
	 * @param exerciseCategoryId
	 */
	public void getCategoryById(final String exerciseCategoryId) {
		ServiceManager.getService(RaceService.class)
				.getCategoryById(exerciseCategoryId).compose(RxJavaUtil.applySchedulers())
				.subscribe(new Observer<ExerciseCategory>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// Every failure reaches the presenter as an AppErrorInfo, never as the raw
						// Throwable.
						AppErrorInfo errorInfo = ThrowableUtil
								.throwableToAppErrorInfo(e);
						presenter.getCategoryByIdFailed(errorInfo);
					}

					@Override
					public void onNext(ExerciseCategory exerciseCategory) {
						presenter.getCategoryByIdSuccess(exerciseCategory);
					}

				});
	}

	/**
	 * 秘籍
	 *
	 * @param exerciseProjectId
	 * @param exerciseCategoryId
	 */
	public void getEsotericaData(String exerciseProjectId, String exerciseCategoryId) {
		// Sends both ids to getExerciseEsoterica; the reply is an ExerciseCategory, just as in
		// getCategoryById.
		ServiceManager.getService(RaceService.class)
				.getExerciseEsoterica(exerciseProjectId, exerciseCategoryId).compose(RxJavaUtil.applySchedulers())
				.subscribe(new Observer<ExerciseCategory>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						presenter.getEsotericaFailed(errorInfo);
					}

					@Override
					public void onNext(ExerciseCategory esotericaData) {
						presenter.getEsotericaSuccess(esotericaData);
					}
				});
	}

	/**
	 * 获取考试和题库
	 *
	 * @param exerciseProjectId
	 */
	public void getExercise(String exerciseProjectId) {

		ServiceManager.getService(RaceService.class)
				.listExerciseById(exerciseProjectId).compose(RxJavaUtil.applySchedulers())
				.subscribe(new Observer<ExerciseProject>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						presenter.getExerciseFailed(errorInfo);
					}

					@Override
					public void onNext(ExerciseProject exerciseProject) {
						presenter.getExerciseSuccess(exerciseProject);
					}
				});
	}

	/**
	 * 获取考试信息
	 *
	 * @param categoryId
	 */
	public void getExamInfo(String categoryId) {
		ServiceManager.getService(RaceService.class)
				.getExamByCategoryId(categoryId).compose(RxJavaUtil.applySchedulers())
				.subscribe(new Observer<ExamInfo>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
						presenter.getExamInfoFailed(errorInfo);
					}

					@Override
					public void onNext(ExamInfo examInfo) {
						presenter.getExamInfoSuccess(examInfo);
					}
				});
	}

	/**
	 * 查询项目
	 *
	 * @param key
	 */
	public void searchCategoryById(String key, String id) {

		// Calls the same getCategoryById endpoint by id; key is never sent to the server and is
		// used only in onNext to filter the reply.
		ServiceManager.getService(RaceService.class)
				.getCategoryById( id).compose(RxJavaUtil.applySchedulers())
				.subscribe(new Observer<ExerciseCategory>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						AppErrorInfo errorInfo = ThrowableUtil
								.throwableToAppErrorInfo(e);
						presenter.searchCategoryFailed(errorInfo);
					}

					@Override
					public void onNext(ExerciseCategory exerciseCategory) {
						// Replaces the child list on the received object with
						// ExerciseUtil.getSearchList's result for key, so the presenter gets the
						// filtered object, not a copy.
						exerciseCategory.setChildCategoryList(ExerciseUtil.getSearchList(exerciseCategory.getChildCategoryList(), key));
						presenter.searchCategorySuccess(exerciseCategory);
					}

				});
	}

	/**
	 * 题库数据
	 *
	 * 
	 * @param projectId id
	 * @param collectionType 是否收藏
	 */
	public void getLibraryCount(final String projectId, final String collectionType) {

		ServiceManager.getService(RaceService.class)
				.getItemInfoByCategoryId(projectId, collectionType).compose(RxJavaUtil.applySchedulers())
				.subscribe(new Observer<ExerciseBaseInfo>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable throwable) {
						AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
						presenter.getLibraryCountFailed(errorInfo);
					}

					@Override
					public void onNext(ExerciseBaseInfo resultData) {
						// collectionType picks the callback: a case-insensitive match with
						// ExerciseConstants.ALL goes to getLibraryCountSuccess, and any other
						// value goes to getCollectionCountSuccess. collectionType must not be
						// null, because equalsIgnoreCase is called on it.
						if (collectionType.equalsIgnoreCase(ExerciseConstants.ALL)) {
							presenter.getLibraryCountSuccess(resultData);
						} else {
							presenter.getCollectionCountSuccess(resultData);
						}
					}
				});
	}

	/**
	 * Builds a new Gson on each call and serializes the whole option list into one JSON string,
	 * which saveExamItemLists stores as optionJson.
	 */
	public static String getJson(List<ExamItemOption> itemOptionList) {
		Gson gson = new Gson();
		return gson.toJson(itemOptionList);
	}
		/**
         * 保存考试选项
		 * 
		 * @param itemList
		 * @param categoryId
		 * @param exerciseId
		 */
	private void saveExamItemLists(List<ExamItem> itemList, String categoryId, String exerciseId) {
		// Changes each item in place and returns nothing; the caller keeps the updated list.
		for (ExamItem item : itemList) {
			// The id becomes "race" + categoryId + old id, so category "12" and item "7" give
			// "race127"; a second pass would add the prefix again.
			item.setItemId("race" + categoryId + item.getItemId());
			List<ExamItemOption> examItemOptions = item.getItemOptions();
			// 单选题多选题
			String answer = "";
			if (ListUtil.isNotEmptyList(examItemOptions)) {
				for (ExamItemOption examItemOption : examItemOptions) {
					examItemOption.setCategoryId(categoryId);
					examItemOption.setExerciseId(exerciseId);
					// For SINGLE, each correct option overwrites the answer, so the last correct
					// option in list order wins.
					if ("SINGLE".equalsIgnoreCase(item.getItemType())) {
						if (examItemOption.getIsCorrect()) {
							item.setAnswer(examItemOption.getItemOptionId());
						}
					} else if ("MULTIPLE".equalsIgnoreCase(item.getItemType())) {
						if (examItemOption.getIsCorrect()) {
							// For MULTIPLE, correct options A then C make answer "A," and then
							// "A,C,", and each step passes the running string through
							// cutLastSubContent with ",".
							answer += examItemOption.getItemOptionId();
							answer += ",";
							item.setAnswer(StringUtils.cutLastSubContent(answer, ","));
						}
					}
				}
				// Runs after the loop has set categoryId and exerciseId on every option.
				item.setOptionJson(getJson(examItemOptions));
			} else if ("JUDGMENT".equalsIgnoreCase(item.getItemType())) {
				// "1" maps to "true"; anything else keeps an existing answer or falls back to
				// "false".
				if ("1".equals(item.getCorrectAnswer())) {
					item.setAnswer("true");
				} else {
					item.setAnswer(item.getAnswer() == null ? "false" : item.getAnswer());
				}
			}
			// Must come after the answer is set, because the local answer is derived from the
			// prepared item.
			item.setLocalAnswer(ExerciseUtil.getRaceLocalAnswer(item));
			item.setExerciseId(exerciseId);
			item.setCategoryId(categoryId);
		}

	}

}
