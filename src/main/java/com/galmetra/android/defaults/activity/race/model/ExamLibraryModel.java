/*
 * Backs the exam library for ExamLibraryPresenter: it pages a category's exam items from
 * RaceService, saves answered items, adds to or removes from the collection and error lists, and
 * restarts an exercise. Methods that end in a presenter callback subscribe themselves through
 * RxJavaUtil.applySchedulers. Methods that return an Observable leave scheduling and subscription
 * to the caller, which lets startAgainExercise and lastPositionAgainExercise chain or zip them.
 * Item requests always send the category id with "-des" appended and
 * ExerciseConstants.DOWN_LOAD_COUNT as the page size. Answered items are picked by their
 * getThisCount flag.
 */
package com.galmetra.android.defaults.activity.race.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.api.RaceService;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.activity.race.domain.ExerciseExam;
import com.galmetra.android.defaults.activity.race.presenter.ExamLibraryPresenter;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func3;
import rx.functions.Func1;
import rx.Observable;
import rx.Observer;

public class ExamLibraryModel extends BaseMVPModel {

    /**
     * This is the target of every callback and the only field, so the model keeps no state between
     * requests.
     */
    private ExamLibraryPresenter presenter;

    public ExamLibraryModel(ExamLibraryPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Sends the category id with the suffix added, so categoryId "42" goes out as "42-des". It
     * also sends current as given and DOWN_LOAD_COUNT as a string. The request is the same as in
     * getExamItemByCategoryIdAndType; only the success callback differs.
     */
    public void getExamItems(final String categoryId, final String current, String sourceType) {
        final String pageSizeStr = String.valueOf(ExerciseConstants.DOWN_LOAD_COUNT);
        String categoryIdNew = categoryId + "-des";
        ServiceManager.getService(RaceService.class).getExamItemByCategoryIdAndType(
                categoryIdNew, current, pageSizeStr, sourceType)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<ExamItem>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        presenter.getAllExamItemsFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<ExamItem> examItemList) {
                        // ExerciseUtil.getExamItemLists is called only for its effect on the list,
                        // since its return value is dropped. It runs before the list is passed on,
                        // so the presenter receives the processed list.
                        ExerciseUtil.getExamItemLists(examItemList);
                        presenter.getExamItemsSuccess(examItemList);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Makes the same request as getExamItems, but success goes to getAllExamItemsSuccess along
     * with the current value that was requested.
     */
    public void getExamItemByCategoryIdAndType(final String categoryId, final String current, String sourceType) {
        final String pageSizeStr = String.valueOf(ExerciseConstants.DOWN_LOAD_COUNT);
        String categoryIdNew = categoryId + "-des";
        ServiceManager.getService(RaceService.class).getExamItemByCategoryIdAndType(
                categoryIdNew, current, pageSizeStr, sourceType)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<ExamItem>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        presenter.getAllExamItemsFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<ExamItem> examItemList) {
                        ExerciseUtil.getExamItemLists(examItemList);
                        presenter.getAllExamItemsSuccess(examItemList, current);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    /**
     * Removes one item from the error list or the collection. Any type containing "ERROR" deletes
     * with "ERROR", and every other type uses ExerciseConstants.COLLECTION; for example,
     * "MY_ERROR" maps to "ERROR" and "FAVORITE" maps to COLLECTION. type must be non-null, since
     * contains is called on it before any request is sent.
     */
    public void deleteExerciseErrorList(String id, String categoryId, int postIndex, String type) {
        String deleteType;
        if (!type.contains("ERROR")) {
            deleteType = ExerciseConstants.COLLECTION;
        } else {
            deleteType = "ERROR";
        }
        ServiceManager.getService(RaceService.class).deleteCollection(categoryId, id, deleteType)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        presenter.deleteExerciseErrorListFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // postIndex and the original type are echoed back unchanged, rather than
                        // the computed deleteType.
                        presenter.deleteExerciseErrorListSuccess(postIndex, type);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Sends a single-item body {"itemIdList": [itemId]} with the fixed kind "COLLECTION". isAdd is
     * not sent to the service; it is only echoed, with position, to saveExerciseSuccess. Failures
     * go to deleteExerciseErrorListFailed, the same callback deleteExerciseErrorList uses.
     */
    public void saveExerciseList(String itemId, String categoryId, String type, int position, final boolean isAdd) {
        Map<String, List<String>> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(itemId);
        map.put("itemIdList", list);
        ServiceManager.getService(RaceService.class).saveExerciseErrorList(map, categoryId, type, "COLLECTION")
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        presenter.deleteExerciseErrorListFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        presenter.saveExerciseSuccess(position, isAdd);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    /**
     * Builds a fetch of the first page ("1") without subscribing or applying schedulers, then
     * decrypts every non-empty item name and option content in place. Each value goes through
     * DesEncrypt.decrypt twice: the inner call uses the first key and the outer call uses the
     * second. An empty list is emitted unchanged.
     */
    public Observable<List<ExamItem>> getExamItemsObservable(String categoryId, String sourceChannel) {
        final String pageSizeStr = String.valueOf(ExerciseConstants.DOWN_LOAD_COUNT);
        String categoryIdNew = categoryId + "-des";
        return ServiceManager.getService(RaceService.class).getExamItemByCategoryIdAndType(
                categoryIdNew, "1", pageSizeStr, sourceChannel)
                .flatMap(new Func1<List<ExamItem>, Observable<List<ExamItem>>>() {
                    @Override
                    public Observable<List<ExamItem>> call(List<ExamItem> examItemList) {
                        if (ListUtil.isNotEmptyList(examItemList)) {
                            for (int i = 0; i < examItemList.size(); i++) {
                                if (StringUtils.isNotEmpty(examItemList.get(i).getItemName())) {
                                    examItemList.get(i).setItemName(
                                            DesEncrypt.decrypt(DesEncrypt.decrypt(examItemList.get(i).getItemName(),
                                                    "jsdl"), "tbc"));
                                }
                                // Options with empty content are skipped rather than passed to
                                // decrypt.
                                if (ListUtil.isNotEmptyList(examItemList.get(i).getItemOptions())) {
                                    for (int j = 0; j < examItemList.get(i).getItemOptions().size(); j++) {
                                        if (StringUtils.isNotEmpty(examItemList.get(i).getItemOptions().get(j).getContent())) {
                                            examItemList.get(i).getItemOptions().get(j).setContent(
                                                    DesEncrypt.decrypt(DesEncrypt.decrypt(examItemList.get(i).getItemOptions().get(j).getContent(),
                                                            "jsdl"), "tbc"));
                                        }

                                    }
                                }
                            }
                            return Observable.just(examItemList);
                        } else {
                            return Observable.just(examItemList);
                        }
                    }
                });
    }


    /**
     * Returns the delete request for the category's result details without subscribing or applying
     * schedulers. The flatMap only re-emits each item unchanged, so the stream behaves like the
     * bare service call.
     */
    public Observable<Void> deleteResultDetailByCategoryId(String categoryId, String type) {
        return ServiceManager.getService(RaceService.class).deleteResultDetailByCategoryId(categoryId, type)
                .flatMap(new Func1<Void, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Void aVoid) {
                        return Observable.just(aVoid);
                    }
                });
    }

    /**
     * Builds the same request as saveExamItem, but nothing is sent until the caller subscribes.
     * For example, with 5 items of which 3 have getThisCount set, and position 7, it sends
     * doneCount "3", current "7" and an examItemList holding those 3 items.
     */
    public Observable<Void> getSaveExamItemObservable(List<ExamItem> examItemList, int position, String categoryId, String userCategoryId, String type) {
        String doneCount = "" + getThisCount(examItemList);
        String current = "" + position;
        Map<String, List<ExamItem>> map = new HashMap<>();
        map.put("examItemList", getThisDoneItems(examItemList, categoryId));
        return ServiceManager.getService(RaceService.class).saveExamItemAndUserRel(map,
                doneCount, current, type, categoryId, userCategoryId)
                .flatMap(new Func1<Void, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Void aVoid) {
                        return Observable.just(aVoid);
                    }
                });

    }

    /**
     * Saves the answered items and notifies the presenter only when isFinish is true. With
     * isFinish false, both success and failure are dropped, so intermediate saves stay silent.
     */
    public void saveExamItem(List<ExamItem> examItemList, int position, String categoryId, String userCategoryId, String type, final boolean isFinish) {
        String doneCount = "" + getThisCount(examItemList);
        String current = "" + position;

        Map<String, List<ExamItem>> map = new HashMap<>();
        map.put("examItemList", getThisDoneItems(examItemList, categoryId));
        ServiceManager.getService(RaceService.class).saveExamItemAndUserRel(
                map, doneCount, current, type, categoryId, userCategoryId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (!isFinish) {
                            return;
                        }
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        presenter.saveExamItemsFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (!isFinish) {
                            return;
                        }
                        presenter.saveExamItemsSuccess();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Clears the category's stored results, then reloads page "1". The fetch starts only after the
     * delete emits. A delete error skips the fetch and goes straight to startAgainExerciseFailed.
     */
    public void startAgainExercise(final String categoryId, final String type) {
        final String current = String.valueOf(1);
        final String pageSize = String.valueOf(ExerciseConstants.DOWN_LOAD_COUNT);
        deleteResultDetailByCategoryId(categoryId, type)
                .flatMap(new Func1<Void, Observable<List<ExamItem>>>() {
                    @Override
                    public Observable<List<ExamItem>> call(Void aVoid) {
                        // Calls the service directly, so unlike getExamItemsObservable the items
                        // are not decrypted here and the suffix has to be added by hand.
                        String categoryIdNew = categoryId + "-des";
                        return ServiceManager.getService(RaceService.class).getExamItemByCategoryIdAndType(
                                categoryIdNew, current, pageSize, type);
                    }
                }).compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<ExamItem>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        presenter.startAgainExerciseFailed(errorInfo);
                    }

                    @Override
                    public void onNext(List<ExamItem> examItemList) {
                        // The reloaded exam always starts with current "0", whatever position was
                        // reached before.
                        ExerciseExam exam = new ExerciseExam();
                        exam.setCurrent("0");
                        ExerciseUtil.getExamItemLists(examItemList);
                        exam.setExamItemList(examItemList);
                        presenter.getLibrarySuccess(exam);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Zips three requests: saving the answered items at position, deleting the category's result
     * details, and fetching the decrypted first page. Zip emits only once each source has emitted,
     * and it keeps just the item list. An error from any one of them fails the whole call into
     * lastAgainExerciseFailed.
     */
    public void lastPositionAgainExercise(List<ExamItem> examItemList, String categoryId, String currentExam, int position, String userCategoryId) {
        // currentExam is used as the type for the save and the delete, and as the source channel
        // for the fetch.
        Observable.zip(getSaveExamItemObservable(examItemList, position, categoryId, userCategoryId, currentExam),
                deleteResultDetailByCategoryId(categoryId, currentExam),
                getExamItemsObservable(categoryId, currentExam),
                new Func3<Void, Void, List<ExamItem>, List<ExamItem>>() {
                    @Override
                    public List<ExamItem> call(Void aVoid, Void aVoid2, List<ExamItem> examItemList) {
                        return examItemList;
                    }
                })
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<ExamItem>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        presenter.lastAgainExerciseFailed(errorInfo);
                    }

                    @Override
                    public void onNext(List<ExamItem> examItemList) {
                        ExerciseExam exam = new ExerciseExam();
                        exam.setCurrent("0");
                        ExerciseUtil.getExamItemLists(examItemList);
                        exam.setExamItemList(examItemList);
                        presenter.getLibrarySuccess(exam);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    /**
     * Collects, in list order, the items whose getThisCount flag is set. These are the items sent
     * as examItemList when saving.
     */
    private List<ExamItem> getThisDoneItems(List<ExamItem> examItemList, String categoryId) {
        List<ExamItem> doneItemList = new ArrayList<>();
        for (ExamItem examItem : examItemList) {
            if (examItem.getThisCount()) {
                doneItemList.add(examItem);
            }
        }
        return doneItemList;
    }

    /**
     * Counts the same flag as getThisDoneItems, so the doneCount sent always equals the size of
     * the saved list. An empty input gives 0.
     */
    private int getThisCount(List<ExamItem> examItemList) {
        int count = 0;
        for (ExamItem examItem : examItemList) {
            if (examItem.getThisCount()) {
                count++;
            }
        }
        return count;
    }

}
