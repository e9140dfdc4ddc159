/*
 * Renders a true/false question as two radio buttons whose text colour and numbered button
 * drawable show right or wrong, followed by an analysis panel. addOption hands two built-in
 * options to setItemOptions, builds one row per option with getJudgmentOption and appends the
 * analysis view after the last row. A click goes to setOptionState, which resets every button,
 * writes the chosen tag into examItem and reports correctness to callBack. lastOption holds the
 * button whose tag getUserAnswer returns, and init must create it before any row is built.
 */
package com.galmetra.android.defaults.activity.race.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaceJudgmentOptions extends RaceExamBaseQuestionOptions{

    /**
     * Resource name prefix for getIdentifier; the 1-based option number is appended, so option
     * index 0 resolves to "...exam_item_option_green_1". Green marks a correct choice.
     */
    private static final String CHANGE_NAME = MainApplication.getInstance()
        .getPackageName() + ":drawable/exam_item_option_green_";
    
    //判断题默认样式路径
    private static final String DEFAULT_NAME =  MainApplication.getInstance()
        .getPackageName() + ":drawable/exam_item_option_default_";
    
    //判断题回答错误路径
    private static final String ERROR_NAME =  MainApplication.getInstance()
        .getPackageName() + ":drawable/exam_item_option_red_"; 
    
    private String questionType = "";
    
    /**
     * Buttons in creation order, so list index i is option i; initBg and setOptionState look
     * buttons up by this index.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    
    private LinearLayout  analysisLayout;

    /**
     * 缓存上一次点击的选项
     */
    private Map<String, RadioButton> lastOption;
    
    public RaceJudgmentOptions(Context context,String questionType ,ExamItem examItem) {
        super(context);
        this.questionType = questionType;
        this.examItem = examItem;
        init();
    }

    /**
     * Always returns two options in this order: "true" (index 0), then "false" (index 1), taken
     * from Boolean.toString. The stored answers are compared against these tags.
     */
    private List<ExamItemOption> getJudgmentItems() {
        List<ExamItemOption> examOptions = new ArrayList<ExamItemOption>();
        ExamItemOption rightOption = new ExamItemOption();
        rightOption.setItemId(Boolean.TRUE.toString());
        rightOption.setContent(ResourcesUtils.getString(R.string.ems_question_right));
        examOptions.add(rightOption);
        ExamItemOption wrongOption = new ExamItemOption();
        wrongOption.setItemId(Boolean.FALSE.toString());
        wrongOption.setContent(ResourcesUtils.getString(R.string.ems_question_wrong));
        examOptions.add(wrongOption);
        return examOptions;
    }

    /**
     * isAnswer picks the mode. When true the button is enabled and a saved user answer is redrawn
     * green or red. When false the button is disabled and only the correct option is drawn green.
     * The listener closes over index so the click handler knows which drawable number to use.
     */
    private View getJudgmentOption(ExamItemOption examoption, final int index, boolean isAnswer) {

        final String itemOptionId = examoption.getItemId();
        View view = inflater.inflate(R.layout.exam_judgment_option, null);
        final RadioButton radioButton = (RadioButton) view.findViewById(R.id.exam_judment_option);
        radioButton.setEnabled(isAnswer);
        radioButton.setText(examoption.getContent());
        radioButton.setTag(itemOptionId);
        radioButton.setTextColor(ResourcesUtils.getColor(R.color.black));
        // Every row starts with the default drawable; e.g. index 1 resolves DEFAULT_NAME + "2".
        // The branches below may replace it.
        Integer optionId = MainApplication.getInstance().getResources()
            .getIdentifier(DEFAULT_NAME + (index + 1), null, null);
        radioButton.setButtonDrawable(ResourcesUtils.getDrawable(optionId));
        radioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	//判断回答进行的状态
                if(StringUtils.isNotEmpty(examItem.getUserAnswer())) {
                    return;
                }
                setOptionState(v,index);
                // analysisLayout is only assigned in getAnalysis, which addOption calls after the
                // last row, so clicks depend on addOption having finished.
                analysisLayout.setVisibility(View.VISIBLE);
            }
        });

        radioButtons.add(radioButton);
        if(isAnswer) {
            // Restores an earlier answer. The tag match is case-sensitive, but the check against
            // the correct answer below ignores case.
            if (itemOptionId.equals(examItem.getUserAnswer())){
                radioButton.setChecked(true);
                Integer drawableId = 0;
                if (examItem.getUserAnswer().equalsIgnoreCase(examItem.getAnswer())) {
                        radioButton.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
                    drawableId = MainApplication.getInstance().getResources()
                        .getIdentifier(CHANGE_NAME + (index + 1), null, null);
                } else {
                    radioButton.setTextColor(ResourcesUtils.getColor(R.color.red));
                    drawableId = MainApplication.getInstance().getResources()
                        .getIdentifier(ERROR_NAME + (index + 1), null, null);
                }
                radioButton.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));
                // Records the restored choice so getUserAnswer returns it without a new click.
                lastOption.put("LAST_OPTION_KEY",radioButton);
            }
        }
        // Review mode. Each row is put into lastOption in turn, so after both rows are built it
        // holds the second ("false") button.
        if (!isAnswer) {
        	Integer drawableId = 0;
            if (itemOptionId.equalsIgnoreCase(examItem.getAnswer())) {
            	radioButton.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
            	drawableId = MainApplication.getInstance().getResources()
    		        .getIdentifier(CHANGE_NAME + (index + 1), null, null);
            } else {
            	radioButton.setTextColor(ResourcesUtils.getColor(R.color.black));
            	drawableId = MainApplication.getInstance().getResources()
        		        .getIdentifier(DEFAULT_NAME + (index + 1), null, null);
            }
            radioButton.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));
        	lastOption.put("LAST_OPTION_KEY",radioButton);
        }
        return view;
    }
    
    /**
     * Must run in the constructor before addOption, because getJudgmentOption writes into
     * lastOption.
     */
    private void init() {
        lastOption = new HashMap<>();
    }
    

    /**
     * Clears any earlier green or red. Every button goes back to black text and to the default
     * drawable for its list position (i + 1).
     */
    private void initBg() {
        for(int i =0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setTextColor(ResourcesUtils.getColor(R.color.black));//还原字体颜色
            Integer drawableId = MainApplication.getInstance().getResources()
                .getIdentifier(DEFAULT_NAME + (i + 1), null, null);
            radioButtons.get(i).setButtonDrawable(ResourcesUtils.getDrawable(drawableId));
        }
    }

    /**
     * Adds one row per item option. Because of getJudgmentItems, that means the "true" row and
     * then the "false" row.
     */
    @Override
    public void addOption(boolean isAnswer) {
        setItemOptions(getJudgmentItems());
        for(int i=0; i < optionCount; i++) {
            addView(getJudgmentOption(itemOptions.get(i),i,isAnswer),OPTION_LP);        
            // The analysis panel is added exactly once, after the final option row.
            if(i == optionCount - 1 ) {
                addView(getAnalysis(isAnswer),OPTION_LP);
            }
        }
    }

    /**
     * The panel is made visible here only if the user has already answered and the view is in
     * answer mode. Otherwise the first click reveals it.
     */
    public View getAnalysis(boolean isAnswer) {
        View view = inflater.inflate(R.layout.race_library_option_analysis_layout, null);
        analysisLayout = (LinearLayout) view.findViewById(R.id.race_library_question_analysis_layout);
        if (StringUtils.isNotEmpty(examItem.getUserAnswer()) && isAnswer) {
            analysisLayout.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) view.findViewById(R.id.race_library_question_analysis);
        String analysis = "";
        // An empty or missing analysis falls back to the placeholder text.
        if (!StringUtils.isNotEmpty(examItem.getQuestionAnalyze())) {
            analysis = "暂无";
        } else {
            analysis = examItem.getQuestionAnalyze();
        }
        SpannableString spanString = new SpannableString("官方解读：" + analysis);
        // The span starts at 5, the length of the prefix "官方解读：", so only the analysis text after
        // the prefix is coloured black.
        spanString.setSpan(new ForegroundColorSpan(ResourcesUtils.getColor(R.color.black)), 5, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
        return view;
    }

    /**
     * Returns the tag ("true" or "false") of the button held in lastOption, or "" when nothing has
     * been chosen or restored.
     */
    @Override
    public String getUserAnswer() {
        RadioButton button = lastOption.get("LAST_OPTION_KEY");
        if(button == null) {
            return "";
        }
        return button.getTag().toString();
    }

    /**
     * v is the clicked button and position is its index, so radioButtons.get(position) is the same
     * button. All buttons are reset first, then only the chosen one is coloured. The item is
     * marked done and counted before the result goes to callBack.
     */
    public void setOptionState(View v , int position){
    	//初始化背景
        initBg();
        RadioButton radioButton = (RadioButton)v;
        String tag = radioButton.getTag().toString();
        examItem.setUserAnswer(tag);
        examItem.setIsDone(true);
        examItem.setThisCount(true);
        Integer drawableId = 0;
        // Comparison ignores case. For example, tag "false" against answer "FALSE" counts as
        // correct and uses CHANGE_NAME + (position + 1).
        if (tag.equalsIgnoreCase(examItem.getAnswer())) {
            drawableId = MainApplication.getInstance().getResources()
                .getIdentifier(CHANGE_NAME + (position + 1), null, null);
            radioButtons.get(position).setTextColor(ResourcesUtils.getColor(R.color.grass_green));
            radioButtons.get(position).setButtonDrawable(ResourcesUtils.getDrawable(drawableId));
            radioButton.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
        } else {
            drawableId = MainApplication.getInstance().getResources()
                .getIdentifier(ERROR_NAME + (position + 1), null, null);
            radioButtons.get(position).setTextColor(ResourcesUtils.getColor(R.color.red));
            radioButtons.get(position).setButtonDrawable(ResourcesUtils.getDrawable(drawableId));
            radioButton.setTextColor(ResourcesUtils.getColor(R.color.red));
        }
        lastOption.put("LAST_OPTION_KEY", radioButton);
        // Reports the same comparison result to the host through callBack.
        if (tag.equalsIgnoreCase(examItem.getAnswer())) {
            callBack.setCorrect(true);
        } else {
            callBack.setCorrect(false);
        }

    }
}
