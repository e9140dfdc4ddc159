/*
 * Screen where the user types a question title. Matching existing questions are looked up and
 * listed in a popup, and choosing one opens that question's detail screen. As in the edit flow, a
 * search runs on an explicit search action, or on a repeating timer, here 1000 ms, when the text
 * has changed. The next button hands control to the host activity's onNextStp1, and getTitle
 * exposes the typed text. A QR button launches the scanner, and a returned code is posted through
 * asyncWriterQuestion.
 */
package com.elretec.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.QuestionWriteActivity;
import com.elretec.topic.activity.TopicQuestionDetailActivity;
import com.elretec.topic.entity.EXPQuestionList;
import com.elretec.topic.pop.DropDownSelectQuestionPop;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.view.SearchEdt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zxing.com.zxing.activity.CaptureActivity;

public class QuestionWriteFragment extends CBaseFragment {
	/**
	 * Request code for the scanner; it is matched in onActivityResult.
	 */
	private static final int SCANNING_REQUEST_CODE = 0x0101;

	QuestionWriteActivity questionWriteActivity;
	DropDownSelectQuestionPop dropDownSelectQuestionPop;
	// 输入的问题
	private String default_qstname;

	ImageView head_goback;
	TextView head_title, next_tv;
	SearchEdt mEtSearch;

	@Override
	protected void initView() {
		dropDownSelectQuestionPop = new DropDownSelectQuestionPop(context);
		mEtSearch = (SearchEdt) getView().findViewById(R.id.mEtSearch);
		next_tv = (TextView) getView().findViewById(R.id.next_tv);
		head_title = (TextView) getView().findViewById(R.id.head_title);
		head_goback = (ImageView) getView().findViewById(R.id.head_goback);
		
		getView().findViewById(R.id.keybord_img).setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				hideSoftKeyboard();
			}
		});
		//添扫描二维码
		getView().findViewById(R.id.qrcode_img).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The scan is started from the activity, not the fragment, so the result reaches
				// the activity's onActivityResult. This fragment's onActivityResult sees it only
				// if the activity passes it on.
				getActivity().startActivityForResult(intent,SCANNING_REQUEST_CODE);
			}
		});
		
		head_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (questionWriteActivity != null) {
					// Back here finishes the host activity, while QuestionWriteFragmentStp1 calls
					// onBackPressed instead.
					questionWriteActivity.finish();
				}
			}
		});

		// 点击时候，进行下一步
		next_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (questionWriteActivity != null) {
					questionWriteActivity.onNextStp1();
				}
			}
		});
		
		// 监听搜索输入框
		mEtSearch.setSearchListener(new SearchEdt.SearchListener() {
			@Override
			public void afterTextChanged(String str) {
				// Only non-empty text marks a change, so clearing the box never starts a search.
				if (str.length() > 0) {
					afterChange = true;
				}
			}

			@Override
			public void onSearch(String keyword) {
				// Clearing the flag stops the pending tick from running the same search a second
				// time.
				afterChange = false;
				initSearchData(keyword);
			}
		});
		mEtSearch.getEt_search().setHint("请输入标题");

		// The same polling debounce as the edit screen, but with a 1000 ms interval: each tick
		// searches only if the flag was set since the previous tick.
		mTimerRunnable = new Runnable() {
			@Override
			public void run() {
				if (afterChange) {
					initSearchData(mEtSearch.getText().toString());
				}
				afterChange = false;
				mTimerHandler.postDelayed(this, 1000);
			}
		};
		mTimerHandler.postDelayed(mTimerRunnable, 1000);
	}

	/**
	 * Field initializers run at construction, so the handler exists before initView uses it even
	 * though it is declared after initView. new Handler() binds to the looper of the thread that
	 * constructs the fragment.
	 */
	Handler mTimerHandler = new Handler();
	private Boolean afterChange = false;
	private Runnable mTimerRunnable;

	// 搜索问题
	private void initSearchData(final String keyWord) {
		// Requests up to 50 questions matching the keyword; errors are ignored and leave the popup
		// as it was.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", "50");
		params.put("keyWord", "" + keyWord);
		// 调用接口
		HttpUtil.post(params, CUrl.getSearchQuestionList,
				new BaseParser<EXPQuestionList>() {
					@Override
					public void pareserError(CoreDomain domain, String message) {
					}

					@Override
					public void pareserAll(CoreDomain domain, List<EXPQuestionList> list) {

						dropDownSelectQuestionPop.setData(list,
								new DropDownSelectQuestionPop.OnCallBackListener() {

									@Override
									public void onClick(EXPQuestionList exportQuestion) {
										// Opens the chosen question and puts focus back in the
										// search box so typing can continue.
										TopicQuestionDetailActivity.toActivity(context,exportQuestion.id,exportQuestion.title);
										mEtSearch.getEt_search().requestFocus();
										dropDownSelectQuestionPop.dismiss();
									}
								});
						dropDownSelectQuestionPop.showAsDropDown(mEtSearch);
					}
				});
	}

	public static QuestionWriteFragment newInstance() {
		QuestionWriteFragment fragment = new QuestionWriteFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Reads the live search text; it needs initView to have run, because mEtSearch is null before
	 * that.
	 */
	public String getTitle() {
		return mEtSearch.getText().toString();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.questionWriteActivity = (QuestionWriteActivity) getActivity();
	}

	@Override
	public void initData() {

	}
	
	/**
	 * 提交扫描到的二维码
	 */
	void asyncWriterQuestion(String code){
		String url=CUrl.asyncWriterQuestion;
		showProgressDialog("正在扫描....",false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid",""+code);
		// Unlike the same method in QuestionWriteFragmentStp1, this one also sends a modelName
		// parameter.
		params.put("modelName","mod_file");
		// 调用接口提交
		HttpUtil.post(params, url, new BaseParser<String>() {
			
			@Override
			public void pareserError(CoreDomain domain, String message) {
				closeProgressDialog();
				showToastMsg(message);
			}
			
			@Override
			public void pareserAll(CoreDomain domain, String result) {
				closeProgressDialog();
				// On success only the server message is shown and this screen stays open.
				showToastMsg(domain.getMessage());
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    //处理扫描结果
        if (requestCode==SCANNING_REQUEST_CODE&&resultCode==Activity.RESULT_OK
        		&&data!=null&&data.getExtras()!=null) {
        	// Reached only when the request code matches, the result is OK and the intent carries
        	// extras; the scanned text is read from the "result" extra.
        	String result=data.getExtras().getString("result");
        	asyncWriterQuestion(result);
        }
        super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.topic_questionwrite_fragment,
				container, false);
	}

	@Override
	public void onVisableChange(boolean isVisibleToUser) {
		
	}
	
	@Override
	public void onDestroy() {
		// Stops the polling runnable so it cannot run after the fragment is destroyed.
		mTimerHandler.removeCallbacks(mTimerRunnable);
	   super.onDestroy();
	}
}
