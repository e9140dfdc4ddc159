/*
 * Search screen for micro-courses that switches between a keyword panel, holding hot and history
 * tags, and a result list. onCreate loads saved history from shared preferences, wires the views,
 * then asks the presenter for hot tags, which are drawn by setHotTagList. A search can come from
 * the keyboard's editor action or from a tapped tag via onClickText. It shows the result list,
 * gives the keyword to the adapter, records it in history and redraws the history tags.
 * mIsInKeywordsLayout tracks the visible panel, and back presses use it to either close the
 * results or finish. History is written back under HISTORYTABS in onPause.
 */
package com.galmetra.android.defaults.activity.tmc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tmc.adapter.TmcSearchResultAdapter;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.presenter.TmcCourseSearchPresenter;
import com.galmetra.android.defaults.activity.tmc.util.DynamicArrangeLayout;
import com.galmetra.android.defaults.activity.tmc.util.TmcUtil;
import com.galmetra.android.defaults.activity.tmc.view.TmcCourseSearchView;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.List;

public class TmcCourseSearchActivity extends BaseMVPActivity<TmcCourseSearchPresenter>
    implements TmcCourseSearchView, DynamicArrangeLayout.OnClickTabListener {
  /**
   * Receives each searched keyword through setKeyword before it reloads the result list.
   */
  private TmcSearchResultAdapter mResultAdapter;
  private TbcListView mResultListview;
  private List<String> mHotTagList;
  private LinearLayout mHotTagsBar;
  private LinearLayout mHistoryTagsBar;
  /**
   * Newest-first list of past keywords with no duplicates and no size cap; loaded in initData,
   * saved in onPause.
   */
  private List<String> mHistoryTagList;
  private InputMethodManager mInputMethodManager;
  /**
   * One arranger fills both tag bars, told which by its HOT_TAGS or HISTORY_TAG constant. It is
   * created with this activity, which implements its OnClickTabListener.
   */
  private DynamicArrangeLayout mTagsArrangeAdapter;
  private TextView mRefreshBtn;
  private EditText mSearchEt;
  private LinearLayout mKeywordsLayout;
  private LinearLayout mHistoryTagsLayout;
  private Context mContext;

  /** true for 没有搜索关键词时的layout, false for 有搜索关键词时的layout */
  private boolean mIsInKeywordsLayout = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.tmc_course_search);
    // initData must run first because it sets mContext, used by the adapter built in
    // initComponents, and loads mHistoryTagList, which setHistoryTagsLayout checks while the views
    // are wired.
    initData();
    initComponents();
    // Requested only after initComponents, because setHotTagList draws into mHotTagsBar.
    mPresenter.getHotTags();
  }

  @Override
  protected TmcCourseSearchPresenter initPresenter() {
    return new TmcCourseSearchPresenter(this);
  }

  /** 处理返回事件. */
  private void handleReturn() {
    // The flag decides whether back leaves the screen or only closes the result list.
    if (mIsInKeywordsLayout) {
      // 关闭
      finish();
    } else {
      // 关闭搜索列表, 显示关键字layout
      showKeywordLayout();
      // Emptied after switching, so the field is blank for the next query.
      mSearchEt.setText("");
    }
  }

  /** @param keyword the input keywords. */
  private void handleSearchByKey(String keyword) {
    // The results panel is shown and the keyboard hidden before the adapter reloads. An empty
    // keyword is still searched and saved.
    showSearchResult();

    // 更新输入框的值
    mSearchEt.setText(keyword);
    // 显示搜索到的结果
    mResultAdapter.setKeyword(keyword);
    mResultAdapter.updateData(true);

    this.saveKeywordToHistory(keyword);

    // 显示历史搜索关键字
    this.showHistoryTags();
  }

  /** 隐藏键盘. */
  private void hideSoftKeyboard(EditText queryText) {
    // Null when the system did not return the input service; then nothing is hidden.
    if (mInputMethodManager != null) {
      mInputMethodManager.hideSoftInputFromWindow(queryText.getWindowToken(), 0);
    }
  }

  private void initComponents() {
    mKeywordsLayout = (LinearLayout) findViewById(R.id.tmc_search_keywords_layout);

    mResultListview = (TbcListView) findViewById(R.id.tmc_search_result_listview);
    mResultAdapter = new TmcSearchResultAdapter(mResultListview, this.mContext);
    mResultListview.setAdapter(mResultAdapter);

    mResultListview.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            System.out.println("====TmcCourseSearchActivity.onItemClick");
            // The list items are TimeMicroCourse objects; only their id reaches the summary
            // screen, as the courseId extra.
            TimeMicroCourse tmcCourse = (TimeMicroCourse) adapterView.getItemAtPosition(position);

            // 跳转至课程简介页面
            Intent intent = new Intent();
            intent.setClass(mContext, TmcCourseSummaryActivity.class);
            intent.putExtra("courseId", tmcCourse.getId());
            startActivity(intent);
          }
        });

    mSearchEt = (EditText) findViewById(R.id.tmc_search_edit);
    mSearchEt.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // 显示搜索处关键字
            if (!mIsInKeywordsLayout) {
              showKeywordLayout();
            }
          }
        });
    mSearchEt.setOnEditorActionListener(
        new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Any editor action runs the search with the current text, not only the search key.
            // Returning true consumes the action.
            String searchKey = mSearchEt.getText().toString();
            handleSearchByKey(searchKey);
            return true;
          }
        });

    // 关闭按钮
    TextView returnBtn = (TextView) findViewById(R.id.tmc_search_return);
    // The return button is optional in the layout; without it, only the back key reaches
    // handleReturn.
    if (returnBtn != null) {
      returnBtn.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              handleReturn();
            }
          });
    }

    mHotTagsBar = (LinearLayout) findViewById(R.id.tmc_search_hot_tags_bar);

    mHistoryTagsLayout = (LinearLayout) findViewById(R.id.tmc_search_history_tags_layout);
    // Only toggles the history section's visibility from the list loaded in initData, so
    // mHistoryTagsLayout must already be found.
    this.setHistoryTagsLayout(); // 设置历史搜索区域是否显示
    mHistoryTagsBar = (LinearLayout) findViewById(R.id.tmc_search_history_tags_bar);

    mRefreshBtn = (TextView) findViewById(R.id.tmc_search_refresh_btn);
    mRefreshBtn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Refresh re-arranges the hot tags already held; it makes no new presenter request.
            setHotTagList(mHotTagList);
          }
        });

    // 删除历史按钮
    TextView deleteHistoryBtn = (TextView) findViewById(R.id.tmc_search_delete_history_btn);
    if (deleteHistoryBtn != null) {
      deleteHistoryBtn.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Clearing updates only the section's visibility here; the now-empty list is what
              // onPause saves.
              mHistoryTagList.clear();
              setHistoryTagsLayout();
            }
          });
    }
  }

  private void initData() {
    this.mContext = this;
    this.mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
    this.mTagsArrangeAdapter = new DynamicArrangeLayout(this);
    // TmcUtil.stringToList turns the stored HISTORYTABS string into a list, the reverse of
    // listToString in onPause.
    this.mHistoryTagList =
        TmcUtil.stringToList(TbcSharedpreferences.get("HISTORYTABS", ""));
  }

  private void saveKeywordToHistory(String keyword) {
    // Example: with history [b, a], searching c gives [c, b, a]. Searching a again leaves the list
    // unchanged, so a repeated keyword does not move to the front.
    if (mHistoryTagList != null && !mHistoryTagList.contains(keyword)) {
      mHistoryTagList.add(0, keyword);
    }
  }

  private void setHistoryTagsLayout() {
    // 如果为空, 或者为0, 就隐藏
    if (ListUtil.isEmptyList(mHistoryTagList)) {
      mHistoryTagsLayout.setVisibility(View.GONE);
    } else {
      mHistoryTagsLayout.setVisibility(View.VISIBLE);
    }
  }

  /** 显示搜索关键字layout. */
  private void showKeywordLayout() {
    // The two panels are always toggled together with the flag so handleReturn and the field's
    // click listener see the true state.
    mKeywordsLayout.setVisibility(View.VISIBLE);
    mResultListview.setVisibility(View.GONE);
    mIsInKeywordsLayout = true;
  }

  /** 显示搜索结果layout. */
  private void showSearchResult() {
    mResultListview.setVisibility(View.VISIBLE);
    mKeywordsLayout.setVisibility(View.GONE);
    mIsInKeywordsLayout = false;
    hideSoftKeyboard(mSearchEt);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the key-down of back is intercepted, so a single press runs handleReturn once.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      handleReturn();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    // Saving on every pause keeps history even if the activity is later destroyed without another
    // callback.
    super.onPause();
    // 保存search history
    TbcSharedpreferences.save("HISTORYTABS", TmcUtil.listToString(mHistoryTagList));
  }

  @Override
  public void setHotTagList(List<String> hotTagList) {
    // Kept so the refresh button can redraw the same list later.
    this.mHotTagList = hotTagList;

    this.mTagsArrangeAdapter.arrangeL(
        mTagsArrangeAdapter.HOT_TAGS, this.mHotTagList, this.mHotTagsBar);
  }

  @Override
  public void showHistoryTags() {
    this.setHistoryTagsLayout();
    this.mTagsArrangeAdapter.arrangeL(
        mTagsArrangeAdapter.HISTORY_TAG, this.mHistoryTagList, this.mHistoryTagsBar);
  }

  @Override
  public void setRefreshBtn(List<String> hotTagList) {
    // 如果长度小于等于10, 就隐藏刷新按钮
    if (hotTagList.size() <= 10) {
      mRefreshBtn.setVisibility(View.GONE);
    } else {
      mRefreshBtn.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClickText(String name) {
    this.handleSearchByKey(name);
  }
}
