/*
 * Backs the category detail screen, issuing independent RaceService requests for a category, its
 * item counts, its exam, its secret tips, a keyword-filtered child list and its exercise project.
 * Each request subscribes at once and reports a result or converted AppErrorInfo to a matching
 * RaceDetailPresenter callback. Only two methods do more than forward the result: getLibraryCount
 * routes by type, and searchCategoryById filters children locally. A private helper rewrites
 * downloaded ExamItems in place, prefixing ids, deriving answers from options and serialising
 * options to JSON.
 */
package com.galmetra.android.defaults.race.model;

import com.google.gson.Gson;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.api.RaceService;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.race.domain.ExerciseProject;
import com.galmetra.android.defaults.race.presenter.RaceDetailPresenter;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class RaceDetailModel extends BaseMVPModel {

    /**
     * Receives every callback; set only by the constructor.
     */
    private RaceDetailPresenter presenter;

    public RaceDetailModel(RaceDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     *   根据id获取分类信息
     */
    public void getCategoryById(String id) {
        RaceService service = ServiceManager.getService(RaceService.class);
        Observable<ExerciseCategory> observable = service.getCategoryById(id);
        observable.compose(RxJavaUtil.<ExerciseCategory>applySchedulers()).subscribe(new Observer<ExerciseCategory>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                presenter.getCategoryByIdFailed(appErrorInfo);
            }

            @Override
            public void onNext(ExerciseCategory exerciseCategory) {
                presenter.getCategoryByIdSuccess(exerciseCategory);
            }
        });
    }

    /**
     *   获取题库和收藏的数目
     */
    public void getLibraryCount(String id, final String type) {

        RaceService service = ServiceManager.getService(RaceService.class);
        Observable<ExerciseBaseInfo> observable = service.getItemInfoByCategoryId(id, type);
        observable.compose(RxJavaUtil.<ExerciseBaseInfo>applySchedulers()).subscribe(new Observer<ExerciseBaseInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                presenter.getLibraryCountFailed(appErrorInfo);
            }

            @Override
            public void onNext(ExerciseBaseInfo baseInfo) {
                // The same request serves two counters: a type equal to ALL, ignoring case,
                // updates the library count, and any other type updates the collection count. The
                // type must be non-null.
                if (type.equalsIgnoreCase(ExerciseConstants.ALL)) {
                    presenter.getLibraryCountSuccess(baseInfo);
                } else {
                    presenter.getCollectionCountSuccess(baseInfo);
                }
            }
        });

    }

    /**
     *   获取考试信息
     */
    public void getExamInfo(String id) {

        RaceService service = ServiceManager.getService(RaceService.class);
        Observable<ExamInfo> observable = service.getExamByCategoryId(id);
        observable.compose(RxJavaUtil.<ExamInfo>applySchedulers()).subscribe(new Observer<ExamInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                presenter.getExamInfoFailed(appErrorInfo);
            }

            @Override
            public void onNext(ExamInfo examInfo) {
                presenter.getExamInfoSuccess(examInfo);
            }
        });
    }

    /**
     *   获取秘籍
     */
    public void getEsotericaData(String id, String keyWords) {
        RaceService service = ServiceManager.getService(RaceService.class);
        Observable<ExerciseCategory> observable = service.getExerciseEsoterica(id, keyWords);
        observable.compose(RxJavaUtil.<ExerciseCategory>applySchedulers()).subscribe(new Observer<ExerciseCategory>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                presenter.getEsotericaFailed(appErrorInfo);
            }

            @Override
            public void onNext(ExerciseCategory exerciseCategory) {
                presenter.getEsotericaSuccess(exerciseCategory);
            }
        });
    }

    /**
     *   按关键字搜索子分类
     */
    public void searchCategoryById(final String key, String id) {
        RaceService service = ServiceManager.getService(RaceService.class);
        // The search is local: the whole category is fetched by id and its children are filtered
        // by key afterwards, so each search costs a full category request.
        Observable<ExerciseCategory> observable = service.getCategoryById(id);
        observable.compose(RxJavaUtil.<ExerciseCategory>applySchedulers()).subscribe(new Observer<ExerciseCategory>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                presenter.searchCategoryFailed(appErrorInfo);
            }

            @Override
            public void onNext(ExerciseCategory exerciseCategory) {
                // Replaces the child list on the received object itself, so the presenter sees
                // only matching children; the category's own fields stay as sent.
                List<ExerciseCategory> resultList = ExerciseUtil.getSearchList(exerciseCategory.getChildCategoryList(), key);
                exerciseCategory.setChildCategoryList(resultList);
                presenter.searchCategorySuccess(exerciseCategory);

            }
        });
    }

    /**
     *   获取练习项目
     */
    public void getExercise(String id) {
        RaceService service = ServiceManager.getService(RaceService.class);
        Observable<ExerciseProject> observable = service.listExerciseById(id);
        observable.compose(RxJavaUtil.<ExerciseProject>applySchedulers()).subscribe(new Observer<ExerciseProject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                presenter.getExerciseFailed(appErrorInfo);
            }

            @Override
            public void onNext(ExerciseProject project) {
                presenter.getExerciseSuccess(project);
            }
        });
    }


    /**
     * Mutates each item in place; ids get the "race" + categoryId prefix, so category "12" and
     * item "7" give "race127", and a second pass over the same items would prefix them again.
     */
    private void saveExamItemLists(List<ExamItem> examItems, String categoryId, String projectId) {
        for (ExamItem examItem : examItems) {
            examItem.setItemId("race" + categoryId + examItem.getItemId());
            List<ExamItemOption> options = examItem.getItemOptions();
            // Answers are derived from options only when the list has options; the JUDGMENT branch
            // below is reached only for items with no options.
            if (ListUtil.isNotEmptyList(options)) {
                String answer = "";
                for (ExamItemOption option : options) {
                    option.setCategoryId(categoryId);
                    option.setExerciseId(projectId);
                    /**
                     * 单选取正确选项
                     */
                    if ("SINGLE".equalsIgnoreCase(examItem.getItemType())) {
                        // For single choice each correct option overwrites the answer, so with
                        // several flagged options the last one wins.
                        if (option.getIsCorrect()) {
                            examItem.setAnswer(option.getItemOptionId());
                        }
                    }
                    /**
                     * 多选拼接
                     */
                    else if ("MULTIPLE".equalsIgnoreCase(examItem.getItemType())) {
                        if (option.getIsCorrect()) {
                            // For multiple choice the ids of correct options are joined with a
                            // separator appended after each; with correct options A and C, answer
                            // grows to "A," then "A,C,". After each step the result of
                            // cutLastSubContent is stored, so the item always holds the latest
                            // trimmed form.
                            answer = answer + option.getItemOptionId();
                            answer = answer + ",";
                            String cutAnswer = StringUtils.cutLastSubContent(answer, ",");
                            examItem.setAnswer(cutAnswer);
                        }
                    }
                }
                // Serialised after categoryId and exerciseId are set on every option, so the
                // stored JSON carries those values.
                String json = getJson(options);
                examItem.setOptionJson(json);
                /**
                 *                 如果是判断,如果是1,答案为正确,否则为错误
                 */
            } else if ("JUDGMENT".equalsIgnoreCase(examItem.getItemType())) {
                // Only the string "1" counts as true; otherwise an existing answer is kept, and
                // "false" is used when none is set.
                if ("1".equals(examItem.getCorrectAnswer())) {
                    examItem.setAnswer("true");
                } else {
                    examItem.setAnswer(examItem.getAnswer() == null ? "false" : examItem.getAnswer());
                }
            }
            // Must follow the answer assignment above, because the local answer is computed from
            // the item after its answer is set.
            examItem.setLocalAnswer(ExerciseUtil.getRaceLocalAnswer(examItem));
            examItem.setExerciseId(projectId);
            examItem.setCategoryId(categoryId);
        }


    }

    /**
     * Creates a new Gson for each call and serialises the whole option list, including its option
     * objects' fields, to a JSON array string.
     */
    public static String getJson(List<ExamItemOption> options) {
        Gson gson = new Gson();
        return gson.toJson(options);
    }

}
