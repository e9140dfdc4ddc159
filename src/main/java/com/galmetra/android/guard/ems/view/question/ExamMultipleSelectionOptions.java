/*
 * Shows a multiple-choice question as checkboxes, one per option, and records each checked option
 * in answerMap under its index. getUserAnswer joins the checked option ids in index order. The
 * stored answer is split on commas so that matching boxes start checked and coloured. initState
 * runs only in the Activity constructor and depends on optionCount and resultDetail set by the
 * base constructor. Each option row also shows the attachments that ExamLocalStore holds for that
 * option under type "OPTION".
 */
package com.galmetra.android.guard.ems.view.question;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.jsdl.R;
import com.galmetra.android.mc.character.StringUtils;

import exam.local.ExamLocalStore;
import app.exam.util.ExamUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 多选选项响应方法
 */
public class ExamMultipleSelectionOptions extends ExamBaseQuestionOptions {
	// 绿色图片资源名称前缀
	private static final String greenDrawablePrefix = MainApplication.getInstance()
			.getPackageName()
			+ ":drawable/exam_item_multiple_option_green_";
	// 默认图片资源名称前缀
	private static final String defaultDrawablePrefix = MainApplication.getInstance()
			.getPackageName()
			+ ":drawable/exam_item_multiple_option_default_";
	// 红色图片资源名称前缀
	private static final String redDrawablePrefix = MainApplication.getInstance().getPackageName()
			+ ":drawable/exam_item_multiple_option_red_";

	/**
	 * One flag per option, sized by optionCount when the state is created.
	 */
	private boolean[] checkedStates;

	private ExamLocalStore attachmentLoader;
	/**
	 * The key is the option index as a string and the value is the option id; an entry exists only
	 * while that box is checked.
	 */
	private Map<String, String> answerMap;
	/**
	 * Stays null when there is no stored answer, which makes restoreCheckedState do nothing.
	 */
	private String[] selectedAnswers = null;

	public ExamMultipleSelectionOptions(Context context) {
		super(context);
	}

	/**
	 * @Description: 初始化状态
	 */
	private void initState() {

		answerMap = new HashMap<String, String>();

		initCheckedStates();

		parseUserAnswer();

		attachmentLoader = new ExamLocalStore();
	}

	private void initCheckedStates() {
		checkedStates = new boolean[optionCount];
		for (int i = 0; i < optionCount; i++) {
			checkedStates[i] = false;
		}
	}

	private void parseUserAnswer() {
		String userAnswer = resultDetail.getItemUserAnswer();
		if (userAnswer == null) {
			return;
		}

		// A stored "a,c" gives ["a", "c"], which is compared with each option id.
		selectedAnswers = userAnswer.split(",");
	}

	@Override
	public String getUserAnswer() {

		String userAnswer = "";
		// Iterating by index makes the order follow the option order, not the click order; {0:"x",
		// 2:"z"} builds "x,z," before the cut.
		for (int i = 0; i < optionCount; i++) {
			String answer = answerMap.get(String.valueOf(i));
			if (answer != null) {
				userAnswer += answer;
				userAnswer += ",";
			}
		}

		return StringUtils.cutLastSubContent(userAnswer, ",");
	}

	@Override
	public void setEditable(boolean isAnswer) {
		// isAnswer only picks the restore colour; the boxes themselves are always enabled.
		for (int i = 0; i < optionCount; i++) {
			View optionView = createOptionView(itemOptions.get(i), i, isAnswer);
			addView(optionView, defaultParams);
		}
	}

