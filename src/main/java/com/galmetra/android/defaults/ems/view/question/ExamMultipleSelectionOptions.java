/*
 * Renders a multiple-choice question as one check box per option, restores a stored
 * comma-separated answer and rebuilds such a string from the current choices. Three things stay in
 * step by row index: each box's checked state, isCheck, and answerMap, which maps the index as a
 * string to the option id. Restoring fills isCheck and answerMap the same way a click does, so an
 * untouched question gives back its stored ids. Each option's attachments are loaded under its
 * row.
 */
package com.galmetra.android.defaults.ems.view.question;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ExamAttachment;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.dao.ExamDao;
import com.galmetra.android.defaults.ems.util.ExamUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选题选项
 */
public class ExamMultipleSelectionOptions extends ExamBaseQuestionOptions {
	/**
	 * 各选项的选中状态
	 */
	private boolean[] isCheck;
	
	/**
	 * 用户选中的json集合
	 */
	private Map<String, String> answerMap;

	/**
	 * 用户之前的答案
	 */
	private String[] userAnswers = null;

	/**
	 * 考试试题的默认操作类
	 */
	private ExamDao examDao;

	private static final String defaultName = MainApplication.getInstance().getPackageName()
			+ ":drawable/exam_item_multiple_option_default_";

	private static final String changeName = MainApplication.getInstance().getPackageName()
			+ ":drawable/exam_item_multiple_option_green_";

	private static final String errortName = MainApplication.getInstance().getPackageName()
			+ ":drawable/exam_item_multiple_option_red_";

	public ExamMultipleSelectionOptions(Activity activity,List<ExamItemOption> options,
			ExamResultDetail examResultDetail) {
		super(activity,options,examResultDetail);
		// init runs after the super constructor has set optionCount, which sizes isCheck, and it
		// has to run before addOption, which reads userAnswers, isCheck and answerMap.
		this.init();
	}
	
	public ExamMultipleSelectionOptions(Context context) {
		super(context);
	}

	private void init() {
		answerMap = new HashMap<String, String>();
		initCheck();
		initUserAnswer();
		examDao = new ExamDao();
	}

	/**
	 * 初始化多选选项
	 */
	private void initCheck() {
		// There is one flag per option, and each stays false until a stored answer or a click sets
		// it.
		isCheck = new boolean[this.optionCount];
		for (int i = 0; i < optionCount; i++) {
			isCheck[i] = false;
		}
	}
	/**
	 * 初始化用户答案
	 */
	private void initUserAnswer(){
		String answer = examResultDetail.getItemUserAnswer();
		if(answer != null){
			// A stored answer such as "a,c" becomes the ids a and c; a null answer leaves
			// userAnswers null, so nothing is restored.
			userAnswers = answer.split(",");
		}
	}
	@Override
	public void addOption(boolean viewModel) {
		for (int i = 0; i < optionCount; i++) {
			addView(getMultipleOption(itemOptions.get(i),i,viewModel), OPTION_LP);
		}
	}
	/**
	 * 试题初始化
	 * @param item	业务实体
	 * @param pos	位置
	 * @param viewModel	试题考试成功后,默认的模式
	 * @return
	 */
	private View getMultipleOption(final ExamItemOption item,final int pos,final boolean viewModel) {
		String itemId = item.getItemOptionId();
		View itemView = inflater.inflate(R.layout.exam_multiple_selection_option, null);
		CheckBox option = (CheckBox) itemView
				.findViewById(R.id.exam_multiple_selection_option);
		//考试默认模式可点击
		option.setEnabled(true);
		option.setText(item.getContent());
		option.setTag(itemId);
		Integer idFlag = MainApplication
				.getInstance().getResources()
				.getIdentifier(defaultName+(pos + 1), null, null);
		option.setButtonDrawable(ResourcesUtils.getDrawable(idFlag));
		//回显用户答案
		this.showUserAnswer(option,itemId,pos,viewModel);
		option.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//只有作答模式下才响应点击
				if (viewModel) {
					checkBoxClick(v, pos);
				}
			}
		});
		//加载选项附件
		loadItemAttachment(itemView, item);
		return itemView;
	}

	/**
	 * 展示用户答案
	 * @param option
	 * @param itemId
	 * @param pos
	 * @param viewModel
	 */
	private void showUserAnswer(CheckBox option,String itemId,int pos,boolean viewModel){
		if(userAnswers != null) {
			for (int i = 0; i < userAnswers.length; i++) {
				// Each stored id equal to this row's option id marks the row checked and records
				// it in isCheck and answerMap. The row turns green when viewModel is true or the
				// result counts as passed, and red otherwise.
				if (userAnswers[i].equals(itemId)) {
					option.setChecked(true);
					Integer idFlag = 0;
					if(viewModel || ExamUtil.isPassed(examResultDetail)){
						option.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
						idFlag = MainApplication.getInstance().getResources()
								.getIdentifier(changeName + (pos + 1), null, null);
					}
					else{
						option.setTextColor(ResourcesUtils.getColor(R.color.red));
						idFlag = MainApplication.getInstance().getResources()
								.getIdentifier(errortName + (pos + 1), null, null);
					}
					option.setButtonDrawable(ResourcesUtils.getDrawable(idFlag));
					isCheck[pos] = true;
					answerMap.put(String.valueOf(pos), option.getTag().toString());
				}
			}
		}
	}

	private void checkBoxClick(View view, int pos) {
		// 1.改变字体颜色
		CheckBox currentBtn = (CheckBox) view;
		String optionId = ((CheckBox) view).getTag().toString();
		// isCheck is flipped rather than read from the box; checking puts the id under the row
		// index, and unchecking removes it.
		isCheck[pos] = !isCheck[pos];
		if (isCheck[pos]) {
			currentBtn.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
			// 2.设置多选的checkBox状态
			Integer idFlag = MainApplication
					.getInstance().getResources()
					.getIdentifier(changeName+(pos + 1), null, null);
			currentBtn.setButtonDrawable(ResourcesUtils.getDrawable(idFlag));
			answerMap.put(String.valueOf(pos), optionId);
		} else {
			currentBtn.setTextColor(ResourcesUtils.getColor(R.color.black));
			Integer idFlag = MainApplication
					.getInstance().getResources()
					.getIdentifier(defaultName+(pos + 1), null, null);
			currentBtn.setButtonDrawable(ResourcesUtils.getDrawable(idFlag));
			answerMap.remove(String.valueOf(pos));
		}
	}

	/**
	 * 加载试题选项的附件
	 * @param optionItem
	 */
	private void loadItemAttachment(View itemView, ExamItemOption optionItem) {
		LinearLayout attachmentLayout = (LinearLayout) itemView
				.findViewById(R.id.ems_multiple_option_attachment_layout);
		// Attachments are fetched by the option id with type OPTION and added to the row's
		// attachment layout.
		List<ExamAttachment> examAttachments = ExamDao.getAttachments(optionItem.getItemOptionId(), "OPTION");
		ExamUtil.loadAttachment(activity, examAttachments, attachmentLayout);
	}

	@Override
	public String getUserAnswer() {
		String userAnswer = "";
		// Walking indexes 0 to optionCount-1 keeps ids in row order whatever the click order: rows
		// 2 then 0 checked with ids c and a give "a,c," before StringUtils.cutLastSubContent is
		// applied with a comma.
		for (int i = 0; i < optionCount; i++) {
			String itemId = answerMap.get(String.valueOf(i));
			if (itemId != null) {
				userAnswer += itemId;
				userAnswer += ","; //拼接","分隔
			}
		}

		return StringUtils.cutLastSubContent(userAnswer, ",");
	}

}
