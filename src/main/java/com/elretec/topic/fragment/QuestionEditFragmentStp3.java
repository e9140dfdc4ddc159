/*
 * Lets the user choose the topics attached to a question being edited, then saves the question
 * with those topics. The question comes in as a serialized argument from newInstance. initView
 * puts its existing topics into the adapter, and topics picked from the search popup are added to
 * the same adapter. A search runs on an explicit search action, or on a repeating 800 ms timer
 * tick when the text has changed since the last tick. Submitting posts the question's fields with
 * the adapter's selected ids and closes the host activity on success.
 */
package com.elretec.topic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.QuestionEditActivity;
import com.elretec.topic.adapter.DropDownSelectTopicListAdapter;
import com.elretec.topic.entity.EXPQuestionDetail;
import com.elretec.topic.entity.EXPTopicBase;
import com.elretec.topic.pop.DropDownSelectTopicPop;
import com.elretec.util.CUrl;
import com.elretec.util.HtmlFormat;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.view.SearchEdt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    编辑问题 关联话题
 */
public class QuestionEditFragmentStp3 extends CBaseFragment {

	ImageView head_goback;
	TextView head_title,next_tv;
	SearchEdt mEtSearch;
	DropDownSelectTopicListAdapter adapter;
	RecyclerView listView;
	BGARefreshLayout refreshLayout;
	/**
	 * Host activity, assigned in onActivityCreated and null before that, which is why the back
	 * handler checks it.
	 */
	QuestionEditActivity  questionEditActivity;
	DropDownSelectTopicPop  dropDownSelectTopicPop;
	/**
	 * Read from the arguments in initView; it supplies the initial topic list and every field sent
	 * by submmitData.
	 */
	private EXPQuestionDetail  questionDetail;
	
	Handler mTimerHandler = new Handler();
	/**
	 * Shared by the text listener and the timer: the listener sets it and each tick consumes it,
	 * so typing causes at most one timer-driven search per tick.
	 */
	private Boolean afterChange = false;
	/**
	 * Reschedules itself on every run, so it keeps polling until onDestroy removes it.
	 */
	private Runnable mTimerRunnable;
	

