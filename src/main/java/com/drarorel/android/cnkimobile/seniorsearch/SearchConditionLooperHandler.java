/*
 * Turns the rows of a ListLayout into one filter expression and one English expression, handling
 * one row per Handler message. For each non-empty row it reads the text, the field and relation
 * spinners and the accurate toggle. The field name comes from the property list of the database
 * whose title equals typeText. Subject-code rows are first resolved over the network through
 * ChkdQueryCreator; other rows are stored at once and the next row is posted. After the last row,
 * the stored conditions are joined and passed to the callback. If the database settings are
 * missing, the callback receives an empty filter instead. mDataList, the builders and mIndex are
 * never reset, so init precedes startLoop and an instance builds one result.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.SearchRequestUtil;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 检索控制器，控制获取检索条件等
 * 
 */
public class SearchConditionLooperHandler extends Handler {

	/**
	 * 构造新的行数据
	 */
	public static final int								what_loop	= 11;

	/**
	 * 构造完成
	 */
	public static final int								what_stop	= 12;

	/**
	 * Conditions in row order; empty rows never reach this list.
	 */
	private List<CnkiServerDataSearchConditionSet.SearchCondition>	mDataList	= new ArrayList<CnkiServerDataSearchConditionSet.SearchCondition>();

	private ListLayout									listLayout;
	private CnkiServerDataSearchConditionSet.SearchCondition		searchCondition;
	private int											mIndex		= -1;
	/**
	 * Full expression over all stored rows, passed to the callback as a string.
	 */
	private StringBuilder								filterSB	= new StringBuilder();
	/**
	 * relationSpinner and tvAccurate hold the row being processed, because fillCommonData reads
	 * them after an asynchronous code lookup, before the next row is posted.
	 */
	private MySpinner									relationSpinner;

	/**
	 * English expression built only from Title, KeyWords and Creator rows.
	 */
	private StringBuilder								mSbEn		= new StringBuilder();
	private MyTextView									tvAccurate;
	private String										typeText;
	private SearchConditionLooperCallBack				mCallback;

