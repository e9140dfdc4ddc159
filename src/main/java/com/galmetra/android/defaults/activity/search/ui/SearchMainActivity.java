/*
 * Main search screen: the user submits a keyword from the keyboard or taps a saved history tag,
 * and the presenter fetches the combined result. The result then shows in a RecyclerView that
 * replaces the history panel. History is a newest-first list of keywords, capped at ten when one
 * is added, and kept as a JSON string array in shared preferences. It is loaded once when the
 * views are built.
 */
package com.galmetra.android.defaults.activity.search.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.app.utils.ActivityUtils;
import com.galmetra.android.defaults.activity.search.adapter.SearchMainRecyclerViewAdapter;
import com.galmetra.android.defaults.activity.search.domain.SearchResult;
import com.galmetra.android.defaults.activity.search.presenter.SearchMainPresenter;
import com.galmetra.android.defaults.activity.search.view.SearchMainView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.hsx.taggroup.TagCloudView;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends BaseMVPActivity<SearchMainPresenter> implements SearchMainView {

	/**
	 * Starts empty and is replaced by the list read from preferences. search() adds to it and the
	 * tag click handler reads from it by position.
	 */
	private List<String> mTagList = new ArrayList<String>();

	private EditText mKeywordEditText;
	private TextView mCancelBtn;
	private TagCloudView historyTag;
	private LinearLayout tagLinearLayout;
	private static final String SEARCH_HISTORY = "search_history";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews looks views up by id, so the layout must be set first.
		setContentView(R.layout.search_main);

		initViews();
	}

	private void initViews() {

		mKeywordEditText = (EditText) findViewById(R.id.search_main_keyword_edittext);
		mKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action triggers a search, and returning false leaves the event
				// to default handling in every case.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					search();

				}
				return false;
			}
		});

		mCancelBtn = (TextView) findViewById(R.id.search_main_cancel_btn);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		historyTag = (TagCloudView) findViewById(R.id.search_main_history_tag);

		String mSearchHistoryStr = TbcSharedpreferences.get(SEARCH_HISTORY, "");
		// A blank or missing preference skips parsing and keeps the empty list.
		if (!StringUtils.isBlank(mSearchHistoryStr)) {
			mTagList = new Gson().fromJson(mSearchHistoryStr, new TypeToken<List<String>>() {
			}.getType());
		}
		historyTag.setTags(mTagList);
		historyTag.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
			@Override
			public void onTagClick(int position) {
				// Tapping a tag searches directly with that keyword and leaves the history order
				// unchanged.
				String mKeyword = mTagList.get(position);
				mKeywordEditText.setText(mKeyword);
				mPresenter.loadData(mKeyword);
			}
		});

		tagLinearLayout = (LinearLayout) findViewById(R.id.search_main_history_tag_ll);
	}

	private void search() {
		Editable mKeywordEditable = mKeywordEditText.getText();
		// A blank keyword only shows a toast and sends no request.
		if (mKeywordEditable == null || StringUtils.isBlank(mKeywordEditable.toString())) {
			ActivityUtils.showShortToast(this, "关键词不能为空");
		} else {
			String mKeyword = mKeywordEditable.toString();

			// A keyword already in history stays where it is rather than moving to the front.
			// Otherwise, with 10 or more entries the last one is dropped before inserting at the
			// front, so 10 entries plus a new keyword still give 10. The keyword is stored exactly
			// as typed, untrimmed.
			if (!mTagList.contains(mKeyword)) {
				if(mTagList.size()>9) {
					mTagList.remove(mTagList.size() - 1);
				}

				mTagList.add(0, mKeyword);
				// Each change rewrites the whole list to preferences as JSON.
				TbcSharedpreferences.save(SEARCH_HISTORY, new Gson().toJson(mTagList));
			}

			mPresenter.loadData(mKeyword);
		}
	}

	@Override
	protected SearchMainPresenter initPresenter() {
		return new SearchMainPresenter(this);
	}

	@Override
	public void showSeacrchResultList(SearchResult searchResult) {
		// Builds a fresh adapter for every result. The keyword comes from the edit box at display
		// time, and the tag click handler fills the box before searching.
		RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.search_main_recycler_view);
		mRecyclerView.setVisibility(View.VISIBLE);
		tagLinearLayout.setVisibility(View.GONE);

		TextView emptyView = (TextView) findViewById(R.id.search_main_search_empty_textview);

		SearchMainRecyclerViewAdapter adapter = new SearchMainRecyclerViewAdapter(this, searchResult, mRecyclerView);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(adapter);

		adapter.setKeyWord(mKeywordEditText.getText().toString());

		// An adapter with no items swaps the list for the empty-state text.
		if (adapter.getItemCount() < 1) {
			emptyView.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		}
	}
}
