/*
 * Renders a multiple-choice question as one CheckBox row per option, tracking picks by option
 * position and producing a comma-joined answer of option ids. In review mode (viewModel true) rows
 * restore any stored answer in green or red, and an analysis panel with a confirm button is
 * appended; confirming writes the answer onto the ExamItem, marks it done and reports correctness
 * through callBack. With viewModel false the rows instead show the correct options in green.
 * isCheck and answerMap are shared by restoring, click handling and answer output, so all three
 * must use the same zero-based positions.
 */
package com.galmetra.android.defaults.race.widget;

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
import com.galmetra.android.defaults.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多项选择题
 */
public class RaceMultipleSelectionOptions extends RaceExamBaseQuestionOptions{

    /**
     * Fully qualified resource-name prefixes: a one-based option number is appended and resolved
     * with getIdentifier, so option index 2 looks up exam_item_multiple_option_green_3, and
     * likewise for the default and red sets.
     */
    private static final String CHANGE_NAME = MainApplication.getInstance().getPackageName()
        + ":drawable/exam_item_multiple_option_green_";
    private static final String DEFAULT_NAME = MainApplication.getInstance()
        .getPackageName()
        + ":drawable/exam_item_multiple_option_default_";

    private static final String ERRORT_NAME = MainApplication.getInstance().getPackageName()
        + ":drawable/exam_item_multiple_option_red_";

    /**
     * Ids parsed from the stored answer, or null when the item has none; showUserAnswer uses that
     * null to skip restoring in review mode.
     */
    private String[] userAnswers = null;
    private boolean[] isCheck;
    /**
     * Maps an option position, as a decimal string, to that option's id; only checked positions
     * are present, and getUserAnswers joins exactly these.
     */
    private Map<String, String> answerMap;
    /**
     * Created only in getAnalysis, so it stays null when addOption runs with viewModel false.
     */
    private Button confirmBtn;
    private LinearLayout analysisLayout;
    
    public RaceMultipleSelectionOptions(Activity activity, List<ExamItemOption> items,ExamItem examItem) {
        super(activity,items,examItem);
        init();
    }
    
    public RaceMultipleSelectionOptions(Context context) {
        super(context);
    }

    /**
     * The constructor must run this before addOption, because showUserAnswer fills the map and
     * flags while rows are built; the Context-only constructor skips it and leaves them null.
     */
    private void init() {
        answerMap = new HashMap<String, String>();
        initCheck();
        initUserAnswer();
    }

    /**
     * 初始化选择按钮的状态
     */
    private void initCheck() {
        // Sized by optionCount so that index i lines up with itemOptions.get(i) in addOption.
        isCheck = new boolean[optionCount];
        for (int i = 0; i < optionCount; i++) {
            isCheck[i] = false;
        }
    }


    /**
     * 初始化用户答案
     */
    private void initUserAnswer() {
        String answer = examItem.getUserAnswer();
        if (answer != null) {
            // A stored value such as "A1,A3" becomes {"A1","A3"}, one id per entry, and
            // showUserAnswer later matches these by exact equality.
            userAnswers = answer.split(",");
        }
    }

