/*
 * Loads, saves and resets the answer-page state of an exercise category through the remote
 * RaceService, and reports each outcome to the presenter. The void methods subscribe at once and
 * turn each result or Throwable into a success or failed callback; errors are first converted to
 * AppErrorInfo. Save requests send only items whose getThisCount() flag is set, and send the count
 * of those items as the answer count. The two restart methods chain the public Observable builders
 * below. startAgainExercise deletes first and then fetches page 1. lastPositionAgainExercise zips
 * a save, a delete and a page-1 fetch.
 */
package com.galmetra.android.defaults.race.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.race.api.RaceService;
import com.galmetra.android.defaults.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.race.domain.ExerciseExam;
import com.galmetra.android.defaults.race.presenter.ExamLibraryPresenter;
import com.galmetra.android.defaults.race.util.ExerciseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.functions.Func3;

/**
 * 答题页面Model
 */
public class ExamLibraryModel extends BaseMVPModel {

    /**
     * Target of every callback in this model; set once by the constructor and used by all the
     * subscriptions below.
     */
    private ExamLibraryPresenter presenter;

    public ExamLibraryModel(ExamLibraryPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     *   根据类别id获取题目
     */
    public void getExamItemByCategoryIdAndType(String categoryId, final String page, String type) {
        // Page size sent with the page number, so page "2" asks for the second block of
        // DOWN_LOAD_COUNT items.
        final String count = String.valueOf(ExerciseConstants.DOWN_LOAD_COUNT);
        RaceService raceService = ServiceManager.getService(RaceService.class);
        Observable<List<ExamItem>> observable = raceService.getExamItemByCategoryIdAndType(categoryId, page, count, type);
        observable.compose(RxJavaUtil.<List<ExamItem>>applySchedulers()).subscribe(new Observer<List<ExamItem>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                presenter.getAllExamItemsFailed(appErrorInfo);
            }

            @Override
            public void onNext(List<ExamItem> examItemList) {
                // The page string is passed back with the list so the presenter can tell which
                // page arrived; getExamItems makes the same request but uses a callback without
                // the page.
                presenter.getAllExamItemsSuccess(ExerciseUtil.getExamItemLists(examItemList), page);
            }
        });
    }

    /**
     * 退出保存答题
     */
    public void saveExamItem(List<ExamItem> examItemList, int currentPosition, String categoryId, String exerciseId, String type, boolean isExit) {
        // Counts only the items flagged by getThisCount(), e.g. 10 items with 3 flagged gives "3",
        // and the same 3 items become the body list below.
        String answerTimes = getThisCount(examItemList) + "";
        String currentIndex = currentPosition + "";

        Map<String, List<ExamItem>> param = new HashMap<>();
        // The list goes under the "examItemList" key in the request body map.
        param.put("examItemList", getThisDoneItems(examItemList, categoryId));

        final RaceService service = ServiceManager.getService(RaceService.class);
        final Observable<Void> serviceReady = service.saveExamItemAndUserRel(param, answerTimes, currentIndex, type, categoryId, exerciseId);
        serviceReady.compose(RxJavaUtil.<Void>applySchedulers()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // When isExit is false, both failure and success are dropped without notice, so a
                // save made while staying on the page updates nothing in the UI.
                if (isExit) {
                    AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                    presenter.saveExamItemsFailed(appErrorInfo);
                }
            }

            @Override
            public void onNext(Void aVoid) {
                if (isExit) {
                    presenter.saveExamItemsSuccess();
                }
            }
        });
    }

    /**
     *   删除错题或收藏
     */
    public void deleteExerciseErrorList(String itemId, String categoryId, int index, String type) {
        // Maps the screen type to the server's collection kind: any type containing "ERROR"
        // (case-sensitive) deletes from the error list, every other type from the collection; a
        // null type throws before any request.
        String collectionType;
        if (type.contains("ERROR")) {
            collectionType = "ERROR";
        } else {
            collectionType = ExerciseConstants.COLLECTION;
        }
        final RaceService service = ServiceManager.getService(RaceService.class);
        Observable<Void> observable = service.deleteCollection(categoryId, itemId, collectionType);
        observable.compose(RxJavaUtil.<Void>applySchedulers()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                presenter.deleteExerciseErrorListFailed(appErrorInfo);
            }

            @Override
            public void onNext(Void aVoid) {
                // The index and original type go back so the presenter can remove the matching row
                // from the list it already shows.
                presenter.deleteExerciseErrorListSuccess(index, type);
            }
        });
    }

    /**
     *   收藏题目
     */
    public void saveExerciseList(String itemId, String exerciseId, String categoryId, int index, boolean isSave) {

        // The collection kind is fixed, so this method only adds to the collection, and the single
        // id is wrapped in a one-element list under "itemIdList".
        String collectionType = "COLLECTION";
        Map<String, List<String>> param = new HashMap<>();
        List<String> itemIds = new ArrayList<>();
        itemIds.add(itemId);
        param.put("itemIdList", itemIds);
        final RaceService service = ServiceManager.getService(RaceService.class);
        Observable<Void> observable = service.saveExerciseErrorList(param, exerciseId, categoryId, collectionType);
        observable.compose(RxJavaUtil.<Void>applySchedulers()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                // Save failures are reported through the same presenter callback that deletion
                // failures use.
                presenter.deleteExerciseErrorListFailed(appErrorInfo);
            }

            @Override
            public void onNext(Void aVoid) {
                presenter.saveExerciseSuccess(index, isSave);
            }
        });
    }

    /** 再做一次 */
    public void startAgainExercise(final String id, final String type) {
        // 删除该分类id的答题结果记录后重新获取第一页题目
        final String page = String.valueOf(1);
        final String count = String.valueOf(ExerciseConstants.DOWN_LOAD_COUNT);

        Observable<Void> deleteObservable = deleteResultDetailByCategoryId(id, type);

        // flatMap makes the page-1 fetch start only after the delete emits, so the new list cannot
        // still contain the old results; if the delete completes without emitting, no fetch runs
        // and the presenter gets no callback.
        Observable<List<ExamItem>> itemsObservable = deleteObservable.flatMap(new Func1<Void, Observable<List<ExamItem>>>() {
            @Override
            public Observable<List<ExamItem>> call(Void aVoid) {
                RaceService raceService = ServiceManager.getService(RaceService.class);
                return raceService.getExamItemByCategoryIdAndType(id, page, count, type);
            }
        });
        itemsObservable.compose(RxJavaUtil.<List<ExamItem>>applySchedulers()).subscribe(new Observer<List<ExamItem>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                presenter.startAgainExerciseFailed(appErrorInfo);
            }

            @Override
            public void onNext(List<ExamItem> examList) {
                ExerciseExam exerciseExam = new ExerciseExam();
                // Current position is reset to "0" so the restarted exercise opens at the first
                // question.
                exerciseExam.setCurrent("0");
                exerciseExam.setExamItemList(ExerciseUtil.getExamItemLists(examList));
                presenter.getLibrarySuccess(exerciseExam);
            }
        });
    }

    /** 再做一次删除答题记录 */
    public Observable<Void> deleteResultDetailByCategoryId(String id, String type) {
        final RaceService service = ServiceManager.getService(RaceService.class);
        Observable<Void> obs = service.deleteResultDetailByCategoryId(id, type);
        // Re-emits each value unchanged, so callers get the same items, completion and errors as
        // the service call; nothing is sent until a caller subscribes.
        Observable<Void> deleteReady = obs.flatMap(new Func1<Void, Observable<Void>>() {
            @Override
            public Observable<Void> call(Void aVoid) {
                return Observable.just(aVoid);
            }
        });
        return deleteReady;

    }

    /** 上次进度再做删除 */
    public void lastPositionAgainExercise(List<ExamItem> examItemList, String categoryId, String type, int currentPosition, String
            exerciseId) {
        final Observable<Void> saveObservable = getSaveExamItemObservable(examItemList, currentPosition, categoryId, exerciseId, type);
        final Observable<Void> deleteObservable = deleteResultDetailByCategoryId(categoryId, type);
        final Observable<List<ExamItem>> getObservable = getExamItemsObservable(categoryId, type);
        // zip does not run the save, delete and fetch one after another; it waits until each has
        // emitted once, then passes on only the fetched list. An error in any of the three goes to
        // lastAgainExerciseFailed, and a source that completes empty yields no result.
        Observable zipReady = Observable.zip(saveObservable, deleteObservable, getObservable, new Func3<Void, Void, List<ExamItem>, List<ExamItem>>() {
            @Override
            public List<ExamItem> call(Void saveExamItemsSuccess, Void deleteExamResultSuccess, List<ExamItem> allItems) {
                return allItems;
            }
        });
        // The raw zip type makes applySchedulers and the Observer unchecked, so the element type
        // here rests on the Func3 above.
        zipReady.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<ExamItem>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                presenter.lastAgainExerciseFailed(appErrorInfo);
            }

            @Override
            public void onNext(List<ExamItem> examList) {
                ExerciseExam exerciseExam = new ExerciseExam();
                // Like startAgainExercise, the fetched page 1 opens at position "0";
                // currentPosition is only used in the save request.
                exerciseExam.setCurrent("0");
                exerciseExam.setExamItemList(ExerciseUtil.getExamItemLists(examList));
                presenter.getLibrarySuccess(exerciseExam);
            }
        });
    }

    /** 获取所有题目 */
    public void getExamItems(String id, final String page, String type) {
        final String count = String.valueOf(ExerciseConstants.DOWN_LOAD_COUNT);
        RaceService raceService = ServiceManager.getService(RaceService.class);
        Observable<List<ExamItem>> observable = raceService.getExamItemByCategoryIdAndType(id, page, count, type);
        observable.compose(RxJavaUtil.<List<ExamItem>>applySchedulers()).subscribe(new Observer<List<ExamItem>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                presenter.getAllExamItemsFailed(appErrorInfo);
            }

            @Override
            public void onNext(List<ExamItem> examItemList) {
                presenter.getExamItemsSuccess(ExerciseUtil.getExamItemLists(examItemList));
            }
        });

    }

    /** 获取保存Items的Observable */
    public Observable<Void> getSaveExamItemObservable(List<ExamItem> examItemList, int currentPosition, String categoryId, String exerciseId, String
            type) {
        // Builds the same body as saveExamItem, but returns the stream so
        // lastPositionAgainExercise can combine it instead of subscribing here.
        String answerTimes = getThisCount(examItemList) + "";
        String currentIndex = currentPosition + "";
        Map<String, List<ExamItem>> param = new HashMap<>();
        param.put("examItemList", getThisDoneItems(examItemList, categoryId));

        final RaceService service = ServiceManager.getService(RaceService.class);
        final Observable<Void> saveObservable = service.saveExamItemAndUserRel(param, answerTimes, currentIndex, type, categoryId, exerciseId);
        Observable<Void> saveReady = saveObservable.flatMap(new Func1<Void, Observable<Void>>() {
            @Override
            public Observable<Void> call(Void aVoid) {
                return Observable.just(aVoid);
            }
        });
        return saveReady;
    }

    /** 获取所有Items的Observable */
    public Observable<List<ExamItem>> getExamItemsObservable(String id, String type) {
        final String count = String.valueOf(ExerciseConstants.DOWN_LOAD_COUNT);
        // Always requests page 1 with the standard page size; the caller cannot choose a page.
        final String page = String.valueOf(1);
        Observable<List<ExamItem>> examItemObservable = ServiceManager.getService(RaceService.class).getExamItemByCategoryIdAndType(id, page, count, type);
        Observable<List<ExamItem>> getReady = examItemObservable.flatMap(new Func1<List<ExamItem>, Observable<List<ExamItem>>>() {
            @Override
            public Observable<List<ExamItem>> call(List<ExamItem> examItems) {
                return Observable.just(examItems);
            }
        });
        return getReady;
    }

    /** 获取本次已做题目的数目 */
    private int getThisCount(List<ExamItem> examItemList) {
        // Returns 0 for an empty list; a null list throws.
        int answerTimes = 0;
        for (ExamItem examItem : examItemList) {
            if (examItem.getThisCount()) {
                answerTimes++;
            }
        }
        return answerTimes;
    }

    /**
     * Keeps the flagged items in their original order; the result is a new list, so the input list
     * is not changed.
     */
    private List<ExamItem> getThisDoneItems(List<ExamItem> examItemList, String
            categoryId) {
        List<ExamItem> doneExamItemList = new ArrayList<>();
        for (ExamItem examItem : examItemList) {
            if (examItem.getThisCount()) {
                doneExamItemList.add(examItem);
            }
        }
        return doneExamItemList;
    }

}
