/*
 * Builds one exam question as a vertical layout. The constructor loads the question's options and
 * any saved user answer through ExamDao. addTemplet then inflates the template and fills in the
 * numbered title, an answer widget chosen by item type, and the answer/analysis section.
 * addTemplet must run before initQuestionOptions or saveUserAnswer, because templetView and
 * optionsView are only set there. saveUserAnswer reads the widget's answer back, scores objective
 * questions, and writes the result detail through ExamDao.
 */
package com.galmetra.android.defaults.ems.view.question;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.dao.ExamDao;
import com.galmetra.android.defaults.ems.enums.ViewAnswerType;
import com.galmetra.android.defaults.ems.ui.ExamPaperActivity;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.defaults.race.ui.RaceSimulatedExamActivity;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class ExamQuestionView extends LinearLayout {

    /**
     * Supplies the inflater and is handed to the option widgets and attachment loaders.
     */
    private Activity activity;

    public ExamItem examItem;

    private LayoutInflater inflater;

    ExamDao examDao;

    /**
     * Null until addTemplet inflates it; every findViewById in this class goes through it.
     */
    private View templetView;

    List<ExamItemOption> items;

    /**
     * Never null once initData has run. The same object is given to the option widget, and
     * saveUserAnswer writes into it before persisting.
     */
    ExamResultDetail examResultDetail;

    /**
     * Stays null when the item type matches no branch or the options are hidden; saveUserAnswer
     * then does nothing.
     */
    ExamBaseQuestionOptions optionsView;

    /**
     * When false, saveUserAnswer does nothing and a wrong answer is coloured red instead of green.
     */
    boolean mViewModel;

    private int position; // 试题所在界面的位置

    /**
     * This constructor skips init, so activity, examItem and the inflater stay unset.
     */
    public ExamQuestionView(Context context) {
        super(context);
    }

    public ExamQuestionView(Activity act, ExamItem examItem, int position, boolean viewModel) {

        super(act);

        this.activity = act;

        this.examItem = examItem;

        this.position = position;

        this.mViewModel = viewModel;

        // Must come after the assignments, because initData reads both activity and examItem.
        init();

    }

    private void init() {

        initData();

        setAttribute();

    }

    private void initData() {

        inflater = activity.getLayoutInflater();

        examDao = new ExamDao();

        String itemId;

        // The option lookup key drops the first examId.length() characters when the item id
        // starts with the exam id. For example, exam "E1" and item "E1Q7" give "Q7". Answers and
        // attachments still use the full item id.
        if (examItem.getItemId().startsWith(examItem.getExamId())) {

            itemId = examItem.getItemId().substring(examItem.getExamId().length(), examItem.getItemId().length());

        } else {

            itemId = examItem.getItemId();
        }

        items = ExamDao.getItemOptions(itemId);

        // When no answer is saved, an empty detail stands in. The ids below are set in either
        // case, so a later save is stored under this exam and item.
        examResultDetail = ExamDao.getUserAnswer(examItem.getExamId(), examItem.getItemId());

        if (examResultDetail == null) {

            examResultDetail = new ExamResultDetail();

        }

        examResultDetail.setItemId(examItem.getItemId());

        examResultDetail.setExamId(examItem.getExamId());

    }

    private void setAttribute() {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,

                ViewGroup.LayoutParams.FILL_PARENT);

        this.setLayoutParams(lp);

        this.setOrientation(LinearLayout.VERTICAL);

    }

    public void addTemplet(boolean isAnswer, ViewAnswerType viewAnswerType) {

        templetView = inflater.inflate(R.layout.exam_question_templet, null);

        this.addView(templetView);

        // Also loads the question's attachment images under the title.
        initQuestionTitle();

        initQuestionOptions(isAnswer, viewAnswerType);

        initAnalysis(isAnswer, viewAnswerType);

    }

    private void initQuestionTitle() {
        TextView tvTitle = (TextView) templetView.findViewById(R.id.ems_question_title);

        // Arithmetic runs before concatenation, so position 0 gives "1. " followed by the item
        // name.
        tvTitle.setText(position + 1 + ". " + examItem.getItemName());

        loadQuestionAttachment();
    }

    private void initAnalysis(boolean isAnswer, ViewAnswerType viewAnswerType) {
        // The section is only handled in review mode; while answering it keeps the template's
        // default visibility.
        if (!isAnswer) {
            LinearLayout answerAndAnalysisLayout = (LinearLayout)
                    templetView.findViewById(R.id.ems_answer_and_analysis_layout);
            answerAndAnalysisLayout.setVisibility(View.VISIBLE);

            if (ViewAnswerType.allowAll.equals(viewAnswerType)) {
                setAnswerAndAnalysisStatus(View.VISIBLE);
            } else if (ViewAnswerType.showRight.equals(viewAnswerType)) {
                // Under showRight, passed questions hide the section and only failed ones reveal
                // the answer and analysis.
                if (isPassed()) {
                    answerAndAnalysisLayout.setVisibility(View.GONE);
                } else {
                    setAnswerAndAnalysisStatus(View.VISIBLE);
                }
            } else {
                answerAndAnalysisLayout.setVisibility(View.GONE);
            }

        }
    }

    private void setAnswerAndAnalysisStatus(int visible) {
        TextView tvAnswer = (TextView) templetView.findViewById(R.id.ems_question_answer);

        // The label depends on the item type stored on the detail: subjective types get the
        // reference-answer text.
        if (ExamUtil.isSubjectiveQuestion(examResultDetail.getItemType())) {

            tvAnswer.setText(ResourcesUtils.getString(R.string.ems_reference_answer,
                    examResultDetail.getLocalAnswer()));
        } else {

            tvAnswer.setText(ResourcesUtils.getString(R.string.ems_question_answer,
                    examResultDetail.getLocalAnswer()));
        }

        tvAnswer.setVisibility(visible);

        // Red only when saving is off and the stored answer did not pass; otherwise grass green.
        if (!mViewModel && !ExamUtil.isPassed(examResultDetail)) {

            tvAnswer.setTextColor(ResourcesUtils.getColor(R.color.red));

        } else {

            tvAnswer.setTextColor(ResourcesUtils.getColor(R.color.grass_green));

        }

        LinearLayout analysisLayout = (LinearLayout) templetView.findViewById(R.id.ems_question_analysis_layout);

        analysisLayout.setVisibility(visible);

        String analyze = examItem.getQuestionAnalyze();

        // With no analysis text the whole analysis block is hidden, even when visible was
        // requested.
        if (StringUtils.isEmpty(analyze)) {

            analysisLayout.setVisibility(GONE);

        } else {

            TextView tvAnalysis = (TextView) templetView.findViewById(R.id.ems_question_analysis);

            tvAnalysis.setText(analyze);

            loadAnalysisAttachment();
        }
    }

    /**
     * 加载解析图片
     */
    private void loadAnalysisAttachment() {

        LinearLayout analysisAttachmentLayout = (LinearLayout) templetView.findViewById(R.id.ems_answer_attachment_layout);

        List<ExamAttachment> examAttachments = ExamDao.getAttachments(examItem.getItemId(), "ANALYZE");

        ExamUtil.loadAttachment(activity, examAttachments, analysisAttachmentLayout);

    }

    /**
     * 加载题目图片
     */
    private void loadQuestionAttachment() {

        LinearLayout questionAttachmentLayout = (LinearLayout) templetView.findViewById(R.id.ems_question_attachment_layout);

        List<ExamAttachment> examAttachments = ExamDao.getAttachments(examItem.getItemId(), "ITEM");

        ExamUtil.loadAttachment(activity, examAttachments, questionAttachmentLayout);

    }

    public void initQuestionOptions(boolean isAnswer, ViewAnswerType viewAnswerType) {

        // Options always show while answering. In review mode they are hidden for passed questions
        // under showRight or noRight.
        if (isAnswer || isShowOptions(viewAnswerType)) {
            String itemType = examItem.getItemType();

            LinearLayout llOptions = (LinearLayout) templetView.findViewById(R.id.ems_question_options_layout);

            // Type names match case-insensitively, so "single" and "SINGLE" both give the
            // single-choice widget.
            if ("SINGLE".equalsIgnoreCase(itemType)) {

                optionsView = new ExamSingleSelectionOptions(activity, items, examResultDetail);

            } else if ("MULTIPLE".equalsIgnoreCase(itemType)) {

                optionsView = new ExamMultipleSelectionOptions(activity, items, examResultDetail);

            } else if ("FILL".equalsIgnoreCase(itemType) || "QUESTIONS".equalsIgnoreCase(itemType)) {

                optionsView = new ExamQuestionOption(activity, examResultDetail);

            } else if ("JUDGMENT".equalsIgnoreCase(itemType) || "ASCERTAIN".equalsIgnoreCase(itemType)) {

                optionsView = new ExamJudgmentOptions(activity, itemType, examResultDetail);
            }

            if (optionsView != null) {

                // isAnswer is passed as the widget's enable flag, so options are only clickable
                // while answering.
                optionsView.addOption(isAnswer);

                llOptions.addView(optionsView);

            }
        }

    }

    private boolean isShowOptions(ViewAnswerType viewAnswerType) {

        // For example, showRight with a passed answer returns false; allowAll always returns true.
        if ((ViewAnswerType.showRight.equals(viewAnswerType) || ViewAnswerType.noRight.equals(viewAnswerType))
            && isPassed()) {

            return false;

        } else {
            return true;
        }
    }

    public void saveUserAnswer(int exitTime, boolean isExam) {

        // Only saves when a widget exists and saving is enabled.
        if (optionsView != null && mViewModel) {

            String answer = optionsView.getUserAnswer();

            examResultDetail.setItemUserAnswer(answer);

            examResultDetail.setItemType(examItem.getItemType());

            // Subjective answers are never auto-marked right, and their score is left untouched.
            if (ExamUtil.isSubjectiveQuestion(examResultDetail.getItemType())) {

                examResultDetail.setRightAnswer(false);

            } else {

                // An objective answer earns the item's full score or 0.
                boolean isCorrect = ExamUtil.isAnswerCorrect(examResultDetail, examItem);

                examResultDetail.setRightAnswer(isCorrect);

                if (isCorrect) {

                    examResultDetail.setItemScore(examItem.getScore());

                } else {

                    examResultDetail.setItemScore(0d);
                }
            }
            // 记录是否标记
            if (isExam) {
                // Map.get yields null when the item was never marked, and that null is stored
                // as-is.
                Boolean mCheck = ExamPaperActivity.checkMap.get(examResultDetail.getItemId());
                examResultDetail.setUndetermined(mCheck);
            } else {
                Boolean mCheck = RaceSimulatedExamActivity.checkMap.get(examResultDetail.getItemId());
                examResultDetail.setUndetermined(mCheck);
            }
            // 小于0的考试用时为无效数据，直接做值为0处理
            examResultDetail.setExitExamTime(exitTime <= 0 ? 0 : exitTime);
            // Replaces any earlier record for this exam and item.
            ExamDao.saveOrReplaceUserAnswer(examResultDetail);

        }

    }

    public boolean isPassed() {

        return ExamUtil.isPassed(examResultDetail);
    }

}
