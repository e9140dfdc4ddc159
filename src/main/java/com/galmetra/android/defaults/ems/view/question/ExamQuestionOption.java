/*
 * Shows a short-answer question as one text box, prefilled with any stored answer, whose text is
 * the user's answer.
 */
package com.galmetra.android.defaults.ems.view.question;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;

/**
 * 简答题选项
 */
public class ExamQuestionOption extends ExamBaseQuestionOptions {
	
	/**
	 * 输入框
	 */
	private EditText input;
	
	public ExamQuestionOption(Context context) {
		super(context);
	}
	
	public ExamQuestionOption(Context context,ExamResultDetail examResultDetail) {
		super(context);
		this.examResultDetail = examResultDetail;
	}

	@Override
	public String getUserAnswer() {
		// input exists only once addOption has run, so this has to be called after it.
		return input.getText().toString();
	}

	
	@Override
	public void addOption(boolean viewModel) {
		this.initInput();
		// The box is editable and shows a hint only when viewModel is true; otherwise it only
		// displays the stored text.
		input.setEnabled(viewModel);
		input.setHint(viewModel?"请输入答案…":null);
	}

	/**
	 * 初始化输入框
	 */
	private void initInput() {
		View optionView = inflater.inflate(R.layout.exam_qa_option, null);
		input = (EditText) optionView.findViewById(R.id.exam_question_input);
		//设置之前输入的答案
		String answer = examResultDetail.getItemUserAnswer();
		if(answer != null){
			input.setText(answer);
		}
		this.addView(optionView, OPTION_LP);
	}
}
