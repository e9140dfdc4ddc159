/*
 * Builds the answer area for one single-choice exam item: a radio button for each option, followed
 * by an analysis panel. addOption drives the build, calling getSingleOption for each option in
 * order and getAnalysis after the last one. A click is accepted only while the item has no user
 * answer; it then goes through setOptionState, which records the answer on examItem, recolours the
 * buttons, remembers the chosen button in lastOption, reports correctness to callBack and shows
 * the analysis. getUserAnswer later reads the option id back from that remembered button.
 * lastOption is created only by the three-argument constructor, and getSingleOption and
 * getUserAnswer both use it.
 */
package com.galmetra.android.defaults.activity.race.widget;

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
import com.galmetra.android.defaults.activity.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.mc.character.StringUtils;

import app.exam.util.ExamUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 单选项类
 * </p>
 */
public class RaceSingleSelectionOptions extends RaceExamBaseQuestionOptions {
    /**
     * These constants are drawable name prefixes of the form "package:drawable/name". The full
     * name is the prefix plus the option's 1-based position, and getIdentifier resolves it with a
     * null type and package. For example, index 0 gives ".../exam_item_option_default_1".
     */
    private static final String DEFAULT_NAME =
            MainApplication.getInstance().getPackageName() + ":drawable/exam_item_option_default_";
    /**
     * 选择后正确时替换的背景drawable
     */
    private static final String CHANGE_NAME =
            MainApplication.getInstance().getPackageName() + ":drawable/exam_item_option_green_";
    /**
     * 选择后错误时替换的背景drawable
     */
    private static final String ERROR_NAME =
            MainApplication.getInstance().getPackageName() + ":drawable/exam_item_option_red_";

    /**
     * 解析
     */
    private LinearLayout analysisLayout;

    /**
     * 上次选中的选项按钮
     */
    private Map<String, RadioButton> lastOption;

    /**
     * 单选按钮list
     */
    private List<RadioButton> radioButtons = new ArrayList<>();

    /**
     * 单选项
     *
     * @param options 选项list
     * @param item    试题
     */
    public RaceSingleSelectionOptions(Activity paramActivity, List<ExamItemOption> options,
                                      ExamItem item) {
        super(paramActivity, options, item);
        // Creates the map that acts as a one-slot store for the currently chosen button, always
        // under the fixed key "LAST_OPTION_KEY".
        init();
    }

    public RaceSingleSelectionOptions(Context context) {
        // This constructor skips init, so lastOption stays null for views built through it.
        super(context);
    }

