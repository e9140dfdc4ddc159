/*
 * Lets the user search article records by keyword under a chosen search field, page through the
 * hits, and hand one back to the calling activity as its result. A search from the keyboard clears
 * mDataList, resets the page to 1, applies the pending field choice and calls searchArticles.
 * searchArticles builds the query from SearchParmJsonUtils and passes mHandlerSearch to
 * SearchData. The handler passes the returned string to parseSearchResultData, which appends rows
 * to the list shared with CNKIArticlesAdapter and sets the load-more footer. Footer loading asks
 * for the next page, and a failed later page rolls the page number back. The adapter's send button
 * ends in sendArticle.
 */
package com.drarorel.android.cnkimoble.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.SearchData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.KeyBoardUtils;
import com.drarorel.android.cnkimoble.util.LogSuperUtil;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.view.DataStateListView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布新消息-选择cnki中的文章
 * 
 */
public class CNKIArticlesActivity extends BaseActivity implements View.OnClickListener,
		ListView_FooterView.OnFooterLoadingListener {
	// 用于activity间传递CNKIArticleBean javabean
	public static final String KEY_CNKI_ARTICLE_BEAN = "key_cnki_article_bean";

	private EditText mEtSearch;
	private PopupWindow mPopWindow;
	private RelativeLayout mRlType;
	private RelativeLayout mRlEmpty;
	private TextView mTvCancel;
	private TextView mTvType;
	private DataStateListView mDataStateListView;
	private CNKIArticlesAdapter mAdapter;
	private List<CNKIArticleBean> mDataList;
	/**类型控件同一个字段的宽度（包括文字和padding）*/
	private int mTypeMaxWidth;
	/**search_parm.json的数据解析工具类*/
	private SearchParmJsonUtils mSearchParmJsonUtils;
	/**汇刊名称和检索字段*/
	private List<String> mTypeList;
	private List<String> mTypeSearchList;
	/**序号	默认	被引文次数	下载次数*/
	private List<String> mSearchOrderList;
	/**页码*/
	private int mPageNumber = 1;
	/**
	 * Search field index used by the running query; paging keeps using it even after the user
	 * picks another field in the popup.
	 */
	private int mTypePos;
	/**
	 * Field index picked in the popup; it only takes effect when a new search starts and is copied
	 * into mTypePos.
	 */
	private int mTempTypePos = 0;
	/**记录搜索结果数量*/
	private int count;
	
	/**
	 * Created with no explicit looper, so it is bound to the thread that builds the activity, and
	 * parsing and list updates run there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerSearch = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			parseSearchResultData(result);
		}
	};
	
	/**解析服务端返回的数据*/
	private void parseSearchResultData(String result) {
		// Every failure path follows one rule. On page 1 the already cleared list is redrawn and
		// the footer hidden; on a later page the footer stays visible and the page number goes
		// back one, so the next footer load asks for the same page again, e.g. page 3 fails,
		// mPageNumber becomes 2, the retry requests 3.
		LogSuperUtil.i("cnkiarticles", "result=" + result);
		try {
			// 返回的json数据为空
			if (result.isEmpty()) {
				TipManager.getInstance().show(this, "-10104");
				if (mPageNumber == 1) {
					notityDataChanged();
					mDataStateListView.setLoadMoreVisible(false);
				} else {
					mDataStateListView.setLoadMoreVisible(true);
					--mPageNumber;
				}
				mDataStateListView.setLoading(false);
				return;
			}
			
			JournalListBean journalListBean = GsonUtils.fromJson(result, JournalListBean.class);
			if (journalListBean != null) {
				count = journalListBean.Count;
				TipManager.getInstance().show(this, "-10069", new Object[]{count});
				// A zero total hides the footer on any page and, unlike the other failures, keeps
				// the page number.
				if (count != 0) {
					ArrayList<JournalListBean.JournalBean> journalBeanList = journalListBean.Rows;
					if (journalBeanList != null) {
						CNKIArticleBean bean = null;
						for (int i = 0; i < journalBeanList.size(); i++) {
							// Each row's Cells are mapped onto a bean, and its Type and Id are
							// copied across from the row.
							bean = GsonUtils.parse2Class(journalBeanList.get(i).Cells, CNKIArticleBean.class);
							bean.Type = journalBeanList.get(i).Type;
							bean.Id = journalBeanList.get(i).Id;
							mDataList.add(bean);
						}
						LogSuperUtil.i("cnkiarticles", "mDataList=" + mDataList.size());
						notityDataChanged();						
						// The footer stays while fewer rows are held than the server total, e.g.
						// 40 loaded of 45 shows it, 45 of 45 hides it.
						mDataStateListView.setLoadMoreVisible(mDataList.size() < count);// 根据获取到的数据量控制加载更多控件的显示
					} else {
						LogSuperUtil.i("cnkiarticles", "journalBeanList=" + journalBeanList);
						if(mPageNumber == 1) {
							notityDataChanged();
							mDataStateListView.setLoadMoreVisible(false);
						} else {
							mDataStateListView.setLoadMoreVisible(true);
							--mPageNumber;
						}
					}
				} else {
					LogSuperUtil.i("cnkiarticles", "count=" + count);
					if (mPageNumber == 1) {
						notityDataChanged();
						mDataStateListView.setLoadMoreVisible(false);
					} else {
						mDataStateListView.setLoadMoreVisible(false);
					}
				}
			} else {
				LogSuperUtil.i("cnkiarticles", "journalListBean=" + journalListBean);
				if (mPageNumber == 1) {
					notityDataChanged();
					mDataStateListView.setLoadMoreVisible(false);
				} else {
					mDataStateListView.setLoadMoreVisible(true);
					--mPageNumber;
				}
			}
		} catch (Exception e) {
			LogSuperUtil.i("cnkiarticles", "e=" + e);
			if (mPageNumber == 1) {
				notityDataChanged();
				mDataStateListView.setLoadMoreVisible(false);
			} else {
				mDataStateListView.setLoadMoreVisible(true);
				--mPageNumber;
			}
		}
		LogSuperUtil.i("cnkiarticles", "mDataList.size()=" + mDataList.size());
		// Reached by every path except the empty-result return, which clears the flag on its own.
		mDataStateListView.setLoading(false);
	}
	
	private void notityDataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cnki_articles);
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		mRlEmpty.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		// The IME search action and a hardware Enter key-down both run the same reset-and-search
		// sequence.
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 开始检索动作
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					LogSuperUtil.i("cnkiarticles", "begin search");
					mDataList.clear();
					notityDataChanged();
					mDataStateListView.setLoading(true);
					mDataStateListView.setLoadMoreVisible(false);
					mPageNumber = 1;
					mTypePos = mTempTypePos;
					searchArticles();
					return true;
				}
				// 回车键按下
				if ((actionId == EditorInfo.IME_NULL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					LogSuperUtil.i("cnkiarticles", "keyevent to search");
					mDataList.clear();
					notityDataChanged();
					mDataStateListView.setLoading(true);
					mDataStateListView.setLoadMoreVisible(false);
					mPageNumber = 1;
					mTypePos = mTempTypePos;
					searchArticles();
					return true;
				}
				return false;
			}
		});
		mRlType.setOnClickListener(this);
	}

	// 获取数据
	private void initData() {
		// The adapter holds this same list instance, so rows added later appear after
		// notifyDataSetChanged.
		mDataList = new ArrayList<>();
		mAdapter = new CNKIArticlesAdapter(this, mDataList);
		mDataStateListView.setAdapter(mAdapter);
		// 获取搜索项的json数据
		mSearchParmJsonUtils = SearchParmJsonUtils.getInstance();
		// 获取类型、类型检索项
		mTypeList = mSearchParmJsonUtils.getSearchPropertyListByIndex(mTempTypePos);
		mTypeSearchList = mSearchParmJsonUtils.getSearchpropertyNameByIndex(mTempTypePos);
		mSearchParmJsonUtils.getOrderTextList(mTempTypePos);
		mSearchOrderList = mSearchParmJsonUtils.getOrderFilterList(mTempTypePos);
		LogSuperUtil.i("cnkiarticles", "mTypeList=" + mTypeList);
		LogSuperUtil.i("cnkiarticles", "typeSearchList=" + mTypeSearchList);
		// 根据获取到的数据计算最大宽度动态设置pw的宽度。
		int textPaddingWidth = MessageUtil.getMaxWidth(mTvType, mTypeList) + MessageUtil.dp2Px(29);// 文字左右的边框、文字包含的padding、向下箭头的宽度
		int maxWidth = MessageUtil.getMaxWidth(mTvType, mTypeList) + MessageUtil.dp2Px(15);
		textPaddingWidth = textPaddingWidth <= maxWidth ? maxWidth : textPaddingWidth;
		mTypeMaxWidth = textPaddingWidth;
		mRlType.getLayoutParams().width = mTypeMaxWidth;// 设置类型控件的宽度
		// Guards an empty label list; otherwise the control shows the default entry.
		if (mTypeList.size() > 0) {
			mTvType.setText(mTypeList.get(mTempTypePos));
		}
	}

	// 初始化控件
	private void initView() {
		mEtSearch = (EditText) findViewById(R.id.et_search_cnki_articles);
		final Drawable drawableSearch = getResources().getDrawable(R.drawable.search_cnki_articles);
		// 这一步必须要做,否则不会显示.
		drawableSearch.setBounds(0, 0, drawableSearch.getMinimumWidth(), drawableSearch.getMinimumHeight());
		mEtSearch.setCompoundDrawables(drawableSearch, null, null, null);// 设置左图标
		mEtSearch.setCompoundDrawablePadding(MessageUtil.dp2Px(5));
		
		mEtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count here is the number of characters just inserted; any insertion hides the
				// icon, and deletions leave it hidden until the field is empty again.
				if (count != 0) {
					mEtSearch.setCompoundDrawables(null, null, null, null); //清除搜索按钮
				} 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					mEtSearch.setCompoundDrawables(drawableSearch, null, null, null);
				}
			}
		});
		
		
		mTvType = (TextView) findViewById(R.id.tv_type_cnki_articles);
		mRlType = (RelativeLayout) findViewById(R.id.rl_type_cnki_articles);
		mRlEmpty = (RelativeLayout) findViewById(R.id.rl_empty_cnki_articles);
		mTvCancel = (TextView) findViewById(R.id.tv_cancel_cnki_articles);
		mDataStateListView = (DataStateListView) findViewById(R.id.datelistview_cnki_articles);
		// The footer callback drives paging through onFooterLoading.
		mDataStateListView.setOnFooterLoadingListener(this);
	}

	// 检索文章
	private void searchArticles() {
		KeyBoardUtils.hideKeyboard(mEtSearch);
		// search_parm.json中的数据库种类
		String currentDataBase = mSearchParmJsonUtils.getAllTypes().get(0);
		// Database, condition list and display field all come from index 0; only the search code
		// and condition entry depend on mTypePos.
		LogSuperUtil.i("cnkiarticles", "currentDataBase=" + currentDataBase);
		// The keyword is read from the field on every call, so a footer load uses whatever text is
		// in the box at that moment.
		String keyword = mEtSearch.getText().toString().trim();// 检索输入框中的文本
		// 排序，编码，倒序排列
		String order = mSearchOrderList.get(1)+" desc";
		// 检索项，编码
		String searchNumber = mTypeSearchList.get(mTypePos);
		// 搜索条件，编码
		String searchCondition = mSearchParmJsonUtils.getSearchFilterList(0).get(mTypePos);
		// The quoted placeholder, quotes included, is swapped for the trimmed keyword; an empty
		// keyword leaves nothing in its place.
		searchCondition = searchCondition.replace("'#keyword#'", keyword);// 替换占位符
		// 选择目录，编码
		String checkWhere = "";
		// 展示字段
		String displayField = mSearchParmJsonUtils.getQueryField(0);
		try {
			// Results return asynchronously through mHandlerSearch; mPageNumber selects the page.
			SearchData.getLiteratureData(mHandlerSearch, currentDataBase, searchNumber, mPageNumber,
					searchCondition, checkWhere, order, displayField);
		} catch (Exception e) {
			LogSuperUtil.i("cnkiarticles", "e=" + e);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clearing the text also fires the watcher, which restores the search icon.
		if (id == R.id.rl_empty_cnki_articles) {// 清空按钮
			mEtSearch.setText("");
		} else if (id == R.id.tv_cancel_cnki_articles) {// 取消按钮
			finish();
		} else if (id == R.id.rl_type_cnki_articles) {// 类型，汇刊-名称
			showTypePopWindow();
		}
	}

	// 显示汇刊名称popwindow
	private void showTypePopWindow() {
		// The popup and its list are built once on the first tap; later taps only show it again.
		if (mPopWindow == null) {
			mPopWindow = new PopupWindow(mContext);
			View contentView = View.inflate(mContext, R.layout.popup_type_cnki_articles, null);
			mPopWindow.setContentView(contentView);
			// 根据获取到的数据计算最大宽度动态设置pw的宽度。
			mPopWindow.setWidth(mTypeMaxWidth);
			mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWindow.setFocusable(true);
			// A background combined with outside-touchable lets a tap outside the popup close it.
			mPopWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopWindow.setOutsideTouchable(true);
			mPopWindow.showAsDropDown(mTvType);
			
			ListView lvPopup = (ListView) contentView.findViewById(R.id.lv_popup_type_cnki_articles);
			TypePopWindowAdapter adapter = new TypePopWindowAdapter(mContext, mTypeList);
			lvPopup.setAdapter(adapter);
			lvPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Choosing a field only updates the label and the pending index; no search
					// runs until the user submits again.
					selectType(position);
					mPopWindow.dismiss();
				}
			});
		} else {
			mPopWindow.showAsDropDown(mTvType);
		}
	}
	
	/**选择类型*/
	private void selectType(int position) {
		mTempTypePos = position;
		mTvType.setText(mTypeList.get(position));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A popup still showing when the activity goes is dismissed so its window is not left
		// attached.
		if (mPopWindow != null && mPopWindow.isShowing()) {
			mPopWindow.dismiss();
			mPopWindow = null;
		}
	}

	@Override
	public void onFooterLoading() {
		// The page advances before the request; parseSearchResultData rolls it back if that page
		// fails.
		++mPageNumber;
		searchArticles();
		
	}
	
	/**发布cnki文件动作*/
	public void sendArticle(int position) {
		// 存储发布的文章内容
		CNKIArticleBean bean = mDataList.get(position);
		LogSuperUtil.d("cnkiarticles", "bean=" + bean);
		Intent intent = new Intent();
		intent.putExtra(KEY_CNKI_ARTICLE_BEAN, bean);
		// The result is set before finish so the caller receives RESULT_OK with the bean under
		// KEY_CNKI_ARTICLE_BEAN.
		setResult(RESULT_OK, intent);
		finish();
	}
}
