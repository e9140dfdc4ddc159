/*
 * Shows a judgment question as two radio options whose ids are "true" and "false", built when
 * setEditable is called. In ASCERTAIN mode the "false" row also holds a text field for a
 * correction, which becomes editable when "false" is picked. The selected button is kept in
 * optionButtons under one key. getUserAnswer reads that button's tag, adding the typed text in
 * ASCERTAIN mode. A stored answer from resultDetail restores the selection, coloured green or red.
 * Option drawables are found by name from a colour prefix plus the 1-based option index.
 */
package com.galmetra.android.guard.ems.view.question;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.hx.huanxin.R;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;

import app.exam.util.ExamUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 判断选项
 */
public class ExamJudgmentOptions extends ExamBaseQuestionOptions {
	// 绿色图片资源名称前缀
	private static final String greenDrawablePrefix = MainApplication.getInstance().getPackageName()
			+ ":drawable/exam_item_option_green_";
	// 默认图片资源名称前缀
	private static final String defaultDrawablePrefix = MainApplication.getInstance()
			.getPackageName() + ":drawable/exam_item_option_default_";
	// 红色图片资源名称前缀
	private static final String redDrawablePrefix = MainApplication.getInstance().getPackageName()
			+ ":drawable/exam_item_option_red_";

	/**
	 * Compared case-insensitively with "JUDGMENT" and "ASCERTAIN"; any other value gives no input
	 * field and an empty answer.
	 */
	private String answerMode = "";

	/**
	 * Created only in ASCERTAIN mode on the second row; otherwise it stays null, which
	 * onOptionSelected checks for.
	 */
	private EditText answerInput;
	/**
	 * Filled in creation order, so list position equals the option index used in drawable names.
	 */
	private List<RadioButton> buttonList = new ArrayList<RadioButton>();
	/**
	 * Holds at most one entry, the selected button, under lastChooseKey; only the three-argument
	 * constructor creates it.
	 */
	private Map<String, RadioButton> optionButtons;

	private static final String lastChooseKey = "LAST_OPTION_KEY";

	public ExamJudgmentOptions(Context context) {
		super(context);
	}

	private void addOptions(boolean isAnswer) {
		// Replaces itemOptions with the fixed true/false pair, so optionCount becomes 2.
		setItemOptions(getJudgmentItems());

		for (int i = 0; i < optionCount; i++) {
			View optionView = createOptionView(itemOptions.get(i), i, isAnswer);
			addView(optionView, defaultParams);
		}
	}

	private void initButtonMap() {
		optionButtons = new HashMap<String, RadioButton>();
	}

	private void resetButtonDrawables() {
		for (int i = 0; i < buttonList.size(); i++) {
			buttonList.get(i).setTextColor(ResourcesUtils.getColor(R.color.black));
			// A fully qualified "package:drawable/name" needs no type or package arguments; index
			// 0 resolves "..._default_1".
			Integer drawableId = MainApplication.getInstance().getResources()
					.getIdentifier(defaultDrawablePrefix + (i + 1), null, null);

			buttonList.get(i).setButtonDrawable(ResourcesUtils.getDrawable(drawableId));
		}
	}

	private List<ExamItemOption> getJudgmentItems() {

		List<ExamItemOption> list = new ArrayList<ExamItemOption>();
		ExamItemOption rightOption = new ExamItemOption();
		// Boolean.toString gives "true" and "false", which become button tags and are matched
		// against the stored answer.
		rightOption.setItemId(Boolean.TRUE.toString());
		rightOption.setContent(ResourcesUtils.getString(com.galmetra.android.jsdl.R.string.ems_question_right));
		list.add(rightOption);

		ExamItemOption wrongOption = new ExamItemOption();
		wrongOption.setItemId(Boolean.FALSE.toString());
		wrongOption.setContent(ResourcesUtils.getString(com.galmetra.android.jsdl.R.string.ems_question_wrong));
		list.add(wrongOption);

		return list;
	}

	@Override
	public void setEditable(boolean flag) {
		addOptions(flag);
	}

	@Override
	public String getUserAnswer() {
		RadioButton lastButton = optionButtons.get(lastChooseKey);
		// With no selection the answer is the empty string.
		if (lastButton == null) {
			return "";
		}

		String userAnswer = "";
		if ("JUDGMENT".equalsIgnoreCase(answerMode)) {
			userAnswer = lastButton.getTag().toString();
		} else if ("ASCERTAIN".equalsIgnoreCase(answerMode)) {
			userAnswer = lastButton.getTag().toString();
			if (Boolean.FALSE.toString().equals(userAnswer)) {
				userAnswer += ",";
				userAnswer += answerInput.getText().toString();
			}
		}

		return userAnswer;
	}