	@Override
	protected void initView() {
		 dropDownSelectTopicPop=new DropDownSelectTopicPop(context);
		 this.questionDetail=(EXPQuestionDetail) getArguments().getSerializable("questionDetail");
		 next_tv=(TextView) getView().findViewById(R.id.next_tv);
		 head_title=(TextView) getView().findViewById(R.id.head_title);
		 head_goback=(ImageView) getView().findViewById(R.id.head_goback);
		 refreshLayout=(BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
		 listView=(RecyclerView) getView().findViewById(R.id.listView);
		 mEtSearch=(SearchEdt) getView().findViewById(R.id.mEtSearch);
		 
		 mTimerRunnable = new Runnable() {
	            @Override
	            public void run() {  
	            	// Example: typing "ab" sets the flag, so the next tick searches "ab" and
	            	// clears it. Ticks with no further typing then do nothing.
	            	if (afterChange) {
	            		initSearchData(mEtSearch.getText().toString());
					}
	            	afterChange=false;
	                // Reposting from inside run keeps the 800 ms cycle going; without it the timer
	                // would fire only once.
	                mTimerHandler.postDelayed(this, 800);
	            }
	        };
	        mTimerHandler.postDelayed(mTimerRunnable, 800);
		 
		 head_goback.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				if (questionEditActivity!=null) {
					questionEditActivity.onBackPressed();
				}
			}
		});
		 
		 next_tv.setOnClickListener( new View.OnClickListener() {
				public void onClick(View v) {
					submmitData();
				}
		 });
		 //监听搜索输入框
		 mEtSearch.setSearchListener(new SearchEdt.SearchListener() {
			@Override
			public void afterTextChanged(String str) {
				// Clearing the box never sets the flag, so emptying the field does not trigger a
				// search.
				if (str.length() > 0) {
					afterChange=true;
				}
			}

			@Override
			public void onSearch(String keyword) {
				hideSoftKeyboard();//收起键盘
				// Clearing the flag stops the next tick from repeating the search that is about to
				// run here.
				afterChange=false;
				initSearchData(keyword);
			}
		});
	 
		 // The adapter holds the selected topics; a row removed through ondelete is no longer
		 // among the ids sent on submit.
		 adapter = new DropDownSelectTopicListAdapter(context,new DropDownSelectTopicListAdapter.OnCallBackListener() {
			
			@Override
			public void onClick(EXPTopicBase exportTopic) {
			}

			@Override
			public void ondelete(EXPTopicBase data) {
				adapter.remove(data);
			}
		},true);
		 listView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false));
		 // The adapter is attached before the question's existing topics are added to it, so they
		 // appear as preselected rows.
		 listView.setAdapter(adapter);
		 
		 //初始化刷新回调函数
		 initRefreshLayout(refreshLayout);
		 //初始化loadingViewHelper
		 initLoadViewHelper(refreshLayout);
		 
		 //将选中的内容传入
		 adapter.addAll(questionDetail.exportTopicBases);
	}
	
	//搜索话题
	private void initSearchData(final String keyWord){
		// Asks for up to 50 topics matching the keyword and shows them in a popup under the search
		// box. A failed request does nothing, so the popup keeps its last content.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", "50");
		// Prefixing with an empty string turns a null keyword into the text "null" rather than
		// throwing.
		params.put("keyWord", ""+keyWord);
		// 调用接口
		HttpUtil.post(params,CUrl.getSearchTopicList,new BaseParser<EXPTopicBase>() {
			
			@Override
			public void pareserError(CoreDomain domain, String message) {
			}
			
			@Override
			public void pareserAll(CoreDomain domain, List<EXPTopicBase> list) {
				
				dropDownSelectTopicPop.setData(list,  new DropDownSelectTopicPop.OnCallBackListener() {

					@Override
					public void onClick(EXPTopicBase exportTopic) {
						// A topic picked from the popup joins the selected list that submmitData
						// later sends.
						adapter.add(exportTopic);
						hideSoftKeyboard();
						dropDownSelectTopicPop.dismiss();
					}
				});
				dropDownSelectTopicPop.showAsDropDown(mEtSearch);
				hideSoftKeyboard();
			}
		});
	}

	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.questionEditActivity=(QuestionEditActivity) getActivity();
	}
	
	public static QuestionEditFragmentStp3 newInstance(EXPQuestionDetail questionDetail) {
		QuestionEditFragmentStp3 fragment = new QuestionEditFragmentStp3();
		Bundle args = new Bundle();
		args.putSerializable("questionDetail", questionDetail);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.topic_questionwritenext_fragment, container, false);
	}

	/**
	 * 提交数据
	 */
	private void submmitData() {
		//选中的数据
		List<EXPTopicBase> selectedData = adapter.getmObjects();
		// An empty selection only shows a toast; no request is sent.
		if (selectedData.size() <= 0) {
			showToastMsg("请至少选择一个话题");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// The empty-string prefixes make null fields go out as the text "null".
		params.put("id", "" + questionDetail.id);
		params.put("title", "" + questionDetail.title);
		params.put("content", "" + HtmlFormat.formatImageContent(questionDetail.content));
		params.put("topicIds",""+adapter.getSelectedIds());
		// The progress dialog stays open until one of the two callbacks closes it.
		showProgressDialog("正在提交数据",false);
		HttpUtil.post(params, CUrl.saveWriteQuestion, new BaseParser<String>() {
			
			@Override
			public void pareserError(CoreDomain domain, String message) {
				closeProgressDialog();
				showToastMsg(message);
			}
			
			@Override
			public void pareserAll(CoreDomain domain, String list) {
				closeProgressDialog();
				showToastMsg(domain.getMessage());
				// On success the whole edit activity is closed, not just this step.
				questionEditActivity.finish();
			}
		});
	}

	@Override
	public void onVisableChange(boolean isVisibleToUser) {
		
	}
	
	@Override
	public void onDestroy() {
		// Stops the polling runnable so it cannot run after the fragment and its views are gone.
		mTimerHandler.removeCallbacks(mTimerRunnable);
	   super.onDestroy();
	}
}
