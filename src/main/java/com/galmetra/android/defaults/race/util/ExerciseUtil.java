/*
 * Static helpers for the exercise screens: grading exam items and preparing them for display,
 * sorting paper items by question type, formatting times and statuses, filtering categories by
 * keyword, and two calls to RaceService. getExamItemLists drives the grading path: it rewrites
 * each item's answer from its options, then builds the letter form with getRaceLocalAnswer and
 * grades with isCorrectAnswer, so the answer must be set before those two run. Several helpers
 * change the objects they are given instead of copying them.
 */
package com.galmetra.android.defaults.race.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.mapper.ExamPaperItemRel;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.ems.util.ExamConstants;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.api.RaceService;
import com.galmetra.android.defaults.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.race.domain.ExerciseProject;
import com.galmetra.android.defaults.race.ui.RaceDetailActivity;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

/**
 * 练习平台-公共方法
 */
public class ExerciseUtil {

	/**
	 * Item type and reply values; every comparison against them ignores case, so "single" matches
	 * SINGLE.
	 */
	private static final String SINGLE = "SINGLE";
	private static final String MULTIPLE = "MULTIPLE";
	private static final String JUDGMENT = "JUDGMENT";
	private static final String SUCCESS = "SUCCESS";


	/**
	 * 点击列表查看详情静默收藏,并有最后一次练习的情况
	 * @param exercise
	 * @param openExerciseProjectList
	 */
	public static void toRaceDetail(final ExerciseProject exercise,List<ExerciseProject> openExerciseProjectList,Activity mActivity) {
		// Final copies let the anonymous Observer reach the activity and project after this method
		// has returned.
		final Activity activity = mActivity;
		final ExerciseProject exerciseProject = exercise;
		RaceService raceService = ServiceManager.getService(RaceService.class);
		Map<String,List<ExerciseProject>> exerciseCategoryListMap = new HashMap<String,List<ExerciseProject>>();
		// The open project list goes to collectionExerciseAndLastExercise inside a map under the
		// fixed key "openExerciseProjectList".
		exerciseCategoryListMap.put("openExerciseProjectList", openExerciseProjectList);
		Observable<String> stringObservable = raceService.collectionExerciseAndLastExercise(exercise.getExerciseId(), exerciseCategoryListMap);
		stringObservable.compose(RxJavaUtil.<String>applySchedulers()).subscribe(new Observer<String>() {
			@Override
			public void onCompleted() {
			}
			@Override
			public void onError(Throwable e) {
				Toast.makeText(activity, ThrowableUtil.throwableToAppErrorInfo(e).getCause(), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onNext(String s) {
				// The detail screen opens only on a SUCCESS reply (any case). A failed call opens
				// nothing and shows the error instead.
				if(SUCCESS.equalsIgnoreCase(s)){
					Intent intent = new Intent(activity, RaceDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(RaceDetailActivity.Exercise_Project, exerciseProject);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 判断是否回答正确
	 * @param examItem
	 * @return
	 */
	public static boolean isCorrectAnswer(ExamItem examItem){
		// An unanswered item is graded false before its type is looked at.
		boolean isCorrectAnswer = false;
		String userAnswers = examItem.getUserAnswer();
		boolean isBank = StringUtils.isBlank(userAnswers);
		if(isBank){
			return isCorrectAnswer;
		}
		String itemType = examItem.getItemType();
		String answer = examItem.getAnswer();
		// SINGLE removes every comma from the stored answer, then needs an exact, case-sensitive
		// match: "opt3," becomes "opt3" and matches a user answer of "opt3".
		if (SINGLE.equalsIgnoreCase(itemType)) {
			answer = answer.replaceAll(",", "");
			if (userAnswers.equals(answer)) {
				isCorrectAnswer = true;
			}
		}else if (MULTIPLE.equalsIgnoreCase(itemType)) {
			// MULTIPLE splits both sides on commas and compares them with compareStringArray, so
			// "a,b" matches "b,a".
			String[] answers = answer.split(",");
			String[] userAnswer = userAnswers.split(",");
			isCorrectAnswer = compareStringArray(answers,userAnswer);
		} else if (JUDGMENT.equalsIgnoreCase(itemType)) {
			// Boolean.parseBoolean gives true only for "true" in any case, so "1" or "yes" parse
			// as false; both sides must parse to the same value.
			if(Boolean.parseBoolean(userAnswers) == Boolean.parseBoolean(answer)){
				isCorrectAnswer = true;
			}
		}
		// Any other type, such as fill-in or essay, is never graded correct here.
		return isCorrectAnswer;
	}

	/**
	 * Returns true when both arrays are null, and false when only one is null or the lengths
	 * differ; otherwise it returns true only if each element of str1 occurs somewhere in str2, so
	 * order is ignored: {"A","B"} against {"B","A"} gives true.
	 */
	public static boolean compareStringArray(String[] str1,String[] str2){
		boolean isCorrectAnswer = true;
		if (str1 == null && str2== null) {
			return true;
		}
		if(str1 == null || str2 == null){
			return false;
		}
		if(str1.length!=str2.length){
			return false;
		}

		for(int i=0;i<str1.length;i++){// 判断两个数组中是否包含相同的值，不要求顺序。
			boolean isFind = false;
			for (String str : str2) {
				if(str1[i].equals(str)){
					isFind = true;
					break;
				}
			}
			if (!isFind) {
				isCorrectAnswer = false;
				break;
			}
		}

		return isCorrectAnswer;
	}
	/**
	 * 把后台存的answer根据用户本地的顺序进行转化
	 *
	 * @param item
	 * @return
	 */
	public static String getRaceLocalAnswer(ExamItem item) {
		// Stays null when the stored answer is blank, or when a SINGLE or MULTIPLE item has no
		// options; otherwise it starts as "" and is filled in below.
		String localAnswer = null;
		String answer = item.getAnswer();
		if (StringUtils.isBlank(answer)) {
			Log.e("TAG===", "answer is null");
		} else {
			String type = item.getItemType();
			List<ExamItemOption> itemOptions = item.getItemOptions();
			boolean isNotOptions = ListUtil.isEmptyList(itemOptions) &&
					(SINGLE.equalsIgnoreCase(type) || MULTIPLE.equalsIgnoreCase(type));
			if (!isNotOptions) {
				localAnswer = "";
				if (SINGLE.equalsIgnoreCase(type)) {
					for(int i = 0;i<itemOptions.size();i++){
						ExamItemOption itemOption = itemOptions.get(i);
						String optionId = itemOption.getItemOptionId();
						// Options are matched by substring, and later options overwrite earlier
						// ones, so the last option whose id occurs in the answer wins: with
						// options [o1,o2] and answer "o2", localAnswer becomes ALPHAS[1].
						int index = answer.indexOf(optionId);
						if(index!=-1){
							// i%26 wraps the index, so a 27th option maps back to ALPHAS[0].
							localAnswer = ExamConstants.ALPHAS[i%26];
						}
					}
				} else if (MULTIPLE.equalsIgnoreCase(type)) {
					// Letters are appended in option order, not answer order: answer "o3,o1" with
					// options [o1,o2,o3] gives ALPHAS[0] followed by ALPHAS[2].
					String[] str = answer.split(",");
					for(int i = 0;i<itemOptions.size();i++){
						ExamItemOption itemOption = itemOptions.get(i);
						String optionId = itemOption.getItemOptionId();
						for(int j = 0;j<str.length;j++){
							if(optionId.equals(str[j])){
								localAnswer += ExamConstants.ALPHAS[i%26];
								break;
							}
						}
					}
				} else if (JUDGMENT.equalsIgnoreCase(type)) {
					// Commas are removed before parsing, so "true," gives "A", and anything that
					// does not parse as true gives "B".
					if(Boolean.parseBoolean(answer.replaceAll(",", ""))) {
						localAnswer = "A";
					}else {
						localAnswer = "B";
					}
				} else {
					// 填空,问答
					localAnswer =  item.getAnswer();
				}
			}
		}
		return localAnswer;
	}

	/**
	 * 根据选项设置题目的正确答案、本地答案及是否答对
	 * @param exerciseExamLists
	 * @return
	 */
	public static List<ExamItem> getExamItemLists(List<ExamItem> exerciseExamLists) {
		// Items are updated in place, and the same list is returned, so any other holder of the
		// list sees the changes.
		for (ExamItem item : exerciseExamLists) {
			List<ExamItemOption> itemOptionLists;
			// isDone is only ever set to true here and never cleared.
			if(StringUtils.isNotEmpty(item.getUserAnswer())){
				item.setIsDone(true);
			}
			itemOptionLists = item.getItemOptions();
			// The answer is rewritten from the options only when options exist; the JUDGMENT
			// branch below runs only for items that have no options.
			if(ListUtil.isNotEmptyList(itemOptionLists)) {
				String optionId = "";
				for (ExamItemOption examOption : itemOptionLists) {
					// For SINGLE, each correct option overwrites the answer, so if several options
					// are flagged the last one is kept.
					if (SINGLE.equalsIgnoreCase(item.getItemType())) {
						if (examOption.getIsCorrect()) {
							item.setAnswer(examOption.getItemOptionId());
						}
					}else if(MULTIPLE.equalsIgnoreCase(item.getItemType())){
						if (examOption.getIsCorrect()) {
							// The answer is reset after each correct option from the accumulated
							// "id," text passed through cutLastSubContent.
							optionId += examOption.getItemOptionId();
							optionId +=",";	
							String str = StringUtils.cutLastSubContent(optionId,",");
							item.setAnswer(str);
						}
					}
				}
			}else if(JUDGMENT.equalsIgnoreCase(item.getItemType())){
				// 这里存存在一个情况，有的判断题type是1，有的是0.所以对1做如下处理
				if("1".equals(item.getCorrectAnswer())){
					item.setAnswer("true");
				}else{
					// A correct-answer value other than "1" keeps the stored answer, or uses
					// "false" when none is set.
					String answer = item.getAnswer() == null ? "false" : item.getAnswer();
					item.setAnswer(answer);
				}

			}
			// Order matters here: the local letter answer and the grade are both derived from the
			// answer set just above.
			item.setLocalAnswer(getRaceLocalAnswer(item));
			boolean passItem = isCorrectAnswer(item);
			item.setItemPass(passItem);
		}

		return exerciseExamLists;
	}
	 /**
	  * 模拟试卷列表排序
	  * @param mList 从服务器获得得到的数据集合
	  * @return
	  */
	 public static List<ExamPaperItemRel>  getList(List<ExamPaperItemRel> mList) {
		 // Question types are ranked and the comparator subtracts the ranks, so SINGLE (1) sorts
		 // before FILL (5) because 1 - 5 is negative. Collections.sort is stable, so items of the
		 // same type keep their incoming order.
		 final Map<String, Integer> map = new HashMap<String, Integer>();  
	        map.put("SINGLE", 1);  
	        map.put("MULTIPLE", 2);  
	        map.put("JUDGMENT", 3);  
	        map.put("ASCERTAIN", 4);  
	        map.put("FILL", 5);  
	        map.put("QUESTIONS", 6); 
	        // Sorts mList itself; the returned list is the same object.
	        Collections.sort(mList, new Comparator<ExamPaperItemRel>() {  
	            @Override  
	            public int compare(ExamPaperItemRel lhs, ExamPaperItemRel rhs) {  
	                return map.get(lhs.getOpenExamItem().getItemType()) -  
	                       map.get(rhs.getOpenExamItem().getItemType());  
	            }  
	        });  
		 
		return mList;
	}

	/**
	 * The cast truncates toward zero: 89.7 gives "89" and -2.5 gives "-2".
	 */
	public static String getDoubleText(double scores){
		 int i =  (int)scores;
		 return i+"";
		 }
	/**
	  * 把秒转化为时间（时，分，秒）
	  * @param second
	  * @return
	  */
    public static String secToTime(int second) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        // Zero or negative input gives the two-field "00:00", while positive input always gives
        // three fields.
        if (second <= 0) {
            return  "00:00";
        }else{
        	 // For example, 3725 gives hour 1 with 125 left, then minute 2 and second 5, so
        	 // "01:02:05"; 59 gives "00:00:59".
        	 if (second >= 3600) {
                 hour = second / 3600;
                 second = second % 3600;
             }
        		 
        		 if(second>=60){
        			 minute = second/60;
        			 second = second%60;
        		 }
        		if(minute == 0){
        			timeStr =timeFormat(hour) + ":" + timeFormat(0)
        					+ ":" + timeFormat(second);
        		}else{
        			timeStr =timeFormat(hour) + ":" + timeFormat(minute)
                    + ":" + timeFormat(second);
        		}
               
        	
        }
        return timeStr;
    }
	/**
	 *  把时间指定为00格式
	 * @param number
	 * @return
	 */
    
    public static String timeFormat(int number) {
        String retStr = null;
        // Only 0 to 9 are padded: 125 hours gives "125", and negatives are left as they are, e.g.
        // "-3".
        if (number >= 0 && number < 10){
            retStr = "0" + Integer.toString(number);
        }else{
        	retStr = "" + number;
        }
        return retStr;
    }
    
   public static String getExerciseStatus (String status) {
	   String mStatus = "";
	   // Matches ignore case; any other status, null included, is shown as ended (已结束).
	   if("UNDERWAY".equalsIgnoreCase(status)){
		   mStatus = "进行中";
	   }else if("NOT_START".equalsIgnoreCase(status)){
		   mStatus = "未开始";
	   }else{
		   mStatus = "已结束";
	   }
	   return mStatus;
   }
   
   public static int getExerciseStatusColor (String status) {
	   if("UNDERWAY".equalsIgnoreCase(status)){
		 // Only an underway exercise gets the theme color; every other status uses the normal
		 // content text color.
		 return ResourcesUtils.getColor(R.color.themeColor);
	   }
	   
	   return ResourcesUtils.getColor(R.color.race_content_text_color);
   }
   
   public static List<ExerciseCategory> getSearchList(List<ExerciseCategory> exerciseCategorys,String keyWord){
	   // A null keyword returns the input list itself, while an empty keyword matches every name
	   // because contains("") is always true.
	   if(keyWord == null){
		   return exerciseCategorys;
	   }
	   List<ExerciseCategory> currentList = new ArrayList<ExerciseCategory>();
	   for(ExerciseCategory exercise : exerciseCategorys){
		   List<ExerciseCategory> childCategoryList = exercise.getChildCategoryList();
		   // A category with children is matched only through its children and never by its own
		   // name; name matching is case-sensitive.
		   if(ListUtil.isNotEmptyList(childCategoryList)){
			   List<ExerciseCategory> secrchChildCategoryList = new ArrayList<ExerciseCategory>();
			   for(ExerciseCategory childExercise : childCategoryList ){
				   if(childExercise.getCategoryName().contains(keyWord)){
					   secrchChildCategoryList.add(childExercise);
				   }
			   }
			   if(secrchChildCategoryList.size()>0){
				   // The parent's child list is replaced with the filtered one, so the caller's
				   // categories are altered and a later search over them sees only the narrowed
				   // children.
				   exercise.setChildCategoryList(secrchChildCategoryList);
				   currentList.add(exercise);
			   }
		   }else{
			   if(exercise.getCategoryName().contains(keyWord)){
				   currentList.add(exercise);
			   }
		   }
	   }
	   
	   return currentList;
   }

	/**
	 * Sends the rule name for the category and only logs the reply or the error cause; the caller
	 * gets no result and no failure signal.
	 */
	public static void setExerciseIntegralByRuleName(String categoryId, String ruleName){
		RaceService raceService = ServiceManager.getService(RaceService.class);
		Observable<String> stringObservable = raceService.setExerciseIntegralByRuleName(categoryId, ruleName);
		stringObservable.compose(RxJavaUtil.<String>applySchedulers()).subscribe(new Observer<String>() {
			@Override
			public void onCompleted() {
			}
			@Override
			public void onError(Throwable e) {
				Log.i("TAG===",ThrowableUtil.throwableToAppErrorInfo(e).getCause());
			}
			@Override
			public void onNext(String s) {
				Log.i("TAG===",s);
			}
		});
	}
}