    /**
     * 添加题目选项
     */
    @Override
    public void addOption(boolean viewModel) {
        for (int i = 0; i < optionCount; i++) {
            addView(getMultipleOption(itemOptions.get(i),i,viewModel), OPTION_LP);
            // The analysis panel goes after the last row and only in review mode; with no options,
            // nothing is appended.
            if(i==optionCount-1 && viewModel){
                addView(getAnalysis(),OPTION_LP);
            }
        }
    }
    
    
    public View getAnalysis() {
        View itemView = inflater.inflate(R.layout.race_library_option_analysis_layout, null);
        analysisLayout = (LinearLayout) itemView.findViewById(R.id.race_library_question_analysis_layout);
        confirmBtn = (Button)itemView.findViewById(R.id.race_library_confirm_answer_btn);
        // A fresh item with no answer gets a visible but disabled confirm button, which the first
        // checkbox click enables; an answered or done item shows the analysis directly.
        if(StringUtils.isEmpty(examItem.getUserAnswer()) && !examItem.getIsDone()){
            confirmBtn.setEnabled(false);
            confirmBtn.setVisibility(View.VISIBLE);
        }else{
            analysisLayout.setVisibility(View.VISIBLE);
        }
        confirmBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Confirming reveals the analysis, then stores the joined answer and sets done and
                // counted before ExerciseUtil judges the item, so the check sees the new answer.
                confirmBtn.setVisibility(View.GONE);
                analysisLayout.setVisibility(View.VISIBLE);
                examItem.setUserAnswer(getUserAnswers());
                examItem.setIsDone(true);
                examItem.setThisCount(true);
                boolean isCorrect = ExerciseUtil.isCorrectAnswer(examItem);
                callBack.setCorrect(isCorrect);
            }
        });
        TextView analysisText = (TextView)itemView.findViewById(R.id.race_library_question_analysis);
        
        String analysis = "暂无";
        if(StringUtils.isNotEmpty(examItem.getQuestionAnalyze())){
            analysis = examItem.getQuestionAnalyze();
        }
        SpannableString spannableString = new SpannableString("官方解读："+analysis);
        // Index 5 skips the five-character label, so only the analysis text after it is colored
        // black.
        spannableString.setSpan(new ForegroundColorSpan(ResourcesUtils.getColor(R.color.black)), 5, spannableString.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        analysisText.setText(spannableString);
       
        return itemView;
    }
    /**
     * 用户回答输出
     * 
     * @return 以逗号分隔的已选选项ID
     */
    private String getUserAnswers() {
        String ans = "";
        String itemId = null;
        // Walking positions from 0 to optionCount-1 puts ids in option order, not click order:
        // picks at positions 2 then 0 with ids B3 and B1 build "B1,B3," before the trailing
        // separator is handed to cutLastSubContent.
        for (int i = 0; i < optionCount; i++) {
            itemId = answerMap.get(String.valueOf(i));
            if (itemId != null) {
                ans = ans + itemId;
                ans = ans + ",";
            }
        }

        return StringUtils.cutLastSubContent(ans, ",");
    }


    /**
     * 多项选择题选项，并做好颜色和answerMap记录显示
     * 
     * @param item
     * @param i
     * @param viewModel
     * @return
     */
    private View getMultipleOption(ExamItemOption item, final int i,boolean viewModel) {
        final String itemId = item.getItemOptionId();
         View itemView = inflater.inflate(R.layout.exam_multiple_selection_option,null);
         final CheckBox option = (CheckBox)itemView.findViewById(R.id.exam_multiple_selection_option);        
        option.setEnabled(true);
        option.setText(item.getContent());
        option.setTag(itemId);
        // Each row starts with its numbered default drawable, which showUserAnswer may replace
        // right after.
        Integer idFlag = MainApplication.getInstance().getResources()
                .getIdentifier(DEFAULT_NAME + (i+1), null, null);
        option.setButtonDrawable(ResourcesUtils.getDrawable(idFlag));        
        showUserAnswer(option, itemId, i, viewModel);
        option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps change the selection while the item has no stored answer or is not done;
                // once confirm sets both, further taps leave isCheck and answerMap unchanged.
                if (!StringUtils.isNotEmpty(examItem.getUserAnswer()) || !examItem.getIsDone()) { 
                    checkBoxClick(v, i);
                    // This is null when the analysis panel was not built, as outside review mode.
                    if (confirmBtn != null) {
                        confirmBtn.setEnabled(true);
                    }
                }
            }
        });
        loadItemAttachment(itemView,item);
        return itemView;
    } 
    
    
    private void loadItemAttachment(View itemView, ExamItemOption itemOption){
        LinearLayout attachmentLayout = (LinearLayout) itemView.findViewById(R.id.ems_multiple_option_attachment_layout);
        List<ExamAttachment> attachments = itemOption.getAttachments();
        ExamUtil.loadAttachment(activity, attachments, attachmentLayout);
    }
   

    /**
     * 记录用户选择的答案
     * 
     * @param view
     * @param i
     */
    private void checkBoxClick(View view, int i) {
        CheckBox currentBtn = ((CheckBox) view);
        String optionId = ((CheckBox) view).getTag().toString();
        // Flipping the flag keeps state in step with each tap: a checked position gets the green
        // drawable and its id in answerMap, while an unchecked one reverts to default and is
        // removed.
        isCheck[i] = !(isCheck[i]);
        if (isCheck[i]) {
            currentBtn.setTextColor(ResourcesUtils.getColor(R.color.grass_green));           
            Integer idFlag = MainApplication.getInstance().getResources().getIdentifier(CHANGE_NAME + (i+1),null,null);
            currentBtn.setButtonDrawable(ResourcesUtils.getDrawable(idFlag));            
            answerMap.put(String.valueOf(i), optionId);
        } else {
            currentBtn.setTextColor(ResourcesUtils.getColor(R.color.black));
            Integer idFlag = MainApplication.getInstance().getResources().getIdentifier(DEFAULT_NAME + (i+1),null,null);
            currentBtn.setButtonDrawable(ResourcesUtils.getDrawable(idFlag)); 
            answerMap.remove(String.valueOf(i));
        }
    }

    /**
     * 显示用户已选答案或正确答案
     * 
     * @param option
     * @param itemId
     */
    private void showUserAnswer(CheckBox option, final String itemId,int pos,boolean viewModel) {
        // Restoring runs in review mode only when a stored answer exists, and runs every time
        // outside review mode.
        if (userAnswers != null || !viewModel) {
            if (viewModel) {
                for (int j = 0; j < userAnswers.length; j++) {
                    // The match is by exact id, but the test below is a substring check on the
                    // correct-answer string, so a row turns red only when the item is done and
                    // that string does not contain this id; otherwise it turns green.
                    if (userAnswers[j].equals(itemId)) {
                        option.setChecked(true);
                        Integer idFlag = 0;
                        if((!examItem.getAnswer().contains(userAnswers[j]))&& examItem.getIsDone()){                            
                            option.setTextColor(ResourcesUtils.getColor(R.color.red));                            
                            idFlag = MainApplication.getInstance().getResources().getIdentifier(ERRORT_NAME + (pos+1),null,null);
                        }else{
                            option.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
                            idFlag = MainApplication.getInstance().getResources().getIdentifier(CHANGE_NAME + (pos+1),null,null);
                        }
                        option.setButtonDrawable(ResourcesUtils.getDrawable(idFlag));                        
                        // Restored picks are registered here so getUserAnswers returns them and a
                        // later tap unchecks them rather than checking them again.
                        isCheck[pos] = true;
                        answerMap.put(String.valueOf(pos), option.getTag().toString());
                    }
                }

            } else {
                // Outside review mode the stored answer is ignored, and every option whose id
                // occurs in the correct answer is shown green.
                if(examItem.getAnswer().contains(itemId)){
                    Integer idFlag = 0;
                    option.setTextColor(ResourcesUtils.getColor(R.color.grass_green));      
                    idFlag = MainApplication.getInstance().getResources().getIdentifier(CHANGE_NAME + (pos+1),null,null);
                    option.setButtonDrawable(ResourcesUtils.getDrawable(idFlag));     
                }
            }
        }
    }    

    
    @Override
    public String getUserAnswer() {
        return getUserAnswers();
    }
    
    public interface CallBack{
        public void setIndex(int index); 
    }


}
