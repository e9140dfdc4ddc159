/*
 * Static helpers for the exercise (race) screens. They prepare and grade exam items, order and
 * filter lists, format times and statuses, and make service calls that open the next screen.
 * getExamItemLists fills in each item's correct answer, then uses getRaceLocalAnswer and
 * isCorrectAnswer to derive its display letters and pass flag; isCorrectAnswer relies on
 * compareStringArray for multiple choice. secToTime builds its text with timeFormat. toAllExercise
 * stores the activity and exercise id in static fields before calling the service; its callback
 * then runs showCategory, which reads those fields, so showCategory needs a prior toAllExercise
 * call.
 */
package com.galmetra.android.defaults.activity.race.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.mapper.ExamPaperItemRel;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.api.RaceService;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.activity.race.domain.ExerciseProject;
import com.galmetra.android.defaults.activity.race.ui.RaceDetailActivity;
import com.galmetra.android.defaults.activity.race.ui.RaceLibraryMainActivity;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;

import app.exam.util.ExamConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class ExerciseUtil {
    /**
     * Shared state between toAllExercise and showCategory. Each toAllExercise call overwrites both
     * fields, so a pending showCategory callback uses whichever activity and id were stored last.
     */
    static Activity mActivity;
    static String   mExerciseId;

    /**
     * Treats two null arrays as equal and one null array as unequal. Otherwise it needs equal
     * lengths and every element of arr1 to appear somewhere in arr2, so order does not matter:
     * {"b","a"} matches {"a","b"}.
     */
    public static boolean compareStringArray(String[] arr1, String[] arr2) {
        if (arr1 == null && arr2 == null) {
            return true;
        }
        if (arr1 == null || arr2 == null) {
            return false;
        }
        if (arr1.length != arr2.length) {
            return false;
        }
        // Each element of arr1 only has to be found once in arr2, and counts are not matched, so
        // with equal lengths {"a","a"} also matches {"a","b"}.
        for (int i = 0; i < arr1.length; i++) {
            boolean hasItem = false;
            for (String arr : arr2) {
                if (arr1[i].equals(arr)) {
                    hasItem = true;
                    break;
                }
            }
            if (!hasItem) {
                return false;
            }

        }
        return true;
    }

    /**
     * The int cast drops the fraction toward zero: 3.9 gives "3" and -2.7 gives "-2".
     */
    public static String getDoubleText(double text) {
        int data = (int) text;
        return "" + data;
    }


    /**
     * Changes the items in place and returns the same list. For each item it marks it done when a
     * user answer exists and derives the correct answer from its options or judgment flag. It then
     * sets the display letters and pass flag, and last decrypts the stem and option texts. The
     * letters and grade read only option ids and answers, not the text, so doing them before
     * decryption does not change them.
     */
    public static List<ExamItem> getExamItemLists(List<ExamItem> openExamItemList) {
        //处理响应的数据
        for (ExamItem item : openExamItemList) {
            //有本地答案设置是否做完
            if (StringUtils.isNotEmpty(item.getUserAnswer())) {
                item.setIsDone(true);
            }
            List<ExamItemOption> itemOptionList = item.getItemOptions();
            if (ListUtil.isNotEmptyList(itemOptionList)) {
                String answer = "";
                for (ExamItemOption itemOption : itemOptionList) {
                    // For single choice, each correct option overwrites the answer, so if several
                    // are flagged correct the last one in list order is kept.
                    if ("SINGLE".equalsIgnoreCase(item.getItemType())) {//单选
                        if (itemOption.getIsCorrect()) {
                            item.setAnswer(itemOption.getItemOptionId());
                        }
                    } else if ("MULTIPLE".equalsIgnoreCase(item.getItemType())) {//多选
                        // For multiple choice, correct option ids build up with a trailing comma,
                        // for example "3,5," after ids 3 and 5. The answer is re-set from
                        // StringUtils.cutLastSubContent after each one, so it ends up based on all
                        // correct ids.
                        if (itemOption.getIsCorrect()) {
                            answer += itemOption.getItemOptionId();
                            answer += ",";
                            item.setAnswer(StringUtils.cutLastSubContent(answer, ","));
                        }
                    }
                }
            } else {//判断题
                // Only judgment items with no options reach here. A correct answer of "1" gives
                // "true"; anything else keeps an existing answer, or uses "false" when none is
                // set.
                if ("JUDGMENT".equalsIgnoreCase(item.getItemType())) {
                    if ("1".equals(item.getCorrectAnswer())) {
                        item.setAnswer("true");
                    } else {
                        String judgmentAnswer = item.getAnswer() == null ? "false" : item.getAnswer();
                        item.setAnswer(judgmentAnswer);
                    }
                }
            }
            //设置本地答案
            item.setLocalAnswer(ExerciseUtil.getRaceLocalAnswer(item));
            //设置题目是否正确
            item.setItemPass(ExerciseUtil.isCorrectAnswer(item));
            //解密题干
            if(StringUtils.isNotEmpty(item.getItemName())){
                // The stem is decrypted twice, first with the first key and then with the second,
                // so the stored text must have been encrypted in the reverse order.
                item.setItemName(DesEncrypt.decrypt(DesEncrypt.decrypt(item.getItemName(),"YOUR_DES_KEY_1"),"YOUR_DES_KEY_2"));
            }
            if(ListUtil.isNotEmptyList(item.getItemOptions())){
                for (int i = 0; i < item.getItemOptions().size(); i++) {
                    // Option texts get the same two-step decryption as the stem. An option with
                    // empty content is not skipped here, unlike the stem.
                    item.getItemOptions().get(i).setContent(DesEncrypt.decrypt(DesEncrypt.decrypt(item.getItemOptions().get(i).getContent(),"YOUR_DES_KEY_1"),"YOUR_DES_KEY_2"));
                }
            }
        }
        return openExamItemList;
    }

    /**
     * Returns the Chinese label for in progress or not started. Any other status, including null,
     * gets the label for ended.
     */
    public static String getExerciseStatus(String status) {
        if ("UNDERWAY".equalsIgnoreCase(status)) {
            return "进行中";
        } else {
            return "NOT_START".equalsIgnoreCase(status) ? "未开始" : "已结束";
        }
    }

    /**
     * Only UNDERWAY gets the theme color; every other status, including null, gets the plain
     * content text color.
     */
    public static int getExerciseStatusColor(String status) {
        if ("UNDERWAY".equalsIgnoreCase(status)) {
            return ResourcesUtils.getColor(R.color.themeColor);
        } else {
            return ResourcesUtils.getColor(R.color.race_content_text_color);
        }
    }

    /**
     * Sorts the list in place by item type and returns it: single, multiple, judgment, ascertain,
     * fill, then questions. Collections.sort is stable, so items of the same type keep their
     * order.
     */
    public static List<ExamPaperItemRel> getList(List<ExamPaperItemRel> openExamPaperItemRelList) {
        final Map<String, Integer> map = new HashMap<>();
        map.put("SINGLE", 1);//单选
        map.put("MULTIPLE", 2);//多选
        map.put("JUDGMENT", 3);//判断题
        map.put("ASCERTAIN", 4);//判定
        map.put("FILL", 5);//填空
        map.put("QUESTIONS", 6);//问答

        Collections.sort(openExamPaperItemRelList, new Comparator<ExamPaperItemRel>() {
            @Override
            public int compare(ExamPaperItemRel t1, ExamPaperItemRel t2) {
                // Subtracts the two ranks. With values 1 to 6, the difference stays small and
                // cannot overflow.
                return map.get(t1.getOpenExamItem().getItemType()) - map.get(t2.getOpenExamItem().getItemType());
            }
        });
        return openExamPaperItemRelList;
    }

    /**
     * 需要处理多选、单选、判断题对应的显示
     */
    public static String getRaceLocalAnswer(ExamItem item) {
        // A blank stored answer logs an error and returns null, so nothing is shown for the item.
        String answer = item.getAnswer();
        if (StringUtils.isBlank(answer)) {
            Log.e("TAG===", "answer is null");
            return null;
        }
        String itemType = item.getItemType();
        List<ExamItemOption> itemOptionList = item.getItemOptions();
        //题干没有选项
        boolean haveNoOptionItem = ListUtil.isEmptyList(itemOptionList) && ("SINGLE".equalsIgnoreCase(itemType)
                || "MULTIPLE".equalsIgnoreCase(itemType));
        if (haveNoOptionItem) {
            return null;
        }
        // Converts option ids in the answer into letters by the option's position in the list,
        // with the index taken modulo 26 into ExamConstants.OPTION_LABELS. Judgment items map to
        // "A" or "B", and other types show the raw answer.
        String result = "";
        if ("SINGLE".equalsIgnoreCase(itemType)) {//单选
            for (int i = 0; i < itemOptionList.size(); i++) {
                ExamItemOption itemOption = itemOptionList.get(i);
                // Commas are stripped before the compare. With option ids [11,12,13] and answer
                // "12,", the match is at index 1, so the result is OPTION_LABELS[1].
                if (answer.replaceAll(",", "").equals(itemOption.getItemOptionId())) {
                    result = ExamConstants.OPTION_LABELS[i % 26];
                }
            }
        } else if ("MULTIPLE".equalsIgnoreCase(itemType)) {//多选
            // Letters follow option order, not answer order. With options [11,12,13] and answer
            // "13,11", the result is OPTION_LABELS[0] followed by OPTION_LABELS[2].
            String[] myAnswer = answer.split(",");
            for (int i = 0; i < itemOptionList.size(); i++) {
                ExamItemOption itemOption = itemOptionList.get(i);
                String itemOptionId = itemOption.getItemOptionId();
                for (int j = 0; j < myAnswer.length; j++) {
                    if (itemOptionId.equals(myAnswer[j])) {
                        result += ExamConstants.OPTION_LABELS[i % 26];
                        break;
                    }
                }
            }
        } else if ("JUDGMENT".equalsIgnoreCase(itemType)) {//判断题
            // Boolean.parseBoolean ignores case and gives false for anything other than "true". So
            // "TRUE," becomes "A", and "false" or "1" becomes "B".
            boolean isTrue = Boolean.parseBoolean(answer.replaceAll(",", ""));
            if (isTrue) {
                result = "A";
            } else {
                result = "B";
            }
        } else {
            //其他类型题目展示值和公共处理方式相同
            result = item.getAnswer();
        }
        return result;
    }

    /**
     * A null condition returns the input as is; an empty condition matches every name. A parent
     * with children is matched only through its children, and its own name is ignored. A parent
     * with no children is matched by its own name.
     */
    public static List<ExerciseCategory> getSearchList(List<ExerciseCategory> type, String condition) {
        if (condition == null) {
            return type;
        }
        List<ExerciseCategory> searchList = new ArrayList<>();
        for (ExerciseCategory mainCategory : type) {
            List<ExerciseCategory> childCategoryList = mainCategory.getChildCategoryList();
            if (ListUtil.isNotEmptyList(childCategoryList)) {
                List<ExerciseCategory> exerciseChildList = new ArrayList<>();
                for (ExerciseCategory child : childCategoryList) {
                    String categoryName = child.getCategoryName();
                    if (categoryName.contains(condition)) {
                        exerciseChildList.add(child);
                    }
                }
                // This replaces the matched parent's child list with the filtered one, which
                // changes the caller's objects. A later search on the same list only sees the
                // children kept by this one.
                if (exerciseChildList.size() > 0) {
                    mainCategory.setChildCategoryList(exerciseChildList);
                    searchList.add(mainCategory);
                }
            } else {
                String categoryName = mainCategory.getCategoryName();
                if (categoryName.contains(condition)) {
                    searchList.add(mainCategory);
                }
            }
        }
        return searchList;
    }


    /**
     * A blank user answer is always wrong. Types other than single, multiple and judgment always
     * give false.
     */
    public static boolean isCorrectAnswer(ExamItem item) {
        String myAnswer = item.getUserAnswer();
        if (StringUtils.isBlank(myAnswer)) {
            return false;
        }
        String type = item.getItemType();
        String answer = item.getAnswer();
        boolean result = false;
        if ("SINGLE".equalsIgnoreCase(type)) {//单选题
            result = myAnswer.equals(answer.replaceAll(",", ""));
        } else if ("MULTIPLE".equalsIgnoreCase(type)) {//多选题
            // Both strings are split on commas and compared without regard to order. User "5,3"
            // matches answer "3,5".
            result = compareStringArray(answer.split(","), myAnswer.split(","));
        } else if ("JUDGMENT".equalsIgnoreCase(type)) {//判断题
            if (Boolean.parseBoolean(myAnswer) == Boolean.parseBoolean(answer)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Time under or equal to zero gives the two-field "00:00"; positive time always gives three
     * fields. Trace for 3700: hour 1, leaving 100, then minute 1 and second 40, giving "01:01:40".
     * Trace for 3600: hour 1, leaving 0, which takes the under-60 branch and gives "01:00:00".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return "00:00";
        } else {
            if (time >= 3600) {
                hour = time / 3600;
                time = time % 3600;
            }
            if (time >= 60) {
                minute = time / 60;
                second = time % 60;
            }
            if (time < 60) {
                timeStr = timeFormat(hour) + ":" + timeFormat(0) + ":" + timeFormat(time);
            } else {
                timeStr = timeFormat(hour) + ":" + timeFormat(minute) + ":" + timeFormat(second);
            }
        }

        return timeStr;
    }

    /**
     * 设置练习积分
     */
    public static void setExerciseIntegralByRuleName(String userId, String exerciseId) {
        // Fire-and-forget call that awards points for the exercise. The result string and any
        // error cause are only logged, and the caller is not told either way.
        ServiceManager.getService(RaceService.class).
                setExerciseIntegralByRuleName(userId, exerciseId)
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        Log.i("TAG===", appErrorInfo.getCause());
                    }

                    @Override
                    public void onNext(String s) {
                        Log.i("TAG===", s);
                    }
                });

    }


    /**
     * Reads the static mActivity and mExerciseId, so those must be set first by toAllExercise. It
     * asks the service for all items in the category and opens the library screen with the count,
     * position and finished count.
     */
    public static void showCategory(final String categoryId) {
        final String exerciseType = "ALL";
        ServiceManager.getService(RaceService.class)
                .getItemInfoByCategoryId(categoryId, exerciseType)
                .compose(RxJavaUtil.<ExerciseBaseInfo>applySchedulers())
                .subscribe(new Observer<ExerciseBaseInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        ActivityUtils.showShortToast(mActivity, appErrorInfo.getCause());
                    }

                    @Override
                    public void onNext(ExerciseBaseInfo info) {
                        // With no items in the category, a toast saying the exercise has no linked
                        // question bank is shown and no screen opens.
                        if (info.getItemCount() == 0) {
                            ActivityUtils.showMiddleShortToast(mActivity, "练习没有关联题库");
                            return;
                        }
                        Intent intent = new Intent(mActivity, RaceLibraryMainActivity.class);
                        intent.putExtra(ExerciseConstants.CATEGORY_ID, categoryId);
                        intent.putExtra(ExerciseConstants.Exercise_ID, mExerciseId);
                        intent.putExtra(ExerciseConstants.EXERCISE_TYPE, exerciseType);
                        intent.putExtra(ExerciseConstants.EXERCISE_LIBRARY_COUNT, info.getItemCount());
                        intent.putExtra(ExerciseConstants.CURRENT_POSITION, info.getCurrent());
                        intent.putExtra(ExerciseConstants.FINISHED_COUNT, info.getFinishCount());

                        mActivity.startActivity(intent);
                    }
                });

    }


    /**
     * Pads values from 0 to 9 to two digits: 7 gives "07". Other values are used as they are: 42
     * gives "42" and -3 gives "-3".
     */
    public static String timeFormat(int time) {
        String timeStr = null;
        if (time >= 0 && time < 10) {
            timeStr = "0" + Integer.toString(time);
        } else {
            timeStr = "" + time;
        }
        return timeStr;
    }

    /**
     * Fetches the top category for the exercise and passes its id to showCategory. Errors at this
     * step are shown as a toast on the given activity. Errors in showCategory use the stored
     * mActivity instead.
     */
    public static void toAllExercise(final String exerciseId, final Activity activity) {
        mActivity = activity;
        mExerciseId = exerciseId;
        ServiceManager.getService(RaceService.class).getCategoryById(exerciseId).compose(RxJavaUtil.<ExerciseCategory>applySchedulers())
                .subscribe(new Observer<ExerciseCategory>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        ActivityUtils.showShortToast(activity, appErrorInfo.getCause());
                    }

                    @Override
                    public void onNext(ExerciseCategory category) {
                        showCategory(category.getCategoryId());
                    }
                });
    }

    /**
     * Sends the exercise id and the project list, wrapped in a map under the key
     * "openExerciseProjectList", to collectionExerciseAndLastExercise. It opens the detail screen
     * only when the call succeeds.
     */
    public static void toRaceDetail(final ExerciseProject exerciseProject, List<ExerciseProject> exerciseProjects, final Activity activity) {
        RaceService raceService = ServiceManager.getService(RaceService.class);
        Map<String, List<ExerciseProject>> exerciseProjectMap = new HashMap<>();
        exerciseProjectMap.put("openExerciseProjectList", exerciseProjects);
        raceService.collectionExerciseAndLastExercise(exerciseProject.getExerciseId(), exerciseProjectMap)
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        ActivityUtils.showShortToast(activity, appErrorInfo.getCause());
                    }

                    @Override
                    public void onNext(String s) {
                        // Only a "SUCCESS" response, in any case, opens the detail screen with the
                        // project in the bundle. Any other response does nothing and shows no
                        // message.
                        if ("SUCCESS".equalsIgnoreCase(s)) {
                            Intent intent = new Intent(activity, RaceDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(RaceDetailActivity.Exercise_Project, exerciseProject);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    }
                });
    }
}
