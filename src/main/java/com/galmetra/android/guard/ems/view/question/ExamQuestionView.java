/*
 * Builds one exam question as a vertical view: construction loads the question's options and its
 * stored result record from ExamLocalStore, render inflates the question template and fills in the
 * title, an option widget and the answer-and-analysis panel, and saveAnswer writes the chosen
 * answer, correctness, score and flags back to the store. The option widget is picked from the
 * item's type string and kept in optionsView for saveAnswer, so render has to run before
 * saveAnswer has anything to save. What render shows depends on its edit flag, the ViewAnswerType
 * and whether the stored result counts as correct.
 */
package com.galmetra.android.guard.ems.view.question;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.activity.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.race.ui.RaceSimulatedExamActivity;
import com.galmetra.android.guard.ems.enums.ViewAnswerType;
import com.galmetra.android.guard.ems.ui.ExamPaperActivity;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.character.StringUtils;

import exam.local.ExamLocalStore;
import app.exam.util.ExamUtils;

import java.util.List;

public class ExamQuestionView extends LinearLayout {

    public ExamItem examItem;
    ExamLocalStore dataRepository;
    private Activity activity;
    private LayoutInflater inflater;
    private View contentView;
    /**
     * Options looked up with the exam-id prefix stripped from the item id, see loadData.
     */
    List<ExamItemOption> itemOptions;
    /**
     * Either the stored record or a new one, and after loadData it always carries this item's and
     * this exam's ids.
     */
    ExamResultDetail resultDetail;
    /**
     * Zero-based position of the question, shown to the user as index + 1.
     */
    private int index;
    ExamBaseQuestionOptions optionsView;
    /**
     * Set from the constructor's viewAble flag; when false, saveAnswer does nothing and a stored
     * wrong answer is shown in red.
     */
    boolean answerEditable;

    public ExamQuestionView(Context context) {
        super(context);
    }

    /**
     * loadData must come first because it sets the inflater that render uses.
     */
    private void init() {
        loadData();
        setupLayout();
    }

    private void loadData() {
        inflater = activity.getLayoutInflater();
        dataRepository = new ExamLocalStore();
        String queryKey = examItem.getItemId();
        // If the item id starts with the exam id, options are queried without that prefix: exam
        // "E1" and item "E1Q7" give key "Q7", while item "Q7" is used as is. The result record
        // below is still queried with the full item id.
        if(examItem.getItemId().startsWith(examItem.getExamId())){
            queryKey = examItem.getItemId().substring(examItem.getExamId().length(),examItem.getItemId().length());
        }
        itemOptions = ExamLocalStore.queryExamItemOptions(queryKey);
        resultDetail = ExamLocalStore.queryExamResultDetail(examItem.getExamId(), examItem.getItemId());
        // With no stored record a fresh one is used, so the binds and saveAnswer always have a
        // record to read and fill.
        if (resultDetail == null) {
            resultDetail = new ExamResultDetail();
        }
        resultDetail.setItemId(examItem.getItemId());
        resultDetail.setExamId(examItem.getExamId());
    }

    private void bindTitle() {
        TextView txtTitle = (TextView) contentView.findViewById(R.id.ems_question_title);
        // Index 0 shows as "1. " followed by the item name.
        txtTitle.setText((index + 1) + ". " + examItem.getItemName());
        bindItemAttachments();
    }

