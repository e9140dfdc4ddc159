/*
 * Lays out a true/false exam question. addOption replaces the option list with two fixed options
 * whose ids are "true" and "false", adds one radio row for each, then adds an analysis panel last.
 * When the view-mode flag is true the rows are enabled; the first tap records the answer on the
 * exam item, colours that row green or red, shows the analysis and reports the result through
 * callBack. When the item already has an answer, that row is pre-checked and coloured, and later
 * taps are ignored. When the flag is false the rows are disabled and the correct row is shown
 * green.
 */
package com.galmetra.android.defaults.race.widget;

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
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des:判断题考试布局
 */
public class RaceJudgmentOptions extends RaceExamBaseQuestionOptions {

    private LinearLayout analysisLayout;
    /**
     * Each prefix is completed with the 1-based row number and resolved by getIdentifier in its
     * full package:type/name form, so the type and package arguments can be null; row 0 uses the
     * prefix plus "1".
     */
    private static final String CHANGE_NAME = MainApplication.getInstance().getPackageName() + ":drawable/exam_item_option_green_";
    private static final String DEFAULT_NAME = MainApplication.getInstance().getPackageName() + ":drawable/exam_item_option_default_";
    private static final String ERROR_NAME = MainApplication.getInstance().getPackageName() + ":drawable/exam_item_option_red_";
    private String questionType = "";
    /**
     * A single-entry map under "LAST_OPTION_KEY" that holds the row getUserAnswer reads its tag
     * from.
     */
    private Map<String, RadioButton> lastOption;//最近选择的选项
    /**
     * Filled in row order by getJudgmentOption, so an index in this list equals the row position
     * used for icons.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();

    public RaceJudgmentOptions(Context context, String type, ExamItem examItem) {
        // The parent constructor has already cast the context to Activity and CallBack before the
        // type and item are stored.
        super(context);
        this.questionType = type;
        this.examItem = examItem;
        init();
    }

    private void init() {
        // Created in the constructor because getJudgmentOption writes to it during addOption.
        lastOption = new HashMap<>();
    }

    @Override
    public String getUserAnswer() {
        String answer = "";
        RadioButton lastOp = lastOption.get("LAST_OPTION_KEY");
        if (lastOp != null) {
            answer = lastOp.getTag().toString();
        }
        return answer;
    }

    @Override
    public void addOption(boolean viewModel) {
        //初始化考试题型
        setItemOptions(getJudgmentItems());

        //渲染选项
        for (int i = 0; i < optionCount; i++) {
            addView(getJudgmentOption(itemOptions.get(i), i,viewModel), OPTION_LP);
            if (i == optionCount - 1) {
                // Added right after the last row, so the panel sits below both options.
                addView(getAnalysis(viewModel), OPTION_LP);
            }
        }
    }

    /**
     * @description 初始化选项的解析
     */
    public View getAnalysis(boolean viewModel) {
        // The analysisLayout kept here is the one the tap handlers reveal; it is built after the
        // rows, but taps only happen once the view is shown.
        View view = inflater.inflate(R.layout.race_library_option_analysis_layout, null);
        analysisLayout = (LinearLayout) view.findViewById(R.id.race_library_question_analysis_layout);
        // At build time the panel is made visible only when the flag is true and the item already
        // holds an answer; otherwise it keeps the layout's default visibility.
        if(StringUtils.isNotEmpty(examItem.getUserAnswer()) && viewModel){
            analysisLayout.setVisibility(View.VISIBLE);
        }
        TextView analysisText = (TextView) view.findViewById(R.id.race_library_question_analysis);
        // An empty analysis falls back to the placeholder text.
        String analysis = StringUtils.isNotEmpty(examItem.getQuestionAnalyze()) ? examItem.getQuestionAnalyze() : "暂无";
        SpannableString questionAnalysis = new SpannableString("官方解读：" + analysis);
        // The span starts at 5, the length of the five-character label, so only the analysis text
        // is black and the label keeps the view's colour.
        questionAnalysis.setSpan(
                new ForegroundColorSpan(ResourcesUtils.getColor(R.color.black)),
                5,
                questionAnalysis.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        analysisText.setText(questionAnalysis);
        return view;
    }

    /**
     * @description 设置图片背景为默认
     */
    private void initBg() {
        // Every row goes back to black text and its default icon before the tapped row is
        // recoloured.
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setTextColor(ResourcesUtils.getColor(R.color.black));
            Integer resId = MainApplication.getInstance().getResources().getIdentifier(DEFAULT_NAME + (i + 1),null,null);
            radioButtons.get(i).setButtonDrawable(ResourcesUtils.getDrawable(resId));
        }
    }