	/**
	 * 获得各种条件
	 */
	private void fillCommonData() {
		// 去掉关键词占位符
		searchCondition.type = searchCondition.type.replace("'#keyword#'", "");
		MyLog.v("senior_search","searchCondition.type = "+searchCondition.type);
		// 精确 模糊
		if (!searchCondition.type.equalsIgnoreCase("MMAINKEY")) {
			// Every field except the subject code gets a match mode from the toggle: " eq " when
			// chosen, otherwise " like "; "Title" becomes "Title like ".
			if(tvAccurate.getChoosed()){
				searchCondition.type += " eq ";
			}else{
				searchCondition.type += " like ";
				
			}
		}
		// 条件
		searchCondition.operator = relationSpinner.getCurText();
		// The stored operator is this row's relation, later used to join it to the following row.
		mDataList.add(searchCondition);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case what_loop:
			mIndex++;
			int n = listLayout.getChildCount();
			if (mIndex < n) {
				View view = listLayout.getChildAt(mIndex);
				// 检索条件
				EditText etCondition = (EditText) view.findViewById(R.id.search_condition_content);
				tvAccurate = (MyTextView) view.findViewById(R.id.search_check);
				String text = etCondition.getText().toString();
				// A row with empty text is skipped and the next row is posted at once.
				if (!text.isEmpty()) {

					MySpinner typeSpinner = (MySpinner) view.findViewById(R.id.search_senior_type_select);
					relationSpinner = (MySpinner) view.findViewById(R.id.search_senior_relation_select);
					// The spinner's current id indexes the chosen database's property list to
					// select the field name.
					int fieldSelectId = typeSpinner.getCurId();
					// 封装查询条件到OBEJCT
					searchCondition = new CnkiServerDataSearchConditionSet.SearchCondition();

					// 条件
					searchCondition.content = text;
					//数据库名
					String dataBaseName = typeText;
					//中文数据库名称
					ArrayList<String> dataBaseNames = SearchParmJsonUtils.getInstance().getAllTitles();
					// With no database settings the filter is cleared and the stop message
					// delivers the empty result; no further rows are read.
					if (dataBaseNames == null) {
						// 数据库配置表加载失败
						// 不抛出警告 不执行检索
						filterSB.delete(0, filterSB.length());
						sendEmptyMessage(what_stop);
					} else {
						//数据库序号
						int dataBaseIndex = dataBaseNames.indexOf(dataBaseName);
						if (-1 == dataBaseIndex) {
							// 没有配置对应数据库
							// 不抛出警告 不执行检索
							filterSB.delete(0, filterSB.length());
							sendEmptyMessage(what_stop);
						} else {
							//数据库下的属性集合
							ArrayList<String> dataBasePropertyNames = SearchParmJsonUtils.getInstance()
									.getSearchpropertyNameByIndex(dataBaseIndex);
							//选中的属性的名称
							searchCondition.type = dataBasePropertyNames.get(fieldSelectId);
							LogSuperUtil.i("senior_search",
					                  	"text="+dataBaseName+",typeIndex="+dataBaseIndex+",propertyIndex="+fieldSelectId+",sc.type = "+ searchCondition.type);
							// 先检索编码，编码成功（或者失败）后续操作
							//学科代码
							if ("MMAINKEY".equals(searchCondition.type)) {
								// For subject-code rows the row text is the lookup key, and the
								// row is stored only after the lookup answers.
								String source = searchCondition.content;
								// 请求编码
								SearchRequestUtil.getSubjectCode(source, new OkHttpUtil.MyOkHttpCallBack() {

									@Override
									public void onFail(String err) {
										// A failed lookup stores the row with empty content rather
										// than dropping it, and the loop continues.
										String newStr = "";
										searchCondition.content = newStr;
										// 编码检索错误，直接发送空的检索条件
										fillCommonData();
										sendEmptyMessage(what_loop);
									}

									@Override
									public void onSucc(String response) {
										// ChkdQueryCreator turns the original text and the
										// response into the content, which the assembly step uses
										// unchanged inside parentheses.
										String str = ChkdQueryCreator.getChkdQuery(searchCondition.content, response);
										searchCondition.content = str;

										fillCommonData();
										sendEmptyMessage(what_loop);
									}

								});

							} else {

								fillCommonData();
								sendEmptyMessage(what_loop);
							}

						}

					}
				} else {
					// 当前行的数据为空，跳过发送检索请求
					sendEmptyMessage(what_loop);
				}
			} else {
				// mIndex == listLayout.getChildCount()，数据填充完成
				String enOperator = null;
				// enOperator carries the relation of the previous English-eligible row. With rows
				// Title(AND), MMAINKEY(OR), Creator, the English text is "(Title...) and
				// (Creator...)" and the filter is "(Title...) and (code) or (Creator...)".
				for (int i = 0; i < mDataList.size(); i++) {
					CnkiServerDataSearchConditionSet.SearchCondition sConditionBean = mDataList.get(i);
					// sc.type 字段类型
					String type = sConditionBean.type;
					String condition = sConditionBean.content;
					// 处理英文表达式
					if (type.contains("Title") || type.contains("KeyWords") || type.contains("Creator")) {
						if (enOperator != null) {
							mSbEn.append(" " + enOperator + " ");
						}
						mSbEn.append("(").append(type).append(" XLS('" + condition + "') ").append(")");
						enOperator = SeniorSearchUtil.oper2English(sConditionBean.operator);
					}
					// 判断是不是学科代码
					if (type.equalsIgnoreCase("MMAINKEY")) {

						// A subject-code condition is already a full query, so it is only wrapped
						// in parentheses, without field or XLS.
						filterSB.append("(").append(condition).append(")");
					} else {
						// 加前后括号
						filterSB.append("(").append(type).append(" XLS('" + condition + "') ").append(")");
					}
					// The last row's relation is left out so the filter never ends with an
					// operator.
					if (i < mDataList.size() - 1) {
						filterSB.append(" " + SeniorSearchUtil.oper2English(sConditionBean.operator) + " ");
					}
				}
				if (mCallback != null) {

					mCallback.onResult(filterSB.toString(), mSbEn);
				}
			}
			break;
		// 表达式构造完成
		case what_stop:
			if (mCallback != null)
				mCallback.onResult(filterSB.toString(), mSbEn);
			break;

		default:
			break;
		}
	}

	/**
	 * Only stores the inputs; nothing runs until startLoop.
	 */
	public void init(ListLayout listLayout, String text, SearchConditionLooperCallBack callback) {
		this.listLayout=listLayout;

		this.typeText=text;

		this.mCallback=callback;
	}

	public void startLoop() {
		sendEmptyMessage(what_loop);

	}

	public interface SearchConditionLooperCallBack {
		/**
		 * 获取结果，总论理表达式
		 * 
		 * @param filterSB 中文表达式
		 * @param enSB 英文表达式
		 */
		public void onResult(String filterSB, StringBuilder enSB);
	}
}
