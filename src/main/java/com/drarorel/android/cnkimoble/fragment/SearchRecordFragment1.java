/*
 * The search history and hot-word screen used inside SearchInsideBookActivity. initView casts the
 * host to that activity and builds the lists and adapters, which initData then fills: stored
 * history is shown or its blocks are hidden, and hot words are requested with
 * SearchRecordFragment1HotWordCallback, which appends to listHot. A history tap runs the in-book
 * search on the host, while a hot-word tap opens Search_ResultActivity with values read from the
 * host cast as Search_Activity. No progress state is set here.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.SearchInsideBookActivity;
import com.drarorel.android.cnkimoble.activity.Search_Activity;
import com.drarorel.android.cnkimoble.activity.Search_ResultActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_Search_LV;
import com.drarorel.android.cnkimoble.util.HotWordUtil;
import com.drarorel.android.cnkimoble.util.SearchRecordUtil;
import com.drarorel.android.cnkimoble.view.ScrollListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class SearchRecordFragment1 extends BaseFragment implements View.OnClickListener {
	/** tag  */
	public static final String TAG =  "SearchRecordFragment1";
	
	private ScrollListView listview_record, listview_hot;
	private ArrayList<String> listRecord;
	private Adapter_Search_LV recordAdapter;
	private View view;
	private LinearLayout clear_ll, record_ll;
	private Context context;
	/**
	 * Set in initView; the cast throws ClassCastException when the host is not a
	 * SearchInsideBookActivity.
	 */
	private SearchInsideBookActivity searchActivity;

	/**
	 * Package-private so SearchRecordFragment1HotWordCallback can add words and refresh
	 * hotAdapter.
	 */
	ArrayList<String> listHot;
	Adapter_Search_LV hotAdapter;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean attachToRoot) {
		view = inflater.inflate(R.layout.fragment_search_record1, container,
				attachToRoot);
		return view;
	}

	@Override
	public void initData() {
		// 获取本地缓存的搜索记录

		ArrayList<String> list_record = SearchRecordUtil.getRecord(context);

		if (list_record.isEmpty()) { // 如果本地的缓存记录为空->> 隐藏 清空搜索记录、历史记录 模块
			clear_ll.setVisibility(View.GONE);
			record_ll.setVisibility(View.GONE);
		}

		// 搜索记录 显示列表上
		listRecord.addAll(list_record);

		// 获取 网络的 搜索热点
		HttpUtils httpUtils = new HttpUtils();
		// Replies are only appended to listHot, which nothing in this class clears.
		httpUtils.send(HttpRequest.HttpMethod.GET, 
				HotWordUtil.getHotWordUrlPath(getActivity()),
				new SearchRecordFragment1HotWordCallback(this));
	}

	@Override
	public void initView() {
		// 获取 容器 activity
		searchActivity = (SearchInsideBookActivity) getActivity();

		listview_record = (ScrollListView) view
				.findViewById(R.id.listview_record);

		listview_hot = (ScrollListView) view.findViewById(R.id.listview_hot);

		clear_ll = (LinearLayout) view.findViewById(R.id.clear_ll);
		record_ll = (LinearLayout) view.findViewById(R.id.record_ll);

		// 清空搜索记录的按钮
		Button text_clear = (Button) view.findViewById(R.id.text_clear);

		listRecord = new ArrayList<String>();

		listHot = new ArrayList<String>();

		recordAdapter = new Adapter_Search_LV(context, listRecord);
		hotAdapter = new Adapter_Search_LV(context, listHot);

		listview_record.setAdapter(recordAdapter);
		listview_hot.setAdapter(hotAdapter);

		text_clear.setOnClickListener(this);

		listview_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String s = listRecord.get(position);
				// The tapped text is stored as a record before it is put in the host's search box.
				SearchRecordUtil.putRecord(context, s);

				// 将点击的item 填到搜索框中
			      searchActivity.edit_search.setText(s);
			      
			      // searchKey is assigned before getData is called, so the search uses the tapped
			      // text, and the fragment is hidden only after getData returns.
			      searchActivity.searchKey = s;
			      
			      //图书内部 搜索 searchKey 的关键词
			      searchActivity.getData();
			      
			      //关闭掉 搜索fragment
			      searchActivity.hideFragment();
			}
		});

		listview_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {

				String s = listHot.get(position);
				SearchRecordUtil.putRecord(context, s);
				// Unlike a history tap, this opens Search_ResultActivity with search, index and
				// classify, and no classifyIndex.
				Intent intent = new Intent(context, Search_ResultActivity.class);
				Bundle b = new Bundle();
				b.putString("search", s);
				b.putInt("index", ((Search_Activity) getActivity()).getScrollTabIndex()); // 当前的类型
				b.putString("classify", ((Search_Activity) getActivity()).currentClassify);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_clear) {
			// Clears the list, hides both blocks and clears the stored records through
			// SearchRecordUtil.
			listRecord.clear();
			recordAdapter.notifyDataSetChanged();
			clear_ll.setVisibility(View.GONE);
			record_ll.setVisibility(View.GONE);
			SearchRecordUtil.clearRecord(context);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Context for the adapters and SearchRecordUtil calls, taken from mActivity.
		this.context = mActivity;
	}
}
