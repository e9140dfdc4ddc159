/*
 * Shows a single-choice question as one radio-button row per option, each with a numbered icon in
 * the default, green or red set. The chosen button is kept under a single key in buttonMap, and
 * getUserAnswer returns its tag, which is the option id. setEditable builds the rows, and taps
 * reach selectOption through SingleOptionClickListener, which recolours the rows and moves the
 * selection.
 */
package com.galmetra.android.guard.ems.view.question;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.hx.huanxin.R;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;

import exam.local.ExamLocalStore;
import app.exam.util.ExamUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamSingleSelectionOptions extends ExamBaseQuestionOptions {
    private List<RadioButton> optionButtons = new ArrayList<>();

    /**
     * Icons are resolved by name at runtime from a prefix plus the 1-based option number: the
     * option at index 2 resolves "exam_item_option_green_3".
     */
    private static final String greenIconPrefix =
            MainApplication.getInstance().getPackageName() + ":drawable/exam_item_option_green_";
    private static final String defaultIconPrefix =
            MainApplication.getInstance().getPackageName() + ":drawable/exam_item_option_default_";
    private static final String redIconPrefix =
            MainApplication.getInstance().getPackageName() + ":drawable/exam_item_option_red_";


    /**
     * Holds at most one entry, under "LAST_OPTION_KEY": the button last tapped, or the one
     * matching the stored answer.
     */
    private Map<String, RadioButton> buttonMap;

    public ExamSingleSelectionOptions(Context context) {
        super(context);
    }

    private void createButtonMap() {
        buttonMap = new HashMap<String, RadioButton>();
    }

    /**
     * Sets every row back to black text and its default numbered icon before a new selection is
     * painted.
     */
    private void resetOptionStyles() {
        int optionSize = optionButtons.size();
        for (int i = 0; i < optionSize; i++) {
            optionButtons.get(i).setTextColor(ResourcesUtils.getColor(R.color.black));

            Integer data = MainApplication.getInstance().getResources().getIdentifier(defaultIconPrefix + (i + 1), null, null);
            optionButtons.get(i).setButtonDrawable(ResourcesUtils.getDrawable(data));

        }
    }

    @Override
    public String getUserAnswer() {
        // With no selection the answer is the empty string.
        RadioButton button = buttonMap.get("LAST_OPTION_KEY");
        if (button == null) {
            return "";
        }
        return button.getTag().toString();
    }

    @Override
    public void setEditable(boolean editable) {
        // Rows are built here from the base class's optionCount and itemOptions, and each call
        // appends a full set.
        for (int i = 0; i < optionCount; i++) {
            View optionView = createOptionView(itemOptions.get(i), i, editable);
            addView(optionView, defaultParams);
        }
    }

    public ExamSingleSelectionOptions(Activity activity, List<ExamItemOption> itemOption, ExamResultDetail resultDetail) {
        super(activity, itemOption, resultDetail);
        // buttonMap is created after the base constructor has stored the options and the result
        // record.
        createButtonMap();
    }

    private View createOptionView(ExamItemOption option, int index, boolean editable) {
        String value = option.getItemOptionId();
        View contentView = layoutInflater.inflate(com.galmetra.android.jsdl.R.layout.exam_single_selection_option, null);
        RadioButton button = (RadioButton) contentView.findViewById(com.galmetra.android.jsdl.R.id.exam_single_selection_option);
        button.setEnabled(editable);
        button.setText(option.getContent());
        button.setTag(value);
        button.setTextColor(ResourcesUtils.getColor(R.color.black));
        Integer data = MainApplication.getInstance().getResources().getIdentifier(defaultIconPrefix + (index + 1), null, null);
        button.setButtonDrawable(ResourcesUtils.getDrawable(data));

        // The row whose option id equals the stored user answer starts checked and becomes the
        // recorded selection; it is green when editable or when the result is correct, and red
        // otherwise.
        if (value != null && value.equals(resultDetail.getItemUserAnswer())) {
            button.setChecked(true);
            data = 0;
            if (editable || ExamUtils.isResultCorrect(resultDetail)) {
                button.setTextColor(ResourcesUtils.getColor(com.galmetra.android.mc.R.color.grass_green));
                data = MainApplication.getInstance().getResources().getIdentifier(greenIconPrefix + (index + 1), null, null);
            } else {
                button.setTextColor(ResourcesUtils.getColor(R.color.red));
                data = MainApplication.getInstance().getResources().getIdentifier(redIconPrefix + (index + 1), null, null);
            }
            button.setButtonDrawable(ResourcesUtils.getDrawable(data));
            buttonMap.put("LAST_OPTION_KEY", button);
        }
        // The listener carries the row index, which matches the button's position in optionButtons
        // because both are filled in the same order.
        button.setOnClickListener(new SingleOptionClickListener(this, index));
        optionButtons.add(button);
        bindOptionAttachments(contentView, option);
        return contentView;
    }

    /**
     * Paints the tapped row green after resetting all rows; a tap on the already recorded button
     * stops there.
     */
    void selectOption(View view, int index) {
        resetOptionStyles();
        Integer data = MainApplication.getInstance().getResources().getIdentifier(greenIconPrefix + (index + 1), null, null);
        optionButtons.get(index).setTextColor(ResourcesUtils.getColor(com.galmetra.android.mc.R.color.grass_green));
        optionButtons.get(index).setButtonDrawable(ResourcesUtils.getDrawable(data));


        RadioButton button = buttonMap.get("LAST_OPTION_KEY");
        if (optionButtons.get(index).equals(button)) {
            return;
        }
        // Each row is inflated on its own, so the previous button has to be unchecked here for
        // only one to stay checked.
        if (button != null) {
            button.setChecked(false);
            button.setTextColor(ResourcesUtils.getColor(R.color.black));
        }
        buttonMap.put("LAST_OPTION_KEY", optionButtons.get(index));
    }

    private void bindOptionAttachments(View contentView, ExamItemOption option) {
        LinearLayout layout = (LinearLayout) contentView.findViewById(com.galmetra.android.jsdl.R.id.ems_single_option_attachment_layout);
        // Attachments are fetched by option id with type "OPTION".
        List<ExamAttachment> attachments = ExamLocalStore.queryAttachmentsByObjectAndType(option.getItemOptionId(), "OPTION");
        ExamUtils.showAttachments(activity, attachments, layout);
    }


}