	private View createOptionView(ExamItemOption itemOption, int index, boolean isAnswer) {

		String optionId = itemOption.getItemId();
		View convertView = layoutInflater.inflate(
				com.galmetra.android.jsdl.R.layout.exam_judgment_option, null);
		RadioButton optionButton = (RadioButton) convertView
				.findViewById(com.galmetra.android.jsdl.R.id.exam_judment_option);

		// Buttons are clickable only while answering.
		optionButton.setEnabled(isAnswer);
		optionButton.setText(itemOption.getContent());
		optionButton.setTag(optionId);

		optionButton.setTextColor(ResourcesUtils.getColor(R.color.black));

		Integer drawableId = MainApplication.getInstance().getResources()
				.getIdentifier(defaultDrawablePrefix + (index + 1), null, null);

		optionButton.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));

		addAnswerInput(convertView, index);

		optionButton.setOnClickListener(new JudgmentOptionClickListener(this, index));
		buttonList.add(optionButton);

		String itemAnswer = resultDetail.getItemUserAnswer();
		// A null stored answer means nothing was chosen, so the row keeps its default look.
		if (itemAnswer == null) {
			return convertView;
		}

		// The stored answer is matched on its part before the first comma.
		int lastIndex = optionId.equals(itemAnswer.split(",", 2)[0]) ? 0 : -1;
		if (lastIndex == -1) {
			return convertView;
		}

		optionButton.setChecked(true);

		drawableId = 0;
		// While answering, a restored choice is shown green; in review it is green only if
		// ExamUtils judges the result correct, and red otherwise.
		if (isAnswer || ExamUtils.isResultCorrect(resultDetail)) {

			optionButton.setTextColor(ResourcesUtils
					.getColor(com.galmetra.android.mc.R.color.grass_green));

			drawableId = MainApplication.getInstance().getResources()
					.getIdentifier(greenDrawablePrefix + (index + 1), null, null);
		} else {

			optionButton.setTextColor(ResourcesUtils.getColor(R.color.red));

			drawableId = MainApplication.getInstance().getResources()
					.getIdentifier(redDrawablePrefix + (index + 1), null, null);
		}

		optionButton.setButtonDrawable(ResourcesUtils.getDrawable(drawableId));

		// Records the restored choice so getUserAnswer returns it without a new click.
		optionButtons.put(lastChooseKey, optionButton);

		if ("ASCERTAIN".equalsIgnoreCase(answerMode)
				&& optionId.equals(Boolean.FALSE.toString())) {
			// Skips the id and its comma. For "false,abc", lastIndex is 0 and 0 + 5 + 1 = 6, which
			// leaves "abc". A "false" with no comma leaves "".
			String userAnswer = itemAnswer.indexOf(",") == -1 ? "" : itemAnswer.substring(lastIndex + optionId.length() + 1);
			answerInput.setText(userAnswer);
			answerInput.setEnabled(isAnswer);
			answerInput.setVisibility(View.VISIBLE);
			answerInput.setHint(isAnswer ? "请输入答案…" : null);
		}

		return convertView;
	}

	/**
	 * Use this constructor: answerMode and resultDetail must be set, and the button map created,
	 * before setEditable, getUserAnswer or onOptionSelected run.
	 */
	public ExamJudgmentOptions(Context context, String answerMode, ExamResultDetail resultDetail) {
		super(context);
		this.answerMode = answerMode;
		this.resultDetail = resultDetail;

		initButtonMap();
	}

	/**
	 * @Description: 设置判断加选项
	 */
	private void addAnswerInput(View convertView, int index) {
		// Only index 1, the "false" option, gets the correction field, and it starts disabled.
		if ("ASCERTAIN".equalsIgnoreCase(answerMode) && index == 1) {
			LinearLayout addLayout = (LinearLayout) convertView
					.findViewById(com.galmetra.android.jsdl.R.id.exam_judment_option_input_layout);
			View addView = layoutInflater.inflate(com.galmetra.android.jsdl.R.layout.exam_qa_option,
					null);
			answerInput = (EditText) addView
					.findViewById(com.galmetra.android.jsdl.R.id.exam_question_input);
			answerInput.setEnabled(false);

			addLayout.addView(addView);
		}
	}

	/**
	 * @Description: 选项选择事件处理
	 */
	public void onOptionSelected(View v, int position) {

		// All buttons go back to the default look first, then the chosen position is drawn green;
		// position 1 loads "..._green_2".
		resetButtonDrawables();

		Integer drawableId = MainApplication.getInstance().getResources()
				.getIdentifier(greenDrawablePrefix + (position + 1), null, null);

		buttonList.get(position).setTextColor(
				ResourcesUtils.getColor(com.galmetra.android.mc.R.color.grass_green));
		buttonList.get(position).setButtonDrawable(ResourcesUtils.getDrawable(drawableId));

		RadioButton radioButton = (RadioButton) v;

		radioButton.setTextColor(ResourcesUtils.getColor(com.galmetra.android.mc.R.color.grass_green));

		RadioButton lastButton = optionButtons.get(lastChooseKey);
		// Picking a different button unchecks and blackens the old one and records the new one;
		// picking the same button again leaves the record as it is.
		if (!radioButton.equals(lastButton)) {
			if (lastButton != null) {
				lastButton.setChecked(false);
				lastButton.setTextColor(ResourcesUtils.getColor(R.color.black));
			}
			optionButtons.put(lastChooseKey, radioButton);
		}

		if (answerInput == null) {
			return;
		}

		// Choosing "true" clears and locks the correction field, while "false" opens it for
		// typing.
		boolean isRight = Boolean.TRUE.toString().equalsIgnoreCase(radioButton.getTag().toString());
		if (isRight) {
			answerInput.setText("");
			answerInput.setEnabled(false);
			answerInput.setHint(null);
		} else {
			answerInput.setEnabled(true);
			answerInput.setHint("请输入答案…");
		}
	}
}
