/*
 * Shows live suggestions for the text being typed and opens a result search when one is tapped.
 * Each getParm call sets the host progress to state 0 and sends a GET to SearchLinkUtil's URL plus
 * the encoded text. SearchLinkCallback then refills the public listData, refreshes adapter and
 * sets state 1 or 2, except for replies under 10 characters, which change nothing. initView must
 * have created listData and adapter before a reply arrives. The host is cast to Search_Activity
 * for the progress and for the tab index, classify and property index sent to
 * Search_ResultActivity.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.Search_Activity;
import com.drarorel.android.cnkimoble.activity.Search_ResultActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_SearchLink;
import com.drarorel.android.cnkimoble.util.SearchLinkUtil;
import com.drarorel.android.cnkimoble.util.SearchRecordUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class Search_LinkFragment extends BaseFragment {
	public ArrayList<String> listData;
	public Adapter_SearchLink adapter;
	private Activity searchActivity;
	private ListView listview;
	private View view;
	private Context context;
	/**
	 * The request from the previous getParm call, kept so the next call can cancel it.
	 */
	private HttpHandler<?> linkHandler;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean attachToRoot) {
		view = inflater
				.inflate(R.layout.fragment_searchlink, container, attachToRoot);
		return view;
	}

	@Override
	public void initView() {
		searchActivity = getActivity();
		listData = new ArrayList<String>();
		listview = (ListView) view.findViewById(R.id.listview);
		adapter = new Adapter_SearchLink(context, listData);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the tapped suggestion as a record before opening the results.
				String s = listData.get(position);
				SearchRecordUtil.putRecord(context, s);
				Intent intent = new Intent(context, Search_ResultActivity.class);
				Bundle b = new Bundle();
				b.putString("search", s);
				b.putInt("index", // 当前的类型
						((Search_Activity) getActivity()).getScrollTabIndex());
				b.putString("classify",
						((Search_Activity) getActivity()).currentClassify);

				b.putInt("classifyIndex",
						((Search_Activity) getActivity()).mPropertyIndex);

				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = mActivity;

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void getParm(String para) {
		// Uri.encode percent-escapes the text, so "a b" is sent as a%20b.
		setState(0);
		HttpUtils httpUtils = new HttpUtils();
		// 改变联想词
		String url = SearchLinkUtil.getUrl()+ Uri.encode(para);

		// Each call sends a new request and cancels the previous one, so only the latest
		// text refills listData.
		if (linkHandler != null) {
			linkHandler.cancel();
		}
		// The new handle replaces the old one only after the old request has been cancelled.
		linkHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new SearchLinkCallback(this));

	}

	final void setState(int state) {
		((Search_Activity) searchActivity).progress.setState(state);
	}
}