    private void bindAnalysisAttachments() {
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.ems_answer_attachment_layout);
        List<ExamAttachment> attachments = ExamLocalStore.queryAttachmentsByObjectAndType(examItem.getItemId(), "ANALYZE");
        ExamUtils.showAttachments(activity, attachments, layout);
    }

    private void bindItemAttachments() {
        LinearLayout layout = (LinearLayout) contentView
                .findViewById(R.id.ems_question_attachment_layout);
        List<ExamAttachment> attachments = ExamLocalStore.queryAttachmentsByObjectAndType(examItem.getItemId(), "ITEM");
        ExamUtils.showAttachments(activity, attachments, layout);
    }

    private void setupLayout() {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setOrientation(VERTICAL);
    }

    /**
     * The answer line uses the reference-answer wording for subjective types and the plain answer
     * wording otherwise, both built from getLocalAnswer. It is red only when answers are not
     * editable and the stored result is not correct, and green in every other case. The analysis
     * block is hidden whenever the analysis text is empty, whatever visibility was passed in.
     */
    private void setAnswerAndAnalysisStatus(int visibility) {
        TextView txtAnswer = (TextView) contentView.findViewById(R.id.ems_question_answer);
        //如果是简答题显示参考答案
        if (ExamUtils.isSubjectiveType(resultDetail.getItemType())) {
            txtAnswer.setText(ResourcesUtils.getString(R.string.ems_reference_answer, resultDetail.getLocalAnswer()));
        } else {
            txtAnswer.setText(ResourcesUtils.getString(R.string.ems_question_answer, resultDetail.getLocalAnswer()));
        }
        txtAnswer.setVisibility(visibility);
        if(!answerEditable && !ExamUtils.isResultCorrect(resultDetail)){
            txtAnswer.setTextColor(ResourcesUtils.getColor(com.hx.huanxin.R.color.red));
        }else{
            txtAnswer.setTextColor(ResourcesUtils.getColor(com.galmetra.android.mc.R.color.grass_green));
        }

        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.ems_question_analysis_layout);
        layout.setVisibility(visibility);
        String analysis = examItem.getQuestionAnalyze();

        if (StringUtils.isEmpty(analysis)) {
            layout.setVisibility(View.GONE);
        } else {
            TextView txtAnalysis = (TextView) contentView
                    .findViewById(R.id.ems_question_analysis);
            txtAnalysis.setText(analysis);
            bindAnalysisAttachments();
        }
    }

    public void render(boolean canEdit, ViewAnswerType viewAnswerType) {
        // The template is inflated without a parent and appended, and the bind steps after it look
        // up their views inside contentView, so they must follow this.
        contentView = inflater.inflate(R.layout.exam_question_templet, null);
        addView(contentView);
        bindTitle();
        bindOptions(canEdit, viewAnswerType);
        bindAnswerAndAnalysis(canEdit, viewAnswerType);
    }

    public ExamQuestionView(Activity activity, ExamItem examItem, int index, boolean viewAble) {
        super(activity);
        this.activity = activity;
        this.examItem = examItem;
        this.index = index;
        this.answerEditable = viewAble;
        init();
    }

    public void bindOptions(boolean canEdit, ViewAnswerType viewAnswerType) {
        //不可编辑且答对后不显示选项的情况下，不显示选项
        if (!canEdit && !canShowOptions(viewAnswerType)) {
            return;
        }
        String itemType = examItem.getItemType();
        LinearLayout layout = (LinearLayout) contentView
                .findViewById(R.id.ems_question_options_layout);
        // Types are compared ignoring case; FILL and QUESTIONS share the text-answer widget, and
        // JUDGMENT and ASCERTAIN share the judgment widget, which is given the type string.
        if ("SINGLE".equalsIgnoreCase(itemType)) {
            optionsView = new ExamSingleSelectionOptions(activity, itemOptions, resultDetail);
        } else if ("MULTIPLE".equalsIgnoreCase(itemType)) {
            optionsView = new ExamMultipleSelectionOptions(activity, itemOptions,
                    resultDetail);
        } else if ("FILL".equalsIgnoreCase(itemType) || "QUESTIONS".equalsIgnoreCase(itemType)) {
            optionsView = new ExamQuestionOption(activity, resultDetail);
        } else if ("JUDGMENT".equalsIgnoreCase(itemType) || "ASCERTAIN".equalsIgnoreCase(itemType)) {
            optionsView = new ExamJudgmentOptions(activity, itemType, resultDetail);
        }
        // For any other type string no widget is built here, so nothing is added.
        if (optionsView == null) {
            return;
        }
        // For single-choice questions this call is what builds the option rows, so it is needed
        // for any rows to appear.
        optionsView.setEditable(canEdit);
        layout.addView(optionsView);
    }

    private boolean canShowOptions(ViewAnswerType viewAnswerType) {
        // Returns false only for showRight or noRight together with a correct stored result.
        if ((ViewAnswerType.showRight.equals(viewAnswerType) || ViewAnswerType.noRight.equals(viewAnswerType)) && isRightAnswer()) {
            return false;
        }
        return true;
    }

    public void saveAnswer(int exitTime,boolean isPaper) {
        // Nothing is saved when no option widget was built or when the view was created with
        // viewAble false.
        if (optionsView == null || !answerEditable) {
            return;
        }
        String answer = optionsView.getUserAnswer();
        resultDetail.setItemUserAnswer(answer);
        resultDetail.setItemType(examItem.getItemType());
        // Subjective answers are saved as not right and their score is left as it was; objective
        // answers get the item's full score when correct and 0.0 otherwise.
        if (ExamUtils.isSubjectiveType(resultDetail.getItemType())) {
            resultDetail.setRightAnswer(false);
        } else {
            boolean isRightAnswer = ExamUtils.isAnswerCorrect(resultDetail, examItem);
            resultDetail.setRightAnswer(isRightAnswer);
            if (isRightAnswer) {
                resultDetail.setItemScore(examItem.getScore());
            } else {
                resultDetail.setItemScore(0.0);
            }
        }
        // isPaper picks whose static map supplies the undetermined flag, looked up by item id.
        if(isPaper){
            resultDetail.setUndetermined(ExamPaperActivity.undeterminedItems.get(resultDetail.getItemId()));
        }else {
            resultDetail.setUndetermined(RaceSimulatedExamActivity.checkMap.get(resultDetail.getItemId()));
        }
        // Zero or negative exit times are stored as 0: -5 becomes 0, 30 stays 30.
        resultDetail.setExitExamTime(exitTime <=0?0:exitTime);
        ExamLocalStore.saveExamResultDetail(resultDetail);
    }

    private void bindAnswerAndAnalysis(boolean canEdit, ViewAnswerType viewAnswerType) {
        // 可编辑时不显示答案与解析
        if (canEdit) {
            return;
        }
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.ems_answer_and_analysis_layout);
        layout.setVisibility(View.VISIBLE);
        // allowAll always shows answer and analysis, showRight shows them only for a wrong answer,
        // and every other type, noRight included, hides the panel.
        if (ViewAnswerType.allowAll.equals(viewAnswerType)) {
            setAnswerAndAnalysisStatus(View.VISIBLE);
        } else if (ViewAnswerType.showRight.equals(viewAnswerType)) {
            if (isRightAnswer()) {
                layout.setVisibility(View.GONE);
            } else {
                setAnswerAndAnalysisStatus(View.VISIBLE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Correctness comes from ExamUtils applied to the result record, and it drives both
     * canShowOptions and bindAnswerAndAnalysis.
     */
    public boolean isRightAnswer() {
        return ExamUtils.isResultCorrect(resultDetail);
    }

}
