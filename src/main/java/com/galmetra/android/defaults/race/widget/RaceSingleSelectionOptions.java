/*
 * Renders a single-choice question as one RadioButton row per option, with the picked row held
 * under one key in lastOption. In review mode rows are enabled, and a stored answer is restored in
 * green or red. There, the first tap on an unanswered item records it on the ExamItem, colors it,
 * reveals the analysis and reports correctness through callBack; later taps are ignored because an
 * answer is then stored. Outside review mode rows are disabled and the correct option is shown
 * green, and getUserAnswer reads the id from the held button's tag.
 */
package com.galmetra.android.defaults.race.widget;

import android.app.Activity;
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
import com.galmetra.android.defaults.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选题
 */
public class RaceSingleSelectionOptions extends RaceExamBaseQuestionOptions{
    /**
     * Buttons are kept in option order, so radioButtons.get(i) is the row built from
     * itemOptions.get(i); setOptionState and initBg rely on this.
     */
    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
    /**
     * Resource-name prefixes: a one-based number is appended, so index 0 resolves
     * exam_item_option_default_1, and the same holds for the green and red sets.
     */
    private static final String CHANGE_NAME = MainApplication.getInstance().getPackageName()
        + ":drawable/exam_item_option_green_";
    private static final String DEFAULT_NAME = MainApplication.getInstance()
        .getPackageName()
        + ":drawable/exam_item_option_default_";

    private static final String ERROR_NAME = MainApplication.getInstance().getPackageName()
        + ":drawable/exam_item_option_red_";
    /**
     * Holds at most one entry, under LAST_OPTION_KEY: the button currently counted as the answer.
     */
    private Map<String,RadioButton> lastOption;
    /**
     * Assigned in getAnalysis and revealed by the row click handler, so addOption must have run
     * before any tap.
     */
    private LinearLayout analysisLayout;
    
    public RaceSingleSelectionOptions(Activity activity, List<ExamItemOption> items,ExamItem examItem) {
        super(activity,items,examItem);
        init();
    }
    
    public RaceSingleSelectionOptions(Context context) {
        super(context);
    }

    private void init() {
        lastOption = new HashMap<String, RadioButton>();
    }

    /**
     * 用户回答输出
     * 
     * @return 已选选项ID
     */
    @Override
    public String getUserAnswer() {
        // Returns an empty string when no button is held, otherwise the option id stored as that
        // button's tag.
        String ans = "";       
        RadioButton lastBtn = lastOption.get("LAST_OPTION_KEY");        
        if (lastBtn != null){         
            ans = lastBtn.getTag().toString();           
        }

        return ans;
    }

    /**
     * 添加题目选项
     */
    @Override
    public void addOption(boolean viewModel) {
        for (int i = 0; i < optionCount; i++) {            	
            addView(getSingleOption(itemOptions.get(i),i,viewModel), OPTION_LP);
            // Unlike the multiple-choice rows, the analysis panel is appended in both modes.
            if(i==optionCount-1){
                addView(getAnalysis(viewModel),OPTION_LP);
            }
        }
    }
    
