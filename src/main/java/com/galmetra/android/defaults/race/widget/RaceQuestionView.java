/*
 * Builds the vertical page for one exam question: a template layout with a numbered title, the
 * question's attachments, and an options view chosen by item type. addTemplet must be called after
 * construction, since templetView is inflated only there and the other builders look up their
 * views inside it. saveUserAnswer later reads the selection back from the options view and, in
 * review mode, records pass or fail on the ExamItem.
 */
package com.galmetra.android.defaults.race.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.defaults.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.race.util.ExerciseUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

/**
 * 单道题目布局
 */
public class RaceQuestionView extends LinearLayout{

    private LayoutInflater inflater;
    private Activity activity;
    public ExamItem examItem;
    private int position;
    List<ExamItemOption> items;
    RaceExamBaseQuestionOptions optionsView;
    private View templetView;
    /**
     * Review flag from the constructor; saveUserAnswer reads this, while addTemplet takes its own
     * argument.
     */
    boolean mViewModel;
    int currentPage;

    public RaceQuestionView(Context context) {
        super(context);
    }

    public RaceQuestionView(Activity activity,ExamItem examItem,int position,boolean viewModel,int currentPage) {
        super(activity);
        this.activity = activity;
        this.examItem = examItem;
        this.position = position;     
        mViewModel = viewModel;
        this.currentPage = currentPage;
        init();
    }

    /**
     * Only prepares the inflater and the option list; no child views exist until addTemplet runs.
     */
    private void init() {
        initData();
        setAttribute();            
    }

    private void initData() {
        inflater = activity.getLayoutInflater();
        items = examItem.getItemOptions();    
    }

    private void setAttribute() {
        android.widget.LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
    }
    
    public void addTemplet(boolean viewModel){               
        templetView = inflater.inflate(R.layout.race_question_templet_layout, null);
        addView(templetView);
        initQuestionTitle();
        initQuestionOptions(viewModel);
        // The answer and analysis section is revealed only outside review mode.
        if(!viewModel){
            initAnalysis();        
        }    
        loadAnalysisAttachment();
    }

    private void initQuestionTitle() {
        TextView title = (TextView)templetView.findViewById(R.id.race_question_title);        
        // Numbering continues across pages: with currentPage 2 and position 0, the title reads
        // DOWN_LOAD_COUNT + 1, then ". " and the item name.
        title.setText((currentPage-1)*ExerciseConstants.DOWN_LOAD_COUNT+position+1+". "+examItem.getItemName());    
        loadQuestionAttachment();
    }

    private void loadQuestionAttachment() {     
        LinearLayout attachmentLayout = (LinearLayout) templetView.findViewById(R.id.race_question_attachment_layout);
        List<ExamAttachment> attachments = examItem.getAtachments();
        ExamUtil.loadAttachment(activity, attachments, attachmentLayout);
    }

    /**
     * 根据题目题型，调用不同的題目選項方法加载布局
     * 
     * @param viewModel
     */
    public void initQuestionOptions(boolean viewModel) {   
        String questionType = examItem.getItemType();
        LinearLayout llOptions = (LinearLayout) templetView.findViewById(R.id.race_question_options_layout);
        //竞赛页面不需要设置监听，只需跳入相应的选项就行
        if ("SINGLE".equalsIgnoreCase(questionType)) {
            // Type names are compared ignoring case; JUDGMENT and ASCERTAIN share one options
            // class, which receives the type string.
            optionsView = new RaceSingleSelectionOptions(activity, items, examItem);
                         
        } else if ("MULTIPLE".equalsIgnoreCase(questionType)) {
            optionsView = new RaceMultipleSelectionOptions(activity, items, examItem);
                         
        } else if ("JUDGMENT".equalsIgnoreCase(questionType)||"ASCERTAIN".equalsIgnoreCase(questionType)) {
            optionsView = new RaceJudgmentOptions(activity, questionType, examItem);                         
        }

        // An unknown type leaves optionsView null, so no options appear and saveUserAnswer later
        // does nothing.
        if(optionsView!=null){
            optionsView.addOption(viewModel);                      
            llOptions.addView(optionsView);            
        }
    } 
    
    
    private void initAnalysis() {
        LinearLayout answerAndAnalysisLayout = (LinearLayout)templetView.findViewById(R.id.race_answer_and_analysis_layout);
        answerAndAnalysisLayout.setVisibility(View.VISIBLE);    
        setAnalysisStatus(View.VISIBLE);    
        loadAnalysisAttachment();
    }

    /**
     * Styles the analysis like the options' panels: the five-character label, then the text in
     * black, with a placeholder when the item has none.
     */
    private void setAnalysisStatus(int showStatus) {
        LinearLayout analysisLayout = (LinearLayout)templetView.findViewById(R.id.race_question_analysis_layout);
        analysisLayout.setVisibility(showStatus);        
        String analysis = examItem.getQuestionAnalyze();        
        TextView analysisView = ((TextView)templetView.findViewById(R.id.race_question_analysis));
        String analysisStr = "暂无";
        if(StringUtils.isNotEmpty(analysis)){
            analysisStr = analysis;
        }      
        SpannableString spannableString = new SpannableString("官方解读："+analysisStr);

        spannableString.setSpan(new ForegroundColorSpan(ResourcesUtils.getColor(R.color.black)), 5, spannableString.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        analysisView.setText(spannableString);
        
      //attachment
        loadAnalysisAttachment();
    }    
    
    //解析的附件
    private void loadAnalysisAttachment(){
        // Fills the answer section with the item's own attachment list, the same list the title
        // area shows.
        LinearLayout attachmentLayout = (LinearLayout) templetView.findViewById(R.id.race_answer_attachment_layout);
        List<ExamAttachment> attachments = examItem.getAtachments();
        ExamUtil.loadAttachment(activity, attachments, attachmentLayout);
    }
    
    
    public void saveUserAnswer(){
        if(optionsView!=null){
            // Only review mode saves; the answer is copied onto the item only once it is marked
            // done, but pass or fail is recomputed either way from whatever answer the item holds.
            if(mViewModel){
                String answer = optionsView.getUserAnswer();            
                if(examItem.getIsDone()){
                    examItem.setUserAnswer(answer);
                }                
                boolean isCorrect = ExerciseUtil.isCorrectAnswer(examItem);
                examItem.setItemPass(isCorrect);
            }
        }
    }
       

}
