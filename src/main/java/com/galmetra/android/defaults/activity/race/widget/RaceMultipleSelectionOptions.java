/*
 * Renders a multiple-choice question as check boxes, lets the user toggle several, and commits the
 * combined answer through a confirm button in the analysis panel. The list-based constructor runs
 * init, which creates answerMap, sizes isCheck to optionCount and splits any saved comma-separated
 * answer into userAnswers. Each getMultipleOption row first restores saved choices through
 * showUserAnswer, which also refills isCheck and answerMap, then routes clicks to checkBoxClick.
 * Confirm writes getUserAnswers into examItem and reports ExerciseUtil's verdict to callBack. The
 * Context-only constructor does not run init.
 */
package com.galmetra.android.defaults.activity.race.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.mc.character.StringUtils;

import app.exam.util.ExamUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaceMultipleSelectionOptions extends RaceExamBaseQuestionOptions{
	
	/**
	 * Per-index toggle state, indexed like the option rows; it is flipped on every accepted click.
	 */
	private boolean[] isCheck;
	
	/**
	 * Key is the option index as a string, value is that option's id. Because getUserAnswers walks
	 * indices in order, selecting index 2 then index 0 still yields the index-0 id first.
	 */
	private Map<String,String> answerMap;
	
    private static final String CHANGE_NAME = MainApplication.getInstance()
            .getPackageName() + ":drawable/exam_item_multiple_option_green_";
        
        //多选题默认样式路径
        private static final String DEFAULT_NAME =  MainApplication.getInstance()
            .getPackageName() + ":drawable/exam_item_multiple_option_default_";
        
        //多选题回答错误路径
        private static final String ERRORT_NAME =  MainApplication.getInstance()
            .getPackageName() + ":drawable/exam_item_multiple_option_red_"; 
        
        private LinearLayout analysisLayout;
        private Button confirmBtn;
        private String[] userAnswers = null;
        
        public interface CallBack {
            public void setIndex(int i);
        }
        
        public RaceMultipleSelectionOptions(Context context) {
            super(context);
        }
	
	public RaceMultipleSelectionOptions(Activity activity,List<ExamItemOption> examItemOption,ExamItem examItem) {
		super(activity, examItemOption, examItem);
		init();
	}
	
	private void init() {
		answerMap = new HashMap<String, String>();
		initCheck();
		initUserAnswer();
	}
	/**
	 * Sized by optionCount at construction, so valid indices run from 0 to optionCount-1.
	 */
	private void initCheck() {
		isCheck =	new boolean[optionCount];
		for(int i=0; i<optionCount; i++) {
			isCheck[i] = false;
		}
	}
	
	/**
	 * A null saved answer leaves userAnswers null, which showUserAnswer treats as nothing to
	 * restore. For example, "x,z" becomes ["x","z"], and "" becomes a single empty entry.
	 */
	private void initUserAnswer() {
		String answer = examItem.getUserAnswer();
		if(answer == null) {
			return;
		}
		userAnswers = answer.split(",");
	}
	
	/**
	 * Toggles one option. When it becomes checked it is drawn green and its id is stored under its
	 * index; when unchecked it goes back to black and its entry is removed.
	 */
	private void checkBoxClick(View v, int index) {
	    CheckBox checkBox  = (CheckBox) v;
		String tag = checkBox.getTag().toString();
	    isCheck[index] = !isCheck[index];
		if(isCheck[index]) {
		    checkBox.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
			Integer drawableId = MainApplication.getInstance().getResources()
						.getIdentifier(CHANGE_NAME + (index + 1), null, null);
			checkBox.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));
			answerMap.put(String.valueOf(index), tag);
		}else{
		    checkBox.setTextColor(ResourcesUtils.getColor(R.color.black));
			Integer drawableId = MainApplication.getInstance().getResources()
	        		.getIdentifier(DEFAULT_NAME + (index + 1), null, null);
			checkBox.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));
	        answerMap.remove(String.valueOf(index));
		}
	}
	
	/**
	 * The option id here comes from getItemOptionId. Every row starts with the default drawable
	 * numbered index + 1 before showUserAnswer may recolour it.
	 */
	private View getMultipleOption(ExamItemOption examItemOption, final int index ,boolean isAnswer) {
		final String itemOptionId = examItemOption.getItemOptionId();
		View view = inflater.inflate(R.layout.exam_multiple_selection_option, null);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.exam_multiple_selection_option);
		checkBox.setEnabled(true);
		checkBox.setText(examItemOption.getContent());
		checkBox.setTag(itemOptionId);
		Integer drawableId = MainApplication.getInstance().getResources()
					.getIdentifier(DEFAULT_NAME + (index + 1), null, null);
		checkBox.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));
		showUserAnswer(checkBox, itemOptionId, index,isAnswer);
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果一次回答已完成不再能回去修改答案
				if(StringUtils.isNotEmpty(examItem.getUserAnswer())&&examItem.getIsDone()) {
					return;
				}
				checkBoxClick(v, index);
				// confirmBtn exists only after getAnalysis has run, which happens in answer mode.
				// The first toggle enables it.
				if (confirmBtn != null) {
					confirmBtn.setEnabled(true);
				}
			}
		});
		loadItemAttachment(view,examItemOption);	
		return view;
	}
			
	private void loadItemAttachment(View view,ExamItemOption examItemOption) {
	    LinearLayout attachLayout = (LinearLayout) view.findViewById(R.id.ems_multiple_option_attachment_layout);
	    List<ExamAttachment> atts = examItemOption.getAttachments();
	    ExamUtils.showAttachments(activity, atts, attachLayout);
	      }
	
	/**
	 * flag is the isAnswer mode. In review mode (false) every option whose id occurs in the
	 * correct-answer string is drawn green. In answer mode with saved answers, each saved id is
	 * checked and redrawn, and isCheck and answerMap are refilled so a later click toggles it off
	 * correctly and getUserAnswers reproduces it.
	 */
	private void showUserAnswer( CheckBox checkBox ,String itemOptionId ,int key  ,boolean flag ) {
		if (userAnswers == null && flag) {
			return;
		}
		if(!flag) {
			// contains is a substring test on the whole answer string; e.g. answer "x,z" marks
			// options "x" and "z".
			if (examItem.getAnswer().contains(itemOptionId)) {
				 Integer drawableId = 0;
	            checkBox.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
	            drawableId = MainApplication.getInstance().getResources()
			        .getIdentifier(CHANGE_NAME + (key + 1), null, null);
	            checkBox.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));
			}
			return;
		}
		
		for(int i =0 ; i < userAnswers.length; i++) {
			if (userAnswers[i].equals(itemOptionId)) {
				checkBox.setChecked(true);
				Integer drawableId = 0;
	            // Red only when the saved id is not in the correct answer and the item is done.
	            // Before confirmation, saved choices show green like live selections.
	            if (!examItem.getAnswer().contains(userAnswers[i]) && examItem.getIsDone()) {
				    checkBox.setTextColor(ResourcesUtils.getColor(R.color.red));
					drawableId = MainApplication.getInstance().getResources()
						.getIdentifier(ERRORT_NAME + (key + 1), null, null);
				}else {
				    checkBox.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
					drawableId = MainApplication.getInstance().getResources()
						.getIdentifier(CHANGE_NAME + (key + 1), null, null);
	            }
				checkBox.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));
	            //二次初始化复选框
				isCheck[key] = true;
				answerMap.put(String.valueOf(key), checkBox.getTag().toString());
				}
		}	
	}
	
	  /**
	   * The analysis panel, with its confirm button, is appended after the last row only in answer
	   * mode.
	   */
	  @Override
	  public void addOption(boolean isAnswer) {
    	for(int i=0; i< optionCount; i++) {   
    			addView(getMultipleOption(itemOptions.get(i), i,isAnswer), OPTION_LP);
    			//最后一个添加解析与确定按钮
    			if(i == optionCount -1 && isAnswer) {
    				addView(getAnalysis(), OPTION_LP);
			}
		}
	}
	
	/**
	 * An unanswered, not-done item gets a visible but disabled confirm button. Otherwise the
	 * analysis is shown at once and the button keeps the layout's own visibility.
	 */
	public View getAnalysis() {
	    View view = inflater.inflate(R.layout.race_library_option_analysis_layout, null);
        analysisLayout = (LinearLayout) view.findViewById(R.id.race_library_question_analysis_layout);
        confirmBtn = (Button) view.findViewById(R.id.race_library_confirm_answer_btn);
        if (StringUtils.isEmpty(examItem.getUserAnswer()) && !examItem.getIsDone()) {
            confirmBtn.setEnabled(false);
            confirmBtn.setVisibility(View.VISIBLE);
        } else {
            analysisLayout.setVisibility(View.VISIBLE);
        }
        // Commits the selection. The item is marked done and counted, so later clicks are blocked
        // by the check in getMultipleOption.
        confirmBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmBtn.setVisibility(View.GONE);
                analysisLayout.setVisibility(View.VISIBLE);
                examItem.setUserAnswer(getUserAnswers());
                examItem.setIsDone(true);
                examItem.setThisCount(true);
                boolean isCorrect = ExerciseUtil.isCorrectAnswer(examItem);
                callBack.setCorrect(isCorrect);
            }
        });

        TextView textView = (TextView) view.findViewById(R.id.race_library_question_analysis);
        String analysis = "";
        if (!StringUtils.isNotEmpty(examItem.getQuestionAnalyze())) {
            analysis = "暂无";
        } else {
            analysis = examItem.getQuestionAnalyze();
        }
        // The span starts after the 5-character prefix "官方解读：", so only the analysis text is
        // coloured black.
        SpannableString spanString = new SpannableString("官方解读：" + analysis);
        spanString.setSpan(new ForegroundColorSpan(ResourcesUtils.getColor(R.color.black)), 5, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
        return view;
    }
	
    @Override
    public String getUserAnswer() {
		return getUserAnswers();
	}
	
	/**
	 * Walks indices 0..optionCount-1 and appends each selected id followed by a comma; e.g.
	 * indices 0 and 2 give "x,z,". That string is passed to cutLastSubContent with the separator.
	 * With no selection the string is "".
	 */
	private String getUserAnswers() {
		String answer = "" ;
		for(int i = 0 ; i < optionCount ; i++) {
			String itemOptionId = answerMap.get(String.valueOf(i));
			if(itemOptionId != null) {
				answer += itemOptionId;
				answer += ",";
			}
		}
		return StringUtils.cutLastSubContent(answer, ",");
	}



}
