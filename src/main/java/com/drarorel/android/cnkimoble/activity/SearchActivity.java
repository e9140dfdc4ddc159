/*
 * Runs the search screen. It builds two tab strips: four sort-order tabs, each a quarter of the
 * screen wide, and an "all" tab followed by A–Z letter filters. It then puts a record fragment in
 * the content frame and hides the order bar, the filter bar and the result top bar. While the
 * search box has focus, a text watcher swaps that frame between the record fragment (empty text)
 * and a suggestion fragment (non-empty text). Each non-empty change also schedules a delayed
 * refresh of the suggestions. Focus changes attach and detach the watcher, so typing is only
 * observed while the box is focused.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.fragment.SearchRecordFragment;
import com.drarorel.android.cnkimoble.fragment.SearchTextPromoteFragment;
import com.drarorel.android.cnkimoble.util.ThreadPoolWrap;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文献搜索界面类
 *
 */
public class SearchActivity extends BaseActivity implements View.OnFocusChangeListener {

	/**
	 * Fragment tags; the watcher looks fragments up by these same strings to reuse an existing one
	 * instead of creating another.
	 */
	private static String SearchReacord = "SearchReacord";
	private static String SearchTextPromote = "SearchTextPromote";
	/** 默认的搜索排序规则 */
	public static final int SERACH_ORDER_DEFAULT = 3;
	/** 页面上下文对象 */
	private Context mContext;
	@ViewInject(R.id.edit_search)
	EditText edit_search;

	/** 作为v4.fragment.FragmentActivity中getSupportFragmentManager，用于替换Fragment操作 */
	FragmentManager fragmentManager;

	@ViewInject(R.id.content)
	FrameLayout layout_content;

	@ViewInject(R.id.layout_order)
	RelativeLayout layout_order;

	@ViewInject(R.id.order_tabs)
	PagerSlidingTabStrip order_tabs;

	@ViewInject(R.id.layout_order_filter)
	RelativeLayout layout_publications_filter;
	@ViewInject(R.id.text_filter)
	TextView text_result_filter;
	@ViewInject(R.id.filter_tabs)
	PagerSlidingTabStrip publications_filter_tabs;
	@ViewInject(R.id.toggle)
	ImageView publications_result_toggle;
	@ViewInject(R.id.text_search_result_count)
	TextView text_search_result_count;

	@ViewInject(R.id.layout_search_result_topbar)
	RelativeLayout layout_search_result_topbar;

	List<View> orderViews;
	/**
	 * Resolved from application resources when the activity object is built; the four entries give
	 * the order strip exactly four tabs.
	 */
	private final String[] orderString = {CnkiApplication.getInstance().getResources().getString(R.string.theme),
										  CnkiApplication.getInstance().getResources().getString(R.string.fabiao_time_),
										  CnkiApplication.getInstance().getResources().getString(R.string.download_count),
										  CnkiApplication.getInstance().getResources().getString(R.string.citation)};