    /**
     * @ description 设置选项的状态
     */
    public void setOptionState(View view, int position) {
        //对以前选择的图片背景设为默认
        initBg();
        RadioButton ro = (RadioButton) view;
        // The tag is the option id, "true" or "false", and it is compared with the item's answer
        // ignoring case.
        String userAnswer = ro.getTag().toString();
        //设置考题的状态
        examItem.setUserAnswer(userAnswer);
        examItem.setIsDone(true);
        examItem.setThisCount(true);
        if (userAnswer.equalsIgnoreCase(examItem.getAnswer())) {
            //如果单击的答案相同
            Integer resId = MainApplication.getInstance().getResources().getIdentifier(CHANGE_NAME + (position + 1),null,null);
            // radioButtons.get(position) is the tapped row itself, because rows are added in
            // position order.
            radioButtons.get(position).setTextColor(ResourcesUtils.getColor(R.color.grass_green));
            radioButtons.get(position).setButtonDrawable(ResourcesUtils.getDrawable(resId));
            ro.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
        } else {
            Integer resId = MainApplication.getInstance().getResources().getIdentifier(ERROR_NAME + (position + 1),null,null);
            radioButtons.get(position).setTextColor(ResourcesUtils.getColor(R.color.red));
            radioButtons.get(position).setButtonDrawable(ResourcesUtils.getDrawable(resId));
            ro.setTextColor(ResourcesUtils.getColor(R.color.red));
        }

        // The row is stored before the callback, so getUserAnswer already returns the new answer
        // inside setCorrect.
        lastOption.put("LAST_OPTION_KEY", ro);
        //回调设置结果状态
        if (userAnswer.equalsIgnoreCase(examItem.getAnswer())) {
            callBack.setCorrect(true);
        } else {
           callBack.setCorrect(false);
        }
    }


    /**
    * @description 获取判断题选项
    */
    private View getJudgmentOption(ExamItemOption item, final int position,boolean viewModel) {

        final String optionId = item.getItemId();
        View view = inflater.inflate(R.layout.exam_judgment_option, null);
        final RadioButton option = (RadioButton) view.findViewById(R.id.exam_judment_option);
        // Rows can only be tapped when the flag is true.
        option.setEnabled(viewModel);
        option.setText(item.getContent());
        option.setTag(optionId);
        option.setTextColor(ResourcesUtils.getColor(R.color.black));
        Integer resId = MainApplication.getInstance().getResources().getIdentifier(DEFAULT_NAME + (position + 1),null,null);
        option.setButtonDrawable(ResourcesUtils.getDrawable(resId));
        option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is handled only while the item has no answer, so the first choice sticks.
                if(!StringUtils.isNotEmpty(examItem.getUserAnswer())){
                    setOptionState(view, position);
                    analysisLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        radioButtons.add(option);

        //查看模式
        if (viewModel && optionId.equals(examItem.getUserAnswer())) {
            option.setChecked(true);
            Integer resId2 = 0;//符合条件的图片id
            if (examItem.getUserAnswer().equalsIgnoreCase(examItem.getAnswer())) {
                option.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
                resId2 = MainApplication.getInstance().getResources().getIdentifier(CHANGE_NAME + (position + 1),null,null);
            } else {
                option.setTextColor(ResourcesUtils.getColor(R.color.red));
                resId2 = MainApplication.getInstance().getResources().getIdentifier(ERROR_NAME + (position + 1),null,null);
            }
            option.setButtonDrawable(ResourcesUtils.getDrawable(resId2));

            lastOption.put("LAST_OPTION_KEY", option);
        }

        //单击对比模式
        if (!viewModel) {
            Integer resId2 = 0;//符合条件的图片id
            if (optionId.equalsIgnoreCase(examItem.getAnswer())) {
                option.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
                resId2 = MainApplication.getInstance().getResources().getIdentifier(CHANGE_NAME + (position + 1),null,null);
            } else {
                option.setTextColor(ResourcesUtils.getColor(R.color.black));
                resId2 = MainApplication.getInstance().getResources().getIdentifier(DEFAULT_NAME + (position + 1),null,null);
            }
            option.setButtonDrawable(ResourcesUtils.getDrawable(resId2));
            lastOption.put("LAST_OPTION_KEY", option);
        }
        return view;
    }


    /**
     * @description 初始化判断题的选项
     */
    private List<ExamItemOption> getJudgmentItems() {
        // Ids come from Boolean.toString, "true" then "false", so the right option is always row 1
        // and uses icon number 1.
        List<ExamItemOption> options = new ArrayList<>();
        ExamItemOption right = new ExamItemOption();
        right.setItemId(Boolean.TRUE.toString());
        String content = ResourcesUtils.getString(R.string.ems_question_right);
        right.setContent(content);
        options.add(right);
        ExamItemOption wrong = new ExamItemOption();
        wrong.setItemId(Boolean.FALSE.toString());
        String wrongcontent = ResourcesUtils.getString(R.string.ems_question_wrong);
        wrong.setContent(wrongcontent);
        options.add(wrong);
        return  options;
    }



}
