/*
 * Free-text answer block: setEditable inflates one input, prefills any stored answer from
 * resultDetail, and sets whether it can be edited and its hint. getUserAnswer returns the current
 * text. The two-argument constructor must be used and setEditable must run first, because the
 * input only exists after it.
 */
package com.galmetra.android.guard.ems.view.question;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.jsdl.R;

/**
 * @Description: 问答题选项文本框
 */
public class ExamQuestionOption extends ExamBaseQuestionOptions {

	private EditText answerInput;

	public ExamQuestionOption(Context context) {
		super(context);
	}

	/**
	 * @Description: 初始化答案输入框
	 */
	private void initInput() {
		View itemView = layoutInflater.inflate(R.layout.exam_qa_option, null);
		answerInput = (EditText) itemView.findViewById(R.id.exam_question_input);

		String itemAnswer = resultDetail.getItemUserAnswer();
		if (itemAnswer != null) {
			// With no stored answer the field starts empty.
			answerInput.setText(itemAnswer);
		}

		addView(itemView, defaultParams);
	}

	@Override
	public void setEditable(boolean flag) {
		// Each call inflates and adds another input, and answerInput then points at the newest
		// one.
		initInput();

		answerInput.setEnabled(flag);
		answerInput.setHint(flag ? "请输入答案…" : null);
	}

	@Override
	public String getUserAnswer() {
		return answerInput.getText().toString();
	}

	public ExamQuestionOption(Context context, ExamResultDetail resultDetail) {
		super(context);
		this.resultDetail = resultDetail;
	}
}
