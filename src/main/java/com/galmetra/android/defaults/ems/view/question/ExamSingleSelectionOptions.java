/*
 * Renders a single-choice question as one radio button per option, each with a numbered drawable
 * (default, green or red) that is looked up by name at runtime. Selection is tracked by hand:
 * radioButtons holds the buttons in option order, and lastOption keeps the chosen button under one
 * fixed key. Clicks recolour the set and move that record, and getUserAnswer returns the chosen
 * option's id.
 */
package com.galmetra.android.defaults.ems.view.question;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.dao.ExamDao;
import com.galmetra.android.defaults.ems.util.ExamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamSingleSelectionOptions extends ExamBaseQuestionOptions {

    /**
     * Prefix of a fully qualified resource name "package:drawable/name_". A 1-based option index
     * is appended, and the result is resolved with getIdentifier, which accepts this form with
     * null type and package.
     */
    private static final String defaultName =
            MainApplication.getInstance().getPackageName()
                    + ":drawable/exam_item_option_default_";

    private static final String changeName =
            MainApplication.getInstance().getPackageName() + ":drawable/exam_item_option_green_";

    private static final String errorName =
            MainApplication.getInstance().getPackageName() + ":drawable/exam_item_option_red_";

    /**
     * Indices match option indices because addOption adds buttons in order; setOptionState depends
     * on this.
     */
    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();

    /**
     * Holds at most one entry, the currently chosen button.
     */
    private Map<String, RadioButton> lastOption;

    public ExamSingleSelectionOptions(Activity act, List<ExamItemOption> items, ExamResultDetail examResultDetail) {

        super(act, items, examResultDetail);

        init();

    }

    private void init() {

        // Only the Activity constructor runs this; the Context constructor leaves lastOption null.
        lastOption = new HashMap<String, RadioButton>();

    }

    public ExamSingleSelectionOptions(Context context) {

        super(context);

    }

    @Override
    public void addOption(boolean isViewModel) {

        // optionCount comes from the base class and bounds the lookups into itemOptions.
        for (int i = 0; i < optionCount; i++) {

            View ll = getSingleOption(itemOptions.get(i), i, isViewModel);

            this.addView(ll, OPTION_LP);

        }

    }

    private View getSingleOption(ExamItemOption itemOption, int i, boolean isViewModel) {

        String itemOptionId = itemOption.getItemOptionId();

        View option = inflater.inflate(R.layout.exam_single_selection_option, null);

        RadioButton ro = (RadioButton) option.findViewById(R.id.exam_single_selection_option);

        ro.setEnabled(isViewModel);

        ro.setText(itemOption.getContent());

        // The tag carries the option id, which getUserAnswer returns.
        ro.setTag(itemOptionId);

        ro.setTextColor(ResourcesUtils.getColor(R.color.black));

        // Option index 0 looks up "..._1". getIdentifier returns 0 when no drawable has that name.
        Integer imgFlag = MainApplication.getInstance().getResources()
                .getIdentifier(defaultName + (i + 1), null, null);

        ro.setButtonDrawable(ResourcesUtils.getDrawable(imgFlag));

        // Preselects the saved answer; a null option id never matches.
        if (itemOptionId != null && itemOptionId.equals(examResultDetail.getItemUserAnswer())) {

            ro.setChecked(true);

            Integer img = 0;

            // Green while answering or when the saved answer passed, otherwise red.
            if (isViewModel || ExamUtil.isPassed(examResultDetail)) {

                ro.setTextColor(ResourcesUtils.getColor(R.color.grass_green));

                img = MainApplication.getInstance().getResources()
                        .getIdentifier(changeName + (i + 1), null, null);

            } else {

                ro.setTextColor(ResourcesUtils.getColor(R.color.red));

                img = MainApplication.getInstance().getResources()
                        .getIdentifier(errorName + (i + 1), null, null);

            }

            ro.setButtonDrawable(ResourcesUtils.getDrawable(img));

            // Records the preselected button so the first click can uncheck it.
            lastOption.put("LAST_OPTION_KEY", ro);

        }

        ro.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The option index i is captured so the click can find its button in radioButtons.
                setOptionState(v, i);

            }

        });

        radioButtons.add(ro);

        loadItemAttachment(option, itemOption);

        return option;

    }

    private void initBg() {

        for (int i = 0; i < radioButtons.size(); i++) {

            radioButtons.get(i).setTextColor(ResourcesUtils.getColor(R.color.black));

            Integer imgFlag = MainApplication.getInstance().getResources()
                    .getIdentifier(defaultName + (i + 1), null, null);

            radioButtons.get(i).setButtonDrawable(ResourcesUtils.getDrawable(imgFlag));

        }

    }

    private void setOptionState(View v, int i) {

        // Reset every button to black with the default drawable before highlighting the clicked
        // one.
        initBg();

        Integer imgFlag = MainApplication.getInstance().getResources()
                .getIdentifier(changeName + (i + 1), null, null);

        radioButtons.get(i).setTextColor(ResourcesUtils.getColor(R.color.grass_green));

        radioButtons.get(i).setButtonDrawable(ResourcesUtils.getDrawable(imgFlag));

        RadioButton lastRadioButton = lastOption.get("LAST_OPTION_KEY");

        // Each button is inflated in its own row, so nothing else unchecks the previous choice. A
        // repeat click on the same button skips this step.
        if (!radioButtons.get(i).equals(lastRadioButton)) {

            if (lastRadioButton != null) {

                lastRadioButton.setChecked(false);

                lastRadioButton.setTextColor(ResourcesUtils.getColor(R.color.black));

            }

            lastOption.put("LAST_OPTION_KEY", radioButtons.get(i));

        }

    }

    private void loadItemAttachment(View option, ExamItemOption itemOption) {

        LinearLayout optionAttachmentLayout = (LinearLayout) option.findViewById(R.id.ems_single_option_attachment_layout);


        // Option attachments are looked up by option id with the "OPTION" type.
        List<ExamAttachment> examAttachments = ExamDao.getAttachments(itemOption.getItemOptionId(), "OPTION");

        ExamUtil.loadAttachment(activity, examAttachments, optionAttachmentLayout);

    }

    @Override
    public String getUserAnswer() {

        // Empty string when no option was chosen or preselected.
        String ItemUserAnswer = "";

        RadioButton rb = lastOption.get("LAST_OPTION_KEY");

        if (rb != null) {

            ItemUserAnswer = rb.getTag().toString();

        }

        return ItemUserAnswer;

    }

}
