/*
 * Shows the search history and network hot words under a Search_Activity host, and opens
 * Search_ResultActivity when either list is tapped. initView builds both lists and adapters and
 * must precede initData, which reads stored history, hides the history block when it is empty,
 * sets the host progress to state 0 and requests hot words. SearchRecordHotWordCallback fills
 * listHot, falling back to parserHotWord, and moves the state to 1 or 2. Every call that reaches
 * the host casts it to Search_Activity.
 */
package com.drarorel.android.cnkimoble.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.activity.Search_Activity;
import com.drarorel.android.cnkimoble.activity.Search_ResultActivity;
import com.drarorel.android.cnkimoble.adapter.Adapter_Search_LV;
import com.drarorel.android.cnkimoble.util.HotWordUtil;
import com.drarorel.android.cnkimoble.util.SearchRecordUtil;
import com.drarorel.android.cnkimoble.view.ScrollListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class SearchRecordFragment extends BaseFragment implements View.OnClickListener {
	private ScrollListView listview_record, listview_hot;
	private ArrayList<String> listRecord;
	private Adapter_Search_LV recordAdapter;
	private View view;
	private LinearLayout clear_ll, record_ll;
	private Context context;
	private Activity searchActivity;

	/**
	 * Package-private so SearchRecordHotWordCallback can append to the list and notify the
	 * adapter.
	 */
	ArrayList<String> listHot;
	Adapter_Search_LV hotAdapter;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean attachToRoot) {
		view = inflater.inflate(R.layout.fragment_search_record, container,
				attachToRoot);
		return view;
	}

	@Override
	public void initData() {
		ArrayList<String> list_record = SearchRecordUtil.getRecord(context);
		// With no stored records, clear_ll and record_ll are hidden; nothing in this class shows
		// them again.
		if (list_record.isEmpty()) {
			clear_ll.setVisibility(View.GONE);
			record_ll.setVisibility(View.GONE);
		}
		listRecord.addAll(list_record);
		setState(0);
		HttpUtils httpUtils = new HttpUtils();
		String url = HotWordUtil.getHotWordUrlPath(getActivity());
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new SearchRecordHotWordCallback(this));
	}

	/**
	 * The host's progress view takes the state; the values used here are 0 before the hot-word
	 * request, 1 on failure and 2 once the words are handled.
	 */
	final void setState(int state) {
		((Search_Activity) searchActivity).progress.setState(state);
	}

	@Override
	public void initView() {
		searchActivity = getActivity();
		listview_record = (ScrollListView) view
				.findViewById(R.id.listview_record);
		listview_hot = (ScrollListView) view.findViewById(R.id.listview_hot);
		clear_ll = (LinearLayout) view.findViewById(R.id.clear_ll);
		record_ll = (LinearLayout) view.findViewById(R.id.record_ll);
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
				SearchRecordUtil.putRecord(context, s);
				// History taps pass classifyIndex from the host's mPropertyIndex; hot-word taps
				// below send only search, index and classify.
				Intent intent = new Intent(context, getSearchResultClazz());
				Bundle b = new Bundle();
				b.putString("search", s);
				b.putInt("index", getScrollTabIndex()); // 当前的类型
				b.putString("classify", getCurrentClassify());
				b.putInt("classifyIndex", getPropertyIndex());
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		listview_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				String s = listHot.get(position);
				SearchRecordUtil.putRecord(context, s);
				Intent intent = new Intent(context, getSearchResultClazz());
				Bundle b = new Bundle();
				b.putString("search", s);
				b.putInt("index", getScrollTabIndex()); // 当前的类型
				b.putString("classify", getCurrentClassify());
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	private Class<?> getSearchResultClazz() {
		return Search_ResultActivity.class;
	}

	private String getCurrentClassify() {
		return ((Search_Activity) searchActivity).currentClassify;
	}

	private int getScrollTabIndex() {
		return ((Search_Activity) searchActivity).getScrollTabIndex();
	}

	private int getPropertyIndex() {
		return ((Search_Activity) searchActivity).mPropertyIndex;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_clear) {
			// Clears the shown list, hides both blocks and clears the stored records as well.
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
		// context is taken from mActivity here; the adapters built in initView and every
		// SearchRecordUtil call use it.
		this.context = mActivity;
	}

	/**
	 * Fallback parser: it drops braces and double quotes, splits on semicolons and adds the
	 * trimmed non-blank parts. For {"sug":"a;b"} the stripped text is sug:a;b, giving the rows
	 * sug:a and b.
	 */
	final void parserHotWord(String json) {
		if (TextUtils.isEmpty(json))
			return;
		String x = json.replace("{", "").replace("}", "").replace("\"", "");
		try {
			String[] parts = x.split(";");
			for (int i = 0; i < parts.length; i++) {
				String part = parts[i];
				if (part.trim().isEmpty())
					continue;
				listHot.add(part.trim());
			}
			// Sets state 2 and refreshes even when every part was blank.
			setState(2);
			hotAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
