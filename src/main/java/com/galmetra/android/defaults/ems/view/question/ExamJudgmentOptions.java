/*
 * Renders a true/false question as two fixed radio rows tagged "true" and "false", restores a
 * stored answer and turns the current choice into an answer string. For the ASCERTAIN type the
 * "false" row also carries a text box, and the answer becomes "false,<text>"; the JUDGMENT type
 * returns the tag alone. The chosen button is kept in lastOption, which addOption fills when it
 * restores an answer and setOptionState updates on each click. Drawables are looked up by name
 * with a 1-based row suffix.
 */
package com.galmetra.android.defaults.ems.view.question;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ExamItemOption;
import com.galmetra.android.defaults.app.mapper.ExamResultDetail;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.ems.util.ExamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamJudgmentOptions extends ExamBaseQuestionOptions {
	
	/**
	 * 最后选中的选项
	 */
	private Map<String, RadioButton> lastOption;

	/**
	 * 输入框
	 */
	private EditText input;
	
	private String questionType = "";
	
	/**
	 * These are resource names of the form package:drawable/name, and getIdentifier resolves them
	 * once a row number is appended, so row 0 uses the name ending in _default_1.
	 */
	private static final String defaultName = MainApplication.getInstance().getPackageName()
			+ ":drawable/exam_item_option_default_";

	private static final String changeName = MainApplication.getInstance().getPackageName()
			+ ":drawable/exam_item_option_green_";

	private static final String errorName = MainApplication.getInstance().getPackageName()
			+ ":drawable/exam_item_option_red_";

	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
	
	public ExamJudgmentOptions(Context context) {
		super(context);
	}

	public ExamJudgmentOptions(Context context,String questionType,ExamResultDetail examResultDetail) {
		super(context);
		this.questionType = questionType;
		this.examResultDetail = examResultDetail;
		init();
	}
	/**
	 * 初始化变量
	 */
	private void init(){
		// lastOption is created only here, so addOption and getUserAnswer need this constructor.
		lastOption = new HashMap<String, RadioButton>();
	}
	
	@Override
	public String getUserAnswer() {
		String userAnswer = "";
		// With nothing chosen, or for any type other than JUDGMENT or ASCERTAIN, the answer stays
		// empty.
		RadioButton lastBtn = lastOption.get("LAST_OPTION_KEY");
		if (lastBtn != null) {
			if ("JUDGMENT".equalsIgnoreCase(questionType)) {
				userAnswer = lastBtn.getTag().toString();
			} else if ("ASCERTAIN".equalsIgnoreCase(questionType)) {
				userAnswer = lastBtn.getTag().toString();
				// 代表选中“错”,也需要将输入的文本框对输入的内容的保存
				if (Boolean.FALSE.toString().equals(userAnswer)) {
					userAnswer += ","; //拼接","和输入的内容
					userAnswer += input.getText().toString();
				}
			}
		}

		return userAnswer;
	}

	@Override
	public void addOption(boolean viewModel) {
		addJudgmentOptions(viewModel);
	}
	
	private void initBg(){
		for(int i=0;i<radioButtons.size();i++){
			radioButtons.get(i).setTextColor(ResourcesUtils.getColor(R.color.black));
			Integer idFlag = MainApplication.getInstance().getResources().
					getIdentifier(defaultName + (i + 1), null, null);
			radioButtons.get(i).setButtonDrawable(ResourcesUtils.getDrawable(idFlag));
		}
	}

	private void addJudgmentOptions(boolean viewModel) {
		// The rows always come from the two fixed items and replace any options already set, so
		// optionCount becomes 2.
		setItemOptions(getJudgmentItems());
		for (int i = 0; i < optionCount; i++) {
			addView(getJudgmentOption(itemOptions.get(i),i,viewModel), OPTION_LP);
		}
	}

	/**
	 * Builds one row: the button shows the option text, is tagged with the option id and starts
	 * black with the default drawable. The text box is added before the stored answer is restored,
	 * so input exists when the "false" row of an ASCERTAIN question writes the saved text into it.
	 */
	private View getJudgmentOption(final ExamItemOption itemOption,final int i,
			boolean viewModel) {
		String itemId = itemOption.getItemId();
		View itemView = inflater.inflate(R.layout.exam_judgment_option, null);
		RadioButton option = (RadioButton) itemView.findViewById(R.id.exam_judment_option);
		//考试默认模式可点击
		option.setEnabled(viewModel);
		option.setText(itemOption.getContent());
		option.setTag(itemId);
		option.setTextColor(ResourcesUtils.getColor(R.color.black));
		Integer idFlag = MainApplication
				.getInstance().getResources()
				.getIdentifier(defaultName+(i + 1), null, null);
		option.setButtonDrawable(ResourcesUtils.getDrawable(idFlag));
		//选项“错”时，有输入框输入补充说明
		addInputView(itemView,i);
		option.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOptionState(v,i);
			}
		});

		// radioButtons keeps rows in index order, so index i in initBg and setOptionState matches
		// the row built with that i.
		radioButtons.add(option);
		//绘制用户答案
		//优先绘制，在判断颜色

		String answer = examResultDetail.getItemUserAnswer();
		// The stored answer is matched on its part before the first comma, so in "false,abc" the
		// id "false" is found at 0.
		if(answer!=null){
			int pos = itemId.equals(answer.split(",", 2)[0]) ? 0 : -1;
			if(pos != -1){
				option.setChecked(true);
				//绘制选择按钮样式
				Integer changeIdFlag = 0;
				// A restored choice is green when viewModel is true or the result counts as
				// passed, and red otherwise.
				if(viewModel || ExamUtil.isPassed(examResultDetail)){
					option.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
					changeIdFlag = MainApplication
							.getInstance().getResources()
							.getIdentifier(changeName+(i + 1), null, null);
				}else {
					option.setTextColor(ResourcesUtils.getColor(R.color.red));
					changeIdFlag = MainApplication
							.getInstance().getResources()
							.getIdentifier(errorName+(i + 1), null, null);
				}
				option.setButtonDrawable(ResourcesUtils.getDrawable(changeIdFlag));
				// Recording the restored button lets getUserAnswer return the stored answer
				// unchanged if nothing is tapped.
				lastOption.put("LAST_OPTION_KEY",option);
				//选中了“错”,在输入框中也回显该输入内容
				if("ASCERTAIN".equalsIgnoreCase(questionType)){
					if(itemId.equals(Boolean.FALSE.toString())){
						// Takes the text after the id and the comma: for "false,abc", 0 + 5 + 1 =
						// 6, which gives "abc". A "false" with no comma gives "".
						String inputStr = answer.indexOf(",") == -1 ? "" : answer.substring(pos+itemId.length()+",".length(), answer.length());
						input.setText(inputStr);
						// The text box is editable only when viewModel is true; otherwise it only
						// shows the saved text.
						input.setEnabled(viewModel);
						input.setVisibility(View.VISIBLE);
						input.setHint(viewModel?"请输入答案…":null);
					}
				}
			}
		}
		return itemView;
	}

	private void addInputView(View itemView,int i) {
		// Only row 1, the "false" row, of an ASCERTAIN question gets the text box, and it starts
		// disabled until that row is chosen.
		if ("ASCERTAIN".equalsIgnoreCase(questionType) && (i == 1)) {
			LinearLayout editLayout = (LinearLayout) itemView.findViewById(R.id.exam_judment_option_input_layout);
			//将输入框动态添加到判断题中
			View editView = inflater.inflate(R.layout.exam_qa_option, null);
			input = (EditText) editView.findViewById(R.id.exam_question_input);
			input.setEnabled(false);
			editLayout.addView(editView);
		}
	}

	private List<ExamItemOption> getJudgmentItems() {
		List<ExamItemOption> items = new ArrayList<ExamItemOption>();
		ExamItemOption rightItem = new ExamItemOption();
		rightItem.setItemId(Boolean.TRUE.toString());
		String rightContent = ResourcesUtils.getString(R.string.ems_question_right);
		rightItem.setContent(rightContent);
		items.add(rightItem);

		ExamItemOption wrongItem = new ExamItemOption();
		wrongItem.setItemId(Boolean.FALSE.toString());
		String wrongContent = ResourcesUtils.getString(R.string.ems_question_wrong);
		wrongItem.setContent(wrongContent);
		items.add(wrongItem);
		return items;
	}

	/**
	 * Resets every row to black with the default drawable, then marks row i green. The rows are
	 * not in a shared RadioGroup, so the earlier choice is unchecked here by hand and lastOption
	 * moves to the new button.
	 */
	public void setOptionState(View optionState,int i) {
		// 1.选中的箭头为绿色
		initBg();
		Integer idFlag = MainApplication
				.getInstance().getResources()
				.getIdentifier(changeName+(i + 1), null, null);
		radioButtons.get(i).setTextColor(ResourcesUtils.getColor(R.color.grass_green));
		radioButtons.get(i).setButtonDrawable(ResourcesUtils.getDrawable(idFlag));
		
		RadioButton currentBtn = (RadioButton) optionState;
		currentBtn.setTextColor(ResourcesUtils.getColor(R.color.grass_green));
		// 2.取消前一个选项箭头样式
		RadioButton lastBtn = lastOption.get("LAST_OPTION_KEY");
		if (!currentBtn.equals(lastBtn)) {
			if (lastBtn != null) {
				lastBtn.setChecked(false);
				lastBtn.setTextColor(ResourcesUtils.getColor(R.color.black));
				
			}
			lastOption.put("LAST_OPTION_KEY", currentBtn);
		}

		// 3.处理“错”,弹出输入框
		if (input != null) {
			// Choosing "true" clears and locks the text box; choosing "false" unlocks it for
			// input.
			if (Boolean.TRUE.toString().equalsIgnoreCase(currentBtn.getTag().toString())) {
				input.setText("");
				input.setEnabled(false);
				input.setHint(null);
			} else {
				input.setEnabled(true);
				input.setHint("请输入答案…");
			}
		}
	}
}