    /**
     * 拿到单选项的view
     *
     * @param index 索引
     * @return 布局
     */
    private View getSingleOption(ExamItemOption option, final int index, boolean isEnable) {
        // The option id becomes the button's tag, which setOptionState and getUserAnswer read back
        // as the answer value.
        String itemOptionId = option.getItemOptionId();
        View singleOption = inflater.inflate(R.layout.exam_single_selection_option, null);
        final RadioButton button =
                (RadioButton) singleOption.findViewById(R.id.exam_single_selection_option);
        button.setEnabled(isEnable);
        button.setText(option.getContent());
        button.setTag(itemOptionId);
        button.setTextColor(ResourcesUtils.getColor(R.color.black));
        Integer drawable =
                MainApplication.getInstance().getResources().getIdentifier(DEFAULT_NAME + (index + 1),
                        null, null);
        button.setButtonDrawable(ResourcesUtils.getDrawable(drawable));

        // 如果只有做题的时候才进去
        if (isEnable && itemOptionId != null && itemOptionId.equals(examItem.getUserAnswer())) {
            int indexId = 0;
            button.setChecked(true);
            // 如果答案不为空且答案正确
            if (StringUtils.isNotEmpty(examItem.getUserAnswer())
                    && examItem.getAnswer().equalsIgnoreCase(examItem.getUserAnswer())) {
                button.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
                indexId =
                        MainApplication.getInstance().getResources().getIdentifier(CHANGE_NAME + (index + 1), null,
                                null);
            } else {
                button.setTextColor(ResourcesUtils.getColor(R.color.red));
                indexId =
                        MainApplication.getInstance().getResources().getIdentifier(ERROR_NAME + (index + 1), null,
                                null);
            }
            button.setButtonDrawable(ResourcesUtils.getDrawable(indexId));
            lastOption.put("LAST_OPTION_KEY", button);
        }
        /* 查看状态或者已做完要切换状态到查看 */
        if (!isEnable) {
            int indexId = 0;
            button.setChecked(true);
            if (itemOptionId.equalsIgnoreCase(examItem.getAnswer())) {
                button.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
                indexId =
                        MainApplication.getInstance().getResources().getIdentifier(CHANGE_NAME + (index + 1), null,
                                null);
            } else {
                button.setTextColor(ResourcesUtils.getColor(R.color.black));
                indexId =
                        MainApplication.getInstance().getResources().getIdentifier(DEFAULT_NAME + (index + 1), null,
                                null);
            }
            button.setButtonDrawable(ResourcesUtils.getDrawable(indexId));
            lastOption.put("LAST_OPTION_KEY", button);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 到这儿,表示此时已经选过答案了, 如果此时再次选择答案, 则当做没有选择答案
                if (StringUtils.isNotEmpty(examItem.getUserAnswer())) {
                    return;
                }
                setOptionState(index);
                analysisLayout.setVisibility(View.VISIBLE);
            }
        });
        // Buttons are appended in option order, so a list position equals the index that
        // setOptionState and initBg use to pick drawables.
        radioButtons.add(button);
        loadItemAttachment(singleOption, option);
        return singleOption;
    }

    /**
     * 初始化lastOption
     */
    private void init() {
        lastOption = new HashMap<>();
    }

    /**
     * 把之前的重置了
     */
    private void initBg() {
        // Puts every button back to black text and its position's default drawable, using i + 1 to
        // match the 1-based drawable names.
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setTextColor(ResourcesUtils.getColor(R.color.black));
            Integer drawable =
                    MainApplication.getInstance().getResources().getIdentifier(DEFAULT_NAME + (i + 1), null, null);
            radioButtons.get(i).setButtonDrawable(ResourcesUtils.getDrawable(drawable));
        }
    }

    private void loadItemAttachment(View singleOption, ExamItemOption option) {
        // Finds the attachment container inside this option's layout and lets ExamUtils fill it
        // from the option's attachments.
        LinearLayout examAttachmentlayout =
                (LinearLayout) singleOption.findViewById(R.id.ems_single_option_attachment_layout);
        List<ExamAttachment> attachments = option.getAttachments();
        ExamUtils.showAttachments(activity, attachments, examAttachmentlayout);
    }

    /**
     * 设置选中选项的状态并回调答案是否正确
     *
     * @param index 选中选项的索引
     */
    private void setOptionState(int index) {
        // The reset runs first so that only the newly clicked option carries a green or red
        // highlight.
        initBg();
        String optionAnswer = radioButtons.get(index).getTag().toString();
        // Marks the item as answered. The non-empty user answer is what makes later clicks return
        // early.
        examItem.setUserAnswer(optionAnswer);
        examItem.setIsDone(true);
        examItem.setThisCount(true);
        int indexId = 0;
        // 判断答案
        if (optionAnswer.equalsIgnoreCase(examItem.getAnswer())) {
            indexId =
                    MainApplication.getInstance().getResources().getIdentifier(CHANGE_NAME + (index + 1), null,
                            null);
            radioButtons.get(index).setTextColor(ResourcesUtils.getColor(R.color.grass_green));
            radioButtons.get(index).setButtonDrawable(ResourcesUtils.getDrawable(indexId));
        } else {
            indexId =
                    MainApplication.getInstance().getResources().getIdentifier(ERROR_NAME + (index + 1), null, null);
            radioButtons.get(index).setTextColor(ResourcesUtils.getColor(R.color.red));
            radioButtons.get(index).setButtonDrawable(ResourcesUtils.getDrawable(indexId));
        }
        // 此section为取消点击效果代码
        RadioButton lastButton = lastOption.get("LAST_OPTION_KEY");
        lastOption.put("LAST_OPTION_KEY", radioButtons.get(index));
        if (!radioButtons.get(index).equals(lastButton)) {
            if (lastButton != null) {
                lastButton.setChecked(false);
                lastButton.setTextColor(ResourcesUtils.getColor(R.color.black));
            }
            lastOption.put("LAST_OPTION_KEY", radioButtons.get(index));
        }
        // 此section为答案是否正确
        if (optionAnswer.equalsIgnoreCase(examItem.getAnswer())) {
            callBack.setCorrect(true);
        } else {
            callBack.setCorrect(false);
        }
    }

    @Override
    public void addOption(boolean isEnable) {
        // Options are added in order and the analysis view only after the last one, so an
        // optionCount of 0 adds nothing at all.
        for (int i = 0; i < optionCount; i++) {
            addView(getSingleOption(itemOptions.get(i), i, isEnable), OPTION_LP);
            if (i == optionCount - 1) {
                addView(getAnalysis(isEnable), OPTION_LP);
            }
        }
    }

    /**
     * 拿到单选项解析部分的view
     *
     * @return 布局
     */
    public View getAnalysis(boolean isEnable) {
        View analysisView = inflater.inflate(R.layout.race_library_option_analysis_layout, null);
        analysisLayout =
                (LinearLayout) analysisView.findViewById(R.id.race_library_question_analysis_layout);
        // The panel is shown immediately only when answering an item that already has an answer.
        // Otherwise it keeps the layout's own visibility until a click reveals it.
        if (StringUtils.isNotEmpty(examItem.getUserAnswer()) && isEnable) {
            analysisLayout.setVisibility(View.VISIBLE);
        }
        TextView analysis = (TextView) analysisView.findViewById(R.id.race_library_question_analysis);
        String analyzeStr =
                StringUtils.isNotEmpty(examItem.getQuestionAnalyze()) ? examItem.getQuestionAnalyze()
                        : "暂无";
        SpannableString span = new SpannableString("官方解读：" + analyzeStr);
        // The span starts at 5, the length of the prefix "官方解读：", so only the analysis text (or
        // "暂无") is forced to black.
        span.setSpan(new ForegroundColorSpan(ResourcesUtils.getColor(R.color.black)), 5, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        analysis.setText(span);
        return analysisView;
    }

    @Override
    public String getUserAnswer() {
        // Returns the remembered button's option id, or "" when no button has been stored.
        RadioButton button = lastOption.get("LAST_OPTION_KEY");
        if (button == null) {
            return "";
        }
        return button.getTag().toString();
    }
}
