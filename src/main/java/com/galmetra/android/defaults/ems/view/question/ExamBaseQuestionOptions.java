/*
 * Base for the option area of an exam question: a vertical LinearLayout that subclasses fill
 * through addOption and read back as a string through getUserAnswer. An Activity is required for
 * its layout inflater. The Context constructor casts the context to Activity and leaves
 * itemOptions unset until setItemOptions is called.
 */
package com.galmetra.android.defaults.ems.view.question;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

import java.util.List;

public abstract class ExamBaseQuestionOptions extends LinearLayout {

	public LayoutInflater inflater;

	public List<ExamItemOption> itemOptions;

	public ExamResultDetail examResultDetail;

	public Activity activity;

	/**
	 * 问题选项
	 */
	public static LinearLayout.LayoutParams OPTION_LP;

	/**
	 * 问题选项的初始数量
	 */
	public int optionCount = 0;
	
	/**
	 * 试题考试成功后,默认的模式
	 */
	public boolean viewModel = false;

	public ExamBaseQuestionOptions(Activity activity,List<ExamItemOption> itemOptions,ExamResultDetail examResultDetail) {
		super(activity);
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		this.itemOptions = itemOptions;
		this.examResultDetail = examResultDetail;
		this.optionCount = itemOptions.size();
		initialize();
	}

	public ExamBaseQuestionOptions(Context context) {
		super(context);
		this.activity = (Activity) context;
		this.inflater = this.activity.getLayoutInflater();
		initialize();
	}

	private void initialize() {
		// Set layout params
		OPTION_LP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// OPTION_LP is static, so each new instance replaces the shared object with a fresh one:
		// full width, wrapped height and a top gap of mc_dp_15. Rows already added keep the object
		// they were given.
		OPTION_LP.setMargins(0, ResourcesUtils.getDimen(R.dimen.mc_dp_15), 0, 0);
		//选项样式
		setAttribute();
	}
	/**
	 * 选项样式的设置(每个选项一行)
	 */
	private void setAttribute() {
		// -1 is MATCH_PARENT for both width and height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
		setLayoutParams(layoutParams);
		setOrientation(LinearLayout.VERTICAL);
	}

	public List<ExamItemOption> getItemOptions() {
		return itemOptions;
	}

	public void setItemOptions(List<ExamItemOption> itemOptions) {
		this.itemOptions = itemOptions;
		// optionCount follows the list, so the loops in addOption cover exactly its entries.
		optionCount = itemOptions.size();
	}
	/**
	 * 得到试题设置选项
	 */
	public abstract void addOption(boolean viewModel);

	/**
	 * 得到用户输入的问题的答案
	 */
	public abstract String getUserAnswer();

}
