/*
 * Searches subjects stored in the local attention database, and shows a server-supplied hot
 * subject list while no search is active. onCreate builds the views, then initHotData requests the
 * hot list, whose JSON array handler_hot turns into SubjectHotBean rows. The search button runs
 * initData, which hides hot_tv and swaps the list to searchAdapter; clearing the text swaps it
 * back. hot_tv's visibility therefore marks which adapter is active, and the item click listener
 * relies on it to pick the list to read. Tapping a row opens SearchResult_Attention with the row's
 * name as "title".
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_Subject_Hot;
import com.drarorel.android.cnkimoble.adapter.Adapter_Subject_Inner_Search;
import com.drarorel.android.cnkimoble.bean.SubjectDataBean;
import com.drarorel.android.cnkimoble.bean.SubjectHotBean;
import com.drarorel.android.cnkimoble.util.AttentionDBUtils;
import com.drarorel.android.cnkimoble.util.PostUtils;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Subject_Inner_Search extends BaseActivity implements View.OnClickListener {

	private Context context;
	private ListView listview;
	private EditText edit_search;
	private TextView hot_tv;
	/**
	 * Filled only by handler_hot and never cleared here; adapter_hot reads this same list.
	 */
	private ArrayList<SubjectHotBean> hotData;
	private Adapter_Subject_Hot adapter_hot;
	private ArrayList<SubjectDataBean> searchSubject;
	private Adapter_Subject_Inner_Search searchAdapter;
	/****************************** 等待提示动画 ******************************/
	public LoadDataProgress progress;

	/**
	 * Expects a JSON array of objects with "name" and "count". A JSONException, including one from
	 * a missing key, sets progress state 1, and rows added before the failure stay in hotData
	 * without a notify.
	 */
	private Handler handler_hot = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			System.out.println(result);
			try {
				JSONArray arr = new JSONArray(result);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = (JSONObject) arr.get(i);
					SubjectHotBean hotBean = new SubjectHotBean();
					hotBean.setName(obj.getString("name"));
					hotBean.setNum(obj.getString("count"));
					hotData.add(hotBean);
				}
				progress.setState(2);
				adapter_hot.notifyDataSetChanged();
			} catch (JSONException e) {
				progress.setState(1);
				e.printStackTrace();
			}
		}
	};

	/**
	 * 初始化View
	 */
	private void initView() {
		FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.frameLayout);
		progress = new LoadDataProgress(context);
		frameLayout.addView(progress);
		ImageView back = (ImageView) this.findViewById(R.id.back);
		TextView search = (TextView) this.findViewById(R.id.search);
		hot_tv = (TextView) this.findViewById(R.id.hot_tv);
		edit_search = (EditText) this.findViewById(R.id.edit_search);
		listview = (ListView) this.findViewById(R.id.listview);
		back.setOnClickListener(this);
		search.setOnClickListener(this);

		hotData = new ArrayList<SubjectHotBean>();
		searchSubject = new ArrayList<SubjectDataBean>();
		adapter_hot = new Adapter_Subject_Hot(context, hotData);
		listview.setAdapter(adapter_hot);
		searchAdapter = new Adapter_Subject_Inner_Search(context, searchSubject);

		// 点击去热点详情
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String title = "";
				// GONE is set only by initData, so it means searchAdapter is showing and positions
				// index searchSubject.
				if (hot_tv.getVisibility() == View.GONE) {
					SubjectDataBean bean = searchSubject.get(position);
					title = bean.getName();
				} else {
					SubjectHotBean bean = hotData.get(position);
					title = bean.getName();
				}
				Intent intent = new Intent(context, SearchResult_Attention.class);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		// 监听textView内容变化,EditText无内容时显示热点列表
		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a fully empty box restores the hot list; partial edits keep the current
				// results.
				if (s.length() == 0) {
					hot_tv.setVisibility(View.VISIBLE);
					listview.setAdapter(adapter_hot);
					progress.setState(2);
				}
			}
		});
	}

	/**
	 * 从本地数据库搜索数据
	 * 
	 * @param keyword 搜索关键词
	 */
	private void initData(String keyword) {
		// Progress becomes 1 when nothing matches and 2 otherwise, before the list is swapped.
		ArrayList<SubjectDataBean> arr = AttentionDBUtils.getSearchData(context, keyword);
		if (arr.size() == 0)
			progress.setState(1);
		else
			progress.setState(2);
		// Refilled in place because searchAdapter holds this same list object; each search
		// replaces the previous results.
		searchSubject.clear();
		searchSubject.addAll(arr);
		hot_tv.setVisibility(View.GONE);
		// Setting the adapter again makes the list show the new rows without a
		// notifyDataSetChanged call.
		listview.setAdapter(searchAdapter);
	}

	/**
	 * 获取热点数据
	 */
	private void initHotData() {
		progress.setState(0);
		PostUtils.listHotSubjectAttentioned(handler_hot);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;

		case R.id.search:
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The soft keyboard is hidden before the search runs, whether or not the keyword is
			// empty.
			imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);

			String keyword = edit_search.getText().toString();
			// Only a zero-length keyword shows tip "-10185"; text made only of spaces is still
			// searched.
			if (keyword.isEmpty())
				TipManager.getInstance().show(this, "-10185");
			else
				initData(keyword);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_search);
		context = this;
		initView();
		initHotData();
	}
}