	List<View> letterViews;
	/**
	 * The localized "all" label followed by the 26 letters, so the filter strip gets 27 tabs.
	 */
	private final String[] letterString = {CnkiApplication.getInstance().getResources().getString(R.string.text_all), "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
										   "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mContext = this;
		// Must follow setContentView, because the @ViewInject fields are looked up in the inflated
		// layout and would otherwise stay null.
		ViewUtils.inject(this);


		orderViews = new ArrayList<View>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenWidth = dm.widthPixels;

		for (int i = 0; i < orderString.length; i++) {
			View view = View.inflate(mContext, R.layout.view_search_order_tab, null);

			final LinearLayout layout = (LinearLayout) view.findViewById(R.id.content_layout);
			// Sets the width once after the first layout pass, then removes itself so the layout
			// that setLayoutParams triggers doesn't run it again; on a 1080-pixel-wide screen each
			// tab gets 270 pixels.
			layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {

					ViewGroup.LayoutParams params = layout.getLayoutParams();
					params.width = screenWidth / 4;
					layout.setLayoutParams(params);

					layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});

			TextView text = (TextView) view.findViewById(R.id.text_order);
			text.setText(orderString[i]);
			// Only the first order tab gets the down-arrow drawable.
			if (i == 0) {
				text.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.down_arrow_blue), null);
			}

			orderViews.add(view);
		}

		order_tabs.setIsDividerDraw(false);
		order_tabs.addTabAll(orderViews);

		letterViews = new ArrayList<View>();

		for (int i = 0; i < letterString.length; i++) {
			View view = View.inflate(mContext, R.layout.view_publications_search_filter_tab, null);
			TextView text = (TextView) view.findViewById(R.id.text_filter);
			text.setText(letterString[i]);

			letterViews.add(view);
		}

		publications_filter_tabs.setIsDividerDraw(false);
		publications_filter_tabs.addTabAll(letterViews);

		String searchType = getIntent().getStringExtra("SearchType");
		// A missing extra gives null, which is not equal to "DocumentSearch", so it takes the else
		// branch like any other value.
		if ("DocumentSearch".equals(searchType)) {
			publications_result_toggle.setVisibility(View.GONE);
			layout_publications_filter.setVisibility(View.GONE);
		} else {
			text_result_filter.setVisibility(View.GONE);
			layout_order.setVisibility(View.GONE);
		}

		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragemnt = new SearchRecordFragment();
		// The tag lets the watcher find this fragment later instead of adding a duplicate.
		transaction.replace(R.id.content, fragemnt, SearchReacord);
		transaction.commit();


		// These run after the search-type branch, so none of the three bars shows at startup,
		// whichever type was passed.
		layout_order.setVisibility(View.GONE);
		layout_publications_filter.setVisibility(View.GONE);
		layout_search_result_topbar.setVisibility(View.GONE);
		// Built here but not attached; onFocusChange attaches it only while the box has focus.
		edit_search_watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// 创建Fragment管理者
				fragmentManager = getSupportFragmentManager();
				// 开启事务
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				// With empty text the record fragment is reused if it exists and is hidden;
				// otherwise a new one replaces whatever sits in the content frame, including the
				// suggestion fragment.
				if (TextUtils.isEmpty(s.toString())) {
					Fragment tempRecord = fragmentManager.findFragmentByTag(SearchReacord);
					if (tempRecord == null) {
						Fragment fragemnt = new SearchRecordFragment();
						transaction.replace(R.id.content, fragemnt, SearchReacord);
					} else if (!tempRecord.isVisible()) {
						transaction.show(tempRecord);
					}

					transaction.commit();

				} else { // 搜索框中有文本变化

					// Non-empty text mirrors the empty case with the suggestion fragment, and
					// every change also queues a delayed suggestion check.
					Fragment tipsRecord = (SearchTextPromoteFragment) fragmentManager.findFragmentByTag(SearchTextPromote);
					// 如果之前没有添加过
					if (tipsRecord == null) {
						Fragment fragemnt = new SearchTextPromoteFragment();
						transaction.replace(R.id.content, fragemnt, SearchTextPromote);
					} else if (!tipsRecord.isVisible()) { // 如果之前添加过
						transaction.show(tipsRecord);
					}
					transaction.commit();

					searchTextPromote(s.toString());
				}
			}
		};
		edit_search.setOnFocusChangeListener(this);
	}

	private TextWatcher edit_search_watcher;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the search box's focus matters; other views passing through this listener are
		// ignored.
		if (v.getId() == R.id.edit_search) {
			if (hasFocus) { // 获取焦点
				edit_search.addTextChangedListener(edit_search_watcher);
			} else { // 失去焦点
				edit_search.removeTextChangedListener(edit_search_watcher);
			}
		}

	}

	/**
	 * Debounces suggestions: a pool thread sleeps 2000 ms, then posts to the handler created on
	 * the calling (UI) thread. The fragment is notified only if the box still holds the same text.
	 * Typing "ab" and then "abc" within two seconds makes the "ab" task find "abc" and do nothing;
	 * only the "abc" task refreshes.
	 */
	public void searchTextPromote(String searchText) {
		final Handler handler = new Handler();
		final String searchText_new = searchText;
		ThreadPoolWrap.getThreadPool().executeTask(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				handler.post(new Runnable() {
					@Override
					public void run() {

						if (edit_search.getText().toString().equals(searchText_new)) {
							SearchTextPromoteFragment tempRecord = (SearchTextPromoteFragment) fragmentManager.findFragmentByTag(SearchTextPromote);
							// If the record fragment has replaced the suggestion fragment in the
							// meantime, no refresh happens.
							if (tempRecord != null && tempRecord.isVisible()) {
								tempRecord.notifyDataChanged(null);
							}
						}
					}
				});

			}
		});
	}
}