	private View createOptionView(ExamItemOption itemOption, int index, boolean isAnswer) {

		// Unlike the judgment options, the tag here is getItemOptionId, which is what stored
		// answers and attachments are keyed by.
		String optionId = itemOption.getItemOptionId();
		View convertView = layoutInflater.inflate(R.layout.exam_multiple_selection_option, null);
		CheckBox optionButton = (CheckBox) convertView
				.findViewById(R.id.exam_multiple_selection_option);

		optionButton.setEnabled(true);
		optionButton.setText(itemOption.getContent());
		optionButton.setTag(optionId);

		Integer drawableId = MainApplication.getInstance().getResources()
				.getIdentifier(defaultDrawablePrefix + (index + 1), null, null);

		optionButton.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));

		// The stored state is restored before the click listener is attached, so restoring fires
		// no toggle.
		restoreCheckedState(optionButton, optionId, index, isAnswer);

		optionButton.setOnClickListener(new MultipleOptionClickListener(this, isAnswer, index));
		loadAttachments(convertView, itemOption);

		return convertView;
	}

	private void restoreCheckedState(CheckBox optionButton, String optionId, int index,
			boolean isAnswer) {

		if (selectedAnswers == null) {
			return;
		}

		for (int i = 0; i < selectedAnswers.length; i++) {
			if (!selectedAnswers[i].equals(optionId)) {
				continue;
			}

			optionButton.setChecked(true);

			Integer drawableId = 0;
			// Green while answering or when ExamUtils judges the result correct, red otherwise.
			if (isAnswer || ExamUtils.isResultCorrect(resultDetail)) {

				optionButton.setTextColor(ResourcesUtils
						.getColor(com.galmetra.android.mc.R.color.grass_green));

				drawableId = MainApplication.getInstance().getResources()
						.getIdentifier(greenDrawablePrefix + (index + 1), null, null);
			} else {

				optionButton.setTextColor(ResourcesUtils.getColor(com.hx.huanxin.R.color.red));

				drawableId = MainApplication.getInstance().getResources()
						.getIdentifier(redDrawablePrefix + (index + 1), null, null);
			}

			optionButton.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));

			// The flag and map entry are set so that a later toggle unchecks this box and
			// getUserAnswer includes it.
			checkedStates[index] = true;

			answerMap.put(String.valueOf(index), optionButton.getTag().toString());
		}
	}

	/**
	 * @Description: 状态转换
	 */
	public void toggleOption(View v, int index) {

		CheckBox checkedTextView = (CheckBox) v;

		String optionID = checkedTextView.getTag().toString();

		// Flips the flag, then applies the look and answerMap change for the new state; index 2
		// uses drawables ending in "_3".
		checkedStates[index] = !checkedStates[index];

		if (checkedStates[index]) {

			checkedTextView.setTextColor(ResourcesUtils
					.getColor(com.galmetra.android.mc.R.color.grass_green));

			Integer drawableId = MainApplication.getInstance().getResources()
					.getIdentifier(greenDrawablePrefix + (index + 1), null, null);

			checkedTextView.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));

			answerMap.put(String.valueOf(index), optionID);
		} else {

			checkedTextView.setTextColor(ResourcesUtils
					.getColor(com.hx.huanxin.R.color.black));
			Integer drawableId = MainApplication.getInstance().getResources()
					.getIdentifier(defaultDrawablePrefix + (index + 1), null, null);

			checkedTextView.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));

			answerMap.remove(String.valueOf(index));
		}
	}

	public ExamMultipleSelectionOptions(Activity activity, List<ExamItemOption> options,
			ExamResultDetail resultDetail) {

		super(activity, options, resultDetail);
		// Runs after super, which has already set optionCount and resultDetail.
		initState();
	}

	private void loadAttachments(View convertView, ExamItemOption itemOption) {

		LinearLayout attachmentContainer = (LinearLayout) convertView
				.findViewById(R.id.ems_multiple_option_attachment_layout);
		// Queried statically by option id, then ExamUtils.showAttachments fills the row's
		// container.
		List<ExamAttachment> attachmentList = ExamLocalStore.queryAttachmentsByObjectAndType(
				itemOption.getItemOptionId(), "OPTION");

		ExamUtils.showAttachments(this.activity, attachmentList, attachmentContainer);
	}
}
