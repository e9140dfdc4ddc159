/*
 * Hosts one exam question: it inflates a template, shows a numbered title with attachments,
 * chooses an options widget by item type, and writes the widget's answer back to the item on save.
 * The constructor stores its arguments and runs init (inflater, option list, full-size vertical
 * layout). addTemplet must then be called, because it creates templetView and optionsView, which
 * the other methods and saveUserAnswer use. isViewModel true means interactive answering; false
 * means review, where the answer-and-analysis section is shown straight away.
 */
package com.galmetra.android.defaults.activity.race.widget;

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
import com.galmetra.android.defaults.activity.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.race.domain.ExerciseConstants;
import com.galmetra.android.defaults.activity.race.util.ExerciseUtil;
import com.galmetra.android.mc.character.StringUtils;

import app.exam.util.ExamUtils;

import java.util.List;

public class RaceQuestionView extends LinearLayout {

    private Activity activity;

    List<ExamItemOption> items;

    public ExamItem examItem;

    RaceExamBaseQuestionOptions optionsView;

    private LayoutInflater inflater;

    private View templetView;

    private int position;

    /**
     * Answer-mode flag from the constructor; saveUserAnswer writes anything back only when it is
     * true.
     */
    boolean mViewModel;

    int currentPage;

    public RaceQuestionView(Activity context, ExamItem examItem, int position, boolean isViewModel, int currentPage) {
        super(context);
        this.activity = context;
        this.examItem = examItem;
        this.position = position;
        this.mViewModel = isViewModel;
        this.currentPage = currentPage;
        init();
    }

    /**
      * 构造方法
      * @param context 当前上下文
      */
    public RaceQuestionView(Context context) {
        super(context);
    }

    private void init() {
        initData();
        setAttribute();
    }

    /**
     * Review mode only: opens the outer answer-and-analysis section, then fills and shows the
     * analysis inside it.
     */
    private void initAnalysis() {
        ((LinearLayout) templetView.findViewById(R.id.race_answer_and_analysis_layout)).setVisibility(View.VISIBLE);
        setAnalysisStatus(View.VISIBLE);
    }

    private void initData() {
        inflater = activity.getLayoutInflater();
        items = examItem.getItemOptions();
    }

    private void initQuestionTitle() {
        TextView textView = (TextView) templetView.findViewById(R.id.race_question_title);
        // Global number = (currentPage - 1) * DOWN_LOAD_COUNT + position + 1. For example, page 1
        // with position 0 gives "1. ", and page 2 with position 3 gives DOWN_LOAD_COUNT + 4.
        textView.setText((currentPage - 1) * ExerciseConstants.DOWN_LOAD_COUNT + position + 1 + ". " + examItem.getItemName());
        loadQuestionAttachment();
    }

    /**
     * Shows the item's attachment list in the answer section, the same list that
     * loadQuestionAttachment shows under the title.
     */
    private void loadAnalysisAttachment() {
        LinearLayout attachLayout = (LinearLayout) templetView.findViewById(R.id.race_answer_attachment_layout);
        List<ExamAttachment> atts = examItem.getAttachments();
        ExamUtils.showAttachments(activity, atts, attachLayout);
    }

    private void loadQuestionAttachment() {
        LinearLayout attachLayout = (LinearLayout) templetView.findViewById(R.id.race_question_attachment_layout);
        List<ExamAttachment> atts = examItem.getAttachments();
        ExamUtils.showAttachments(activity, atts, attachLayout);
    }

    /**
     * Sets the analysis block to state and fills its text. An empty analysis falls back to the
     * placeholder, and the black span starts after the 5-character prefix.
     */
    private void setAnalysisStatus(int state) {
        LinearLayout answerAndAnalysisLayout = (LinearLayout) templetView.findViewById(R.id.race_question_analysis_layout);
        answerAndAnalysisLayout.setVisibility(state);
        String analysis = examItem.getQuestionAnalyze();
        TextView textView = (TextView) templetView.findViewById(R.id.race_question_analysis);
        if (!StringUtils.isNotEmpty(analysis)) {
            analysis = "暂无";
        }
        SpannableString spanString = new SpannableString("官方解读：" + analysis);
        spanString.setSpan(new ForegroundColorSpan(ResourcesUtils.getColor(R.color.black)), 5, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
        loadAnalysisAttachment();
    }

    private void setAttribute() {
        setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Builds the whole question body. It must run before saveUserAnswer, since optionsView is
     * created in initQuestionOptions.
     */
    public void addTemplet(boolean isViewModel) {
        templetView = inflater.inflate(R.layout.race_question_templet_layout, null);
        this.addView(templetView);
        initQuestionTitle();
        initQuestionOptions(isViewModel);
        if (!isViewModel) {
            initAnalysis();
        }
    }

    /**
     * The type is matched ignoring case; "JUDGMENT" and "ASCERTAIN" both use the true/false
     * widget. An unknown type leaves optionsView null, so no options are added.
     */
    public void initQuestionOptions(boolean isViewModel) {
        String questionType = examItem.getItemType();
        LinearLayout optionsLayout = (LinearLayout) templetView.findViewById(R.id.race_question_options_layout);
        if ("SINGLE".equalsIgnoreCase(questionType)) {
            optionsView = new RaceSingleSelectionOptions(activity, items, examItem);
        }
        if ("MULTIPLE".equalsIgnoreCase(questionType)) {
            optionsView = new RaceMultipleSelectionOptions(activity, items, examItem);
        }
        if ("JUDGMENT".equalsIgnoreCase(questionType) || "ASCERTAIN".equalsIgnoreCase(questionType)) {
            optionsView = new RaceJudgmentOptions(activity, questionType, examItem);
        }
        if (optionsView == null) {
            return;
        }
        optionsView.addOption(isViewModel);
        optionsLayout.addView(optionsView);
    }

    /**
      * 保存用户答案
      */
    public void saveUserAnswer() {
        if (optionsView != null && mViewModel) {
            String answer = optionsView.getUserAnswer();
            //一次回答未完成默认用户未作答
            if (examItem.getIsDone()) {
                examItem.setUserAnswer(answer);
            }

            boolean isCorrect = ExerciseUtil.isCorrectAnswer(examItem);
            examItem.setItemPass(isCorrect);
        }
    }
}
