/*
 * Base vertical LinearLayout for one question's answer options, holding the activity, its
 * inflater, the stored result and the option list for subclasses. Subclasses build their option
 * views in setEditable and report the chosen answer through getUserAnswer. Every construction runs
 * init, which rebuilds the shared static defaultParams used when subclasses add option rows.
 */
package com.galmetra.android.guard.ems.view.question;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.activity.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.activity.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.mc.R;

import java.util.List;

/**
 * @Description: 理论考试试题选项基类
 */
public abstract class ExamBaseQuestionOptions extends LinearLayout {

	public LayoutInflater layoutInflater;
	public Activity activity;
	public ExamResultDetail resultDetail;

	public List<ExamItemOption> itemOptions;

	/**
	 * Equals itemOptions.size() after the list constructor or setItemOptions; stays 0 after the
	 * Context-only constructor until setItemOptions runs.
	 */
	public int optionCount = 0;

	/**
	 * Static, so it is shared by all instances; each construction replaces it with new params that
	 * have a 15dp top margin.
	 */
	public static LayoutParams defaultParams;

	public boolean modified = false;

	/**
	 * UI初始化
	 */
	private void init() {

		defaultParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		defaultParams.setMargins(0, ResourcesUtils.getDimen(R.dimen.mc_dp_15), 0, 0);

		initLayout();
	}

	/**
	 * @Description: 初始化布局
	 */
	private void initLayout() {

		// The options block fills its parent and stacks the rows vertically.
		LayoutParams optionParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(optionParams);
		this.setOrientation(VERTICAL);
	}

	public List<ExamItemOption> getItemOptions() {
		return itemOptions;
	}

	public void setItemOptions(List<ExamItemOption> itemOptions) {
		// optionCount is kept in step here because subclasses loop from 0 to optionCount - 1 over
		// itemOptions.
		this.itemOptions = itemOptions;
		this.optionCount = itemOptions.size();
	}

	public ExamBaseQuestionOptions(Activity activity, List<ExamItemOption> options,
			ExamResultDetail resultDetail) {
		super(activity);
		this.activity = activity;
		this.layoutInflater = activity.getLayoutInflater();
		this.itemOptions = options;
		this.resultDetail = resultDetail;
		// The fields are set before init, so they are ready when subclass code runs after super
		// returns.
		this.optionCount = options.size();
		init();
	}

	public ExamBaseQuestionOptions(Context context) {
		super(context);
		// The context must be an Activity; any other Context fails this cast.
		this.activity = (Activity) context;
		this.layoutInflater = this.activity.getLayoutInflater();
		init();
	}

	/**
	 * @Description: 设置是否可编辑
	 */
	public abstract void setEditable(boolean flag);

	/**
	 * @Description: 获取用户答案
	 */
	public abstract String getUserAnswer();
}