    public View getAnalysis(boolean viewModel) {
        View itemView = inflater.inflate(R.layout.race_library_option_analysis_layout, null);
        analysisLayout = (LinearLayout) itemView.findViewById(R.id.race_library_question_analysis_layout);
        // Shown at once only when reviewing an item that already has an answer; otherwise it keeps
        // its layout visibility until a tap reveals it.
        if(StringUtils.isNotEmpty(examItem.getUserAnswer()) && viewModel){
            analysisLayout.setVisibility(View.VISIBLE);
        }
        TextView analysisText = (TextView)itemView.findViewById(R.id.race_library_question_analysis);
        String analysis = "暂无";
        if(StringUtils.isNotEmpty(examItem.getQuestionAnalyze())){
            analysis = examItem.getQuestionAnalyze();
        }
        SpannableString spannableString = new SpannableString("官方解读："+analysis);
        spannableString.setSpan(new ForegroundColorSpan(ResourcesUtils.getColor(R.color.black)), 5, spannableString.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        analysisText.setText(spannableString);
        return itemView;
    }

    /**
     * 单选题选项
     * 
     * @return
     */
    private View getSingleOption(ExamItemOption item, final int i,boolean viewModel) {
        final String itemId = item.getItemOptionId();
        View itemView = inflater.inflate(R.layout.exam_single_selection_option,null);
        final RadioButton option = (RadioButton)itemView.findViewById(R.id.exam_single_selection_option);       
        
        // Rows accept taps only in review mode.
        option.setEnabled(viewModel);
        option.setText(item.getContent());
        option.setTag(itemId);    
        
        option.setTextColor(ResourcesUtils.getColor(R.color.black));
        Integer idFlag = MainApplication.getInstance().getResources()
                .getIdentifier(DEFAULT_NAME + (i+1), null, null);
        option.setButtonDrawable(ResourcesUtils.getDrawable(idFlag));       
        
        // Restores a stored pick: the matching row is checked and becomes the held button. It is
        // green when it equals the correct answer ignoring case, red otherwise.
        if (viewModel &&itemId!=null && itemId.equals(examItem.getUserAnswer())) {
            Integer changeIdFlag = 0;
            option.setChecked(true);
            if(StringUtils.isNotEmpty(examItem.getUserAnswer()) && examItem.getAnswer().equalsIgnoreCase(examItem.getUserAnswer())){              
                option.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
                changeIdFlag = MainApplication.getInstance().getResources().getIdentifier(CHANGE_NAME + (i+1),null,null);
            }else{
                option.setTextColor(ResourcesUtils.getColor(R.color.red));
                changeIdFlag = MainApplication.getInstance().getResources().getIdentifier(ERROR_NAME + (i+1),null,null);
            }
            option.setButtonDrawable(ResourcesUtils.getDrawable(changeIdFlag));    
            lastOption.put("LAST_OPTION_KEY", option);
        }
        
         // Outside review mode every row is checked, the correct one green and the rest default,
         // and each overwrites the held button, so lastOption ends on the final row.
         if (!viewModel) {            
             Integer changeIdFlag = 0;
             option.setChecked(true);
                if(itemId.equalsIgnoreCase(examItem.getAnswer())){
                    option.setTextColor(ResourcesUtils.getColor(R.color.grass_green));                    
                    changeIdFlag = MainApplication.getInstance().getResources().getIdentifier(CHANGE_NAME + (i+1),null,null);
                }else{
                    option.setTextColor(ResourcesUtils.getColor(R.color.black));
                    changeIdFlag = MainApplication.getInstance().getResources().getIdentifier(DEFAULT_NAME + (i+1),null,null);
                }
                option.setButtonDrawable(ResourcesUtils.getDrawable(changeIdFlag));     
            lastOption.put("LAST_OPTION_KEY", option);
        }
         
          //单选题点击事件
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while the item has no stored answer; setOptionState stores one, so
                    // each item accepts a single pick.
                    if (!StringUtils.isNotEmpty(examItem.getUserAnswer())) {
                        setOptionState(i);
                        analysisLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

        radioButtons.add(option);
        
        //加载附件
        loadItemAttachment(itemView,item);
        
        return itemView;
    }
    
    private void loadItemAttachment(View itemView, ExamItemOption item){
        LinearLayout attachmentLayout = (LinearLayout) itemView.findViewById(R.id.ems_single_option_attachment_layout);
        List<ExamAttachment> attachments = item.getAttachments();
        ExamUtil.loadAttachment(activity, attachments, attachmentLayout);
    }

    /**
     * 记录所选选项并显示对错状态
     * 
     * @param i
     */
    private void setOptionState(int i) {
        // Clearing every row first leaves only the new pick colored.
        initBg();
        String selectItem = radioButtons.get(i).getTag().toString();
        // The item is updated before coloring and the callback, so anything reading it afterwards
        // sees the recorded answer.
        examItem.setUserAnswer(selectItem);
        examItem.setIsDone(true);
        examItem.setThisCount(true);
        
        if (selectItem.equalsIgnoreCase(examItem.getAnswer())) {  
            Integer idFlag = MainApplication.getInstance().getResources().getIdentifier(CHANGE_NAME + (i+1),null,null);
            radioButtons.get(i).setTextColor(ResourcesUtils.getColor(R.color.grass_green));
            radioButtons.get(i).setButtonDrawable(ResourcesUtils.getDrawable(idFlag));
        } else {
            Integer idFlag = MainApplication.getInstance().getResources().getIdentifier(ERROR_NAME + (i+1),null,null);            
            radioButtons.get(i).setTextColor(ResourcesUtils.getColor(R.color.red));
            radioButtons.get(i).setButtonDrawable(ResourcesUtils.getDrawable(idFlag));           
        }
        
        // The previous button is captured before being replaced; when it differs from the new one,
        // it is unchecked and turned black here so only one row stays checked.
        RadioButton lastBtn = lastOption.get("LAST_OPTION_KEY");
        lastOption.put("LAST_OPTION_KEY", radioButtons.get(i));
        // 如果两次是同样的按钮，则不取消其选中状态
        if (!radioButtons.get(i).equals(lastBtn)) {
            if (lastBtn != null){
                lastBtn.setChecked(false);
                lastBtn.setTextColor(ResourcesUtils.getColor(R.color.black));
            }
            lastOption.put("LAST_OPTION_KEY", radioButtons.get(i));            
        }
        
        //设置答案正确与否
        if (selectItem.equalsIgnoreCase(examItem.getAnswer())) {
            // Uses the same case-insensitive comparison as the coloring above, so the callback
            // agrees with the shown color.
            callBack.setCorrect(true);        
        }else{
            callBack.setCorrect(false);           
        }
    }

    /**
     * 重置所有选项为默认样式
     */
    private void initBg() {
        // Default drawables use j+1, so each row keeps its own number.
        for (int j = 0; j < radioButtons.size(); j++) {
            radioButtons.get(j).setTextColor(ResourcesUtils.getColor(R.color.black));   
            Integer idFlag = MainApplication.getInstance().getResources()
                    .getIdentifier(DEFAULT_NAME + (j+1), null, null);
            radioButtons.get(j).setButtonDrawable(ResourcesUtils.getDrawable(idFlag));
        }
    }
}
