/*
 * Searches one scholar's achievements by keyword and lists the results in pages. The scholar code
 * comes from the launching intent, and the search action in the text box resets paging and calls
 * getData. The request is made through AchieveLibData with this activity's handler, and the reply
 * arrives as a "result" string that parseData turns into rows and a total count. A fresh search
 * replaces the rows; a footer-triggered load fetches the next page of 20 and appends to them.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.AchieveLibData;
import com.drarorel.android.cnkimoble.adapter.Adapter_AchieveLib_Search;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.JsonParseSearchResult;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadDataProgress;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 学者成果搜索页
 *
 */
public class SearchScholarAchieveActivity extends BaseActivity {
	/** 搜索框 */
	@ViewInject(R.id.et_search)
	private EditText etSearch;
	/** 取消 */
	@ViewInject(R.id.tv_cancel)
	private TextView tvCancel;
	/** 存放搜索结果的listview */
	@ViewInject(R.id.lv)
	private ListView listView;
	/**
	 * Hosts the progress view added in initData.
	 */
	@ViewInject(R.id.framelayout)
	private FrameLayout frameLayout;
	/** 搜索学者代码 */
	private String code;

	/** 当前页码 */
	private int page = 1;
	/** 搜索结果列表 */
	private ArrayList list;
	/** 适配器 */
	private Adapter_AchieveLib_Search adapter;

	/** 进度条 */
	private LoadDataProgress progress;
	/** listview底部刷新控件 */
	private ListView_FooterView view_footer;

	/** 是否是加载更多 */
	private boolean isLoadmore = false;
	/** 全部结果数 */
	private int totalCount;
	/** 搜索关键词 */
	private String keyword;
	/** 是否是从个人详情页进入 */
	private boolean isFromPersonHomeView;

	/**
	 * Runs on the thread that created the activity; lint's leak warning for this inner handler is
	 * suppressed. Each message's "result" string goes straight to parseData.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			parseData(result);
		}
	};

	/**
	 * 获取数据
	 */
	private void getData() {
		try {
			// The progress view goes to state 0 only for the first page; later pages rely on the
			// footer.
			if (page == 1) {
				progress.setState(0);
			}
			AchieveLibData.getScholarAchievement(handler, code, keyword, page,
					0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Binds the @ViewInject fields, so it must run before any of them is used.
		ViewUtils.inject(this);

		code = getIntent().getStringExtra("code");
		isFromPersonHomeView = getIntent().getBooleanExtra(
				"isFromPersonHomeView", false);

		progress = new LoadDataProgress(mContext);
		progress.setState(2);
		frameLayout.addView(progress);
		list = new ArrayList();
		adapter = new Adapter_AchieveLib_Search(mContext, list);
		adapter.setIsFromPersonView(isFromPersonHomeView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this::onItemClick);

		view_footer = new ListView_FooterView(mContext);
		view_footer.setFooterProgressBarDrawable(getResources().getDrawable(
				R.drawable.progress_circular));
		view_footer
				.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
					public void onFooterLoading() {
						// Pages hold 20 rows. For example, with totalCount 45, page 2 gives 45 >
						// 40 and loads page 3, while on page 3, 45 > 60 fails and the footer goes
						// to state 3.
						if (totalCount > page * 20) {
							page++;
							getData();
							// Flags the reply as a continuation, so parseData appends instead of
							// replacing.
							isLoadmore = true;
						} else {
							view_footer
									.setState(3);
							return;
						}
					}
				});
		view_footer.setState(4);
		listView.addFooterView(view_footer);
		etSearch.setOnEditorActionListener(new MyOnEditorActionListener());
	}

	/**
	 * 解析数据
	 *
	 * @param result
	 */
	private void parseData(String result) {
		progress.setState(2);
		JournalListBean entity = GsonUtils.fromJson(result,
				JournalListBean.class);
		if (entity != null) {
			ArrayList<SearchResultBean> temp = JsonParseSearchResult
					.parse2SearchResultList(entity.Rows);
			// The total from the reply drives both the empty state and the footer's load-more
			// check.
			totalCount = entity.Count;
			if (totalCount == 0) {
				progress.setState(1);
				view_footer.setState(4);
			} else {
				view_footer.setState(1);
			}
			if (temp != null && temp.size() > 0) {
				// A fresh search replaces the rows, while a load-more appends and clears its flag.
				if (!isLoadmore) {
					list.clear();
				} else {
					isLoadmore = false;
				}
				list.addAll(temp);
				adapter.notifyDataSetChanged();
			} else {
				// An empty or unparsable load-more reply keeps the rows already shown, while a
				// fresh search clears them. The empty state is used only when nothing is listed.
				if (!isLoadmore) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				if (list.size() == 0) {
					progress.setState(1);
					view_footer.setState(4);
				} else {
					view_footer.setState(3);
				}
			}
		} else {
			// An unparsable reply keeps any rows already shown and uses the empty state only when
			// nothing is listed.
			if (list.size() == 0) {
				progress.setState(1);
				view_footer.setState(4);
			} else {
				view_footer.setState(3);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchscholarachieve);
		initData();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击结果项，按类型打开详情
		if (position < list.size()) {
			SearchResultBean bean = (SearchResultBean) list.get(position);
			if (bean != null) {
				CheckLiteratureType.checkType(mContext, bean.getId(),
						bean.getType());
			}
		}
	}

	private class MyOnEditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the keyboard's search action is handled; other actions return false so default
			// handling goes on.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {

				InputMethodManager manager = (InputMethodManager) v
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (manager.isActive()) {
					manager.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}
				keyword = etSearch.getText().toString();

				if (TextUtils.isEmpty(keyword)) { // 输入为空时提示
					CommonUtils.show(mContext, R.string.input_is_empty);
				} else {
					// Resets paging and the load-more flag so the reply replaces the current rows.
					page = 1;
					isLoadmore = false;
					getData();
				}
				return true;
			}

			return false;
		}

	}
}
