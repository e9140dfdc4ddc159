/*
 * Searches inside one reference book or publication, identified by the "id" and "type" intent
 * extras. initView wires the views, the search actions and the paging footer. initData loads the
 * search properties and sort orders for the reference-book entry from SearchParmJsonUtils and adds
 * a search-history fragment. The keyboard search action or the search button records the key,
 * hides that fragment and calls getData, which requests one page with this activity's handler. The
 * handler hands the "result" string to parseData, which replaces the list on a fresh search or
 * appends to it on load-more. page, length and totalCount drive paging, and isLoadmore carries the
 * mode from the footer into getData and parseData.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.seniorsearch.SeniorSearchActivity;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.adapter.Adapter_PW_Search_Listview;
import com.drarorel.android.cnkimoble.adapter.Adapter_SearchInsideBook;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.ReferBook_Pub_DetailBean;
import com.drarorel.android.cnkimoble.fragment.SearchRecordFragment1;
import com.drarorel.android.cnkimoble.util.GsonUtils;
import com.drarorel.android.cnkimoble.util.KeyBoardUtils;
import com.drarorel.android.cnkimoble.util.PublicationParseUtil;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.util.SearchRecordUtil;
import com.drarorel.android.cnkimoble.view.GeneralNoContentView;
import com.drarorel.android.cnkimoble.view.ListView_FooterView;
import com.drarorel.android.cnkimoble.view.LoadProgress;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 *
 * 功　　能：参考图书/论文、标准、年鉴->书中搜索搜索界面停靠文献搜索界面的界面
 *
 */
@SuppressWarnings("deprecation")
public class SearchInsideBookActivity extends SearchResultParentActivity implements View.OnClickListener {

	// 列表数据
	private ArrayList<ReferBook_Pub_DetailBean> list;
	// 分类数据
	private ArrayList<String> mClassifyList;
	/**
	 * Display names for the classify popup, matched by position with SearchpropertyData, which
	 * holds the values stored in currentClassify.
	 */
	private ArrayList<String> mSpinnerPropertyList;
	private Context context;
	public String searchKey;
	// 显示列表页面
	private ListView listView;
	private Adapter_SearchInsideBook adapter;
	private LoadProgress progress;
	// 底部加载
	private ListView_FooterView footerView;
	/**
	 * Created with the activity on the main thread, so parseData runs there and can touch views;
	 * it reads the response string under the bundle key "result".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = msg.getData().getString("result");
			parseData(str);
		}
	};
	public EditText edit_search;
	private TextView tittle, search, search_order_name, mTvProperty;
	private ImageView search_iv;
	private RelativeLayout subtitle,search_order;
	/**
	 * Both come from the intent, go into every page request, and type is also forwarded to the
	 * detail screen.
	 */
	private String id_2, type;
	// 搜索属性相关的信息
	private ArrayList<String> SearchpropertyData;
	/**
	 * Position of the reference-book title in SearchParmJsonUtils' title list, or -1 when absent;
	 * it also selects the type, property and order lists and is passed to advanced search.
	 */
	private int index;
	public FragmentManager manager;
	private SearchRecordFragment1 recordFragment;
	private RelativeLayout mRlSearchClassify;
	// 获取展现搜索的属性对象
	private SearchParmJsonUtils instance ;
	// 父布局
	private FrameLayout mFrameLayout;
	private GeneralNoContentView mNoContentView;
	private PopupWindow pw_classify;
	private TextView searchCount;

	/**
	 * Set to the first property in initData and changed by a popup selection.
	 */
	private String currentClassify = "";
	/**
	 * Largest visible-frame bottom seen so far, used as the no-keyboard baseline in
	 * listenerSoftInput.
	 */
	private int mVisibleHeight = 0;
	/**
	 * page is 1-based, length is 15 rows per request, and totalCount comes from the first page of
	 * a fresh search.
	 */
	private int page =1,length=15,totalCount;
	/**
	 * Set by the footer before getData and cleared by parseData, so only that one response is
	 * appended.
	 */
	private boolean isLoadmore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchinsidebook);
		context = this;
		// initView must come first, because initData writes to the title, list and property views
		// it finds.
		initView();
		initData();
	}
	private void initData() {
		Intent intent = getIntent();

		String title = intent.getStringExtra("title");
		id_2 = intent.getStringExtra("id");
		type = intent.getStringExtra("type");
		tittle.setText(title);

		list = new ArrayList<ReferBook_Pub_DetailBean>();
		adapter = new Adapter_SearchInsideBook(mContext, list);
		listView.setAdapter(adapter);
		String referBook = getResources().getString(R.string.refer_book);

		instance = SearchParmJsonUtils.getInstance();
		ArrayList<String> allTitles = instance.getAllTitles();
		// Leaving here skips the fragment and sub top bar setup, so manager and recordFragment
		// stay null; hideFragment checks for that.
		if (allTitles == null) return;
		index = allTitles.indexOf(referBook);
		if(-1 == index) return;
		//获取id和搜索属性的名字
		SearchpropertyData = instance.getSearchpropertyNameByIndex(index);
		// The first property is the default, matching the first popup label shown below.
		currentClassify = SearchpropertyData.get(0);
		mSpinnerPropertyList = instance.getSearchPropertyListByIndex(index);
		if (mSpinnerPropertyList.size() >0){
			mTvProperty.setText(mSpinnerPropertyList.get(0));
		}

		mClassifyList = instance.getAllTypes();
		// The types list is read at the same index as the titles list, so the two are used as
		// parallel lists.
		currentDataBase = mClassifyList.get(index);
		initSubTopBarData();

		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		recordFragment = new SearchRecordFragment1();
		// Added on top of the content rather than replacing it; searches hide it instead of
		// removing it.
		transaction.add(R.id.content, recordFragment);
		transaction.commit();
	}
	
	private void initView() {
		mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		progress = new LoadProgress(mContext);
		mFrameLayout.addView(progress);
		mNoContentView = new GeneralNoContentView();

		subtitle = (RelativeLayout) findViewById(R.id.subtitle);
		subtitle.setVisibility(View.GONE);
		tittle = (TextView) findViewById(R.id.tv_tittle);
		// One popup instance is created here and reused; showClassifyPW only swaps its content
		// view.
		pw_classify = new PopupWindow(context);
		ImageView backImg = (ImageView) findViewById(R.id.iv_back);
		backImg.setOnClickListener(this);

		mRlSearchClassify = (RelativeLayout) findViewById(R.id.rl_search_classify);
		RelativeLayout rl_classify = (RelativeLayout) findViewById(R.id.rl_classify);
		rl_classify.setOnClickListener(this);
		mTvProperty = (TextView) findViewById(R.id.text_search_type);

		edit_search = (EditText) findViewById(R.id.edit_search);

		SpannableString ss = new SpannableString(getResources().getString(R.string.immediate_search));// 输入内容
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
		// Shrinks the hint to 13 dip (the true flag) without changing the size of the typed text.
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		edit_search.setHint(new SpannedString(ss));

		edit_search.setOnClickListener(this);
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled and consumed by returning true; any other
				// action returns false and keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

					searchKey = edit_search.getText().toString();
					if (searchKey.isEmpty()) {
						Toast.makeText(context, getResources().getString(R.string.please_input_search_condition), Toast.LENGTH_SHORT).show();
					} else {
						hideFragment();
						SearchRecordUtil.putRecord(context, searchKey);
						getData();
					}
					return true;
				}

				return false;
			}
		});

		search = (TextView) findViewById(R.id.search);
		search_iv = (ImageView) findViewById(R.id.search_iv);
		search.setOnClickListener(this);
		search_iv.setOnClickListener(this);

		mLayoutLiterature = (LinearLayout) findViewById(R.id.search_literature_cn_en);
		mLayoutLiterature.setVisibility(View.GONE);

		mLayoutOrder = (RelativeLayout) findViewById(R.id.search_order);
		mLayoutOrder.setVisibility(View.GONE);
		mLayoutOrder.setOnClickListener(this);
		mTextViewOrderName = (TextView) findViewById(R.id.search_order_name);

		mLayoutFilter = (RelativeLayout) findViewById(R.id.layout_search_filter);
		showFilter(false);
		mSearchCount = (TextView) findViewById(R.id.search_literature_count);
		mSearchCount.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.listview);
		footerView = new ListView_FooterView(mContext);
		footerView.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer is also a list row, at position list.size(), so taps on it are
				// ignored here.
				if ( position < list.size() ) {
					Intent intent = new Intent(mContext, ReferenceBook_DetailNewActivity.class);
					intent.putExtra("id", list.get(position).itemCode);
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}
		});

		// The footer starts in state 3; parseData sets state 1 after a page with rows and state 3
		// when there are none.
		footerView.setState(3);//footview的状态
		footerView.setOnFooterLoadingListener(new ListView_FooterView.OnFooterLoadingListener() {
			@Override
			public void onFooterLoading() {
				// Example with totalCount 40: page 1 passes (15 < 40) and loads page 2, page 2
				// passes (30 < 40) and loads page 3, then 45 < 40 fails and the tip is shown.
				if(page*length < totalCount){
					page++;
					isLoadmore = true;
					getData();
				}else{//后面没有数据，提示
					TipManager.getInstance().show(SearchInsideBookActivity.this, "-10184");
					footerView.setState(3);
				}
			}
		});
	}
	private void listenerSoftInput() {
		final View activityRootView = findViewById(R.id.ll_layout);
	// 获取键盘注册一个回调
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				Rect r = new Rect();
				activityRootView.getWindowVisibleDisplayFrame(r);
				// The bottom only shrinks when something such as the soft keyboard covers the
				// window, so a value below the largest seen shows the text search button; e.g.
				// largest 1920 and current 1100 means the keyboard is up.
				mVisibleHeight = Math.max(mVisibleHeight, r.bottom);
				if (imm.isActive()) {
					// 如果获取经过第一次后，视图会有所减少
					if (mVisibleHeight > r.bottom) {
						searchBtnShow(true);
					} else {
						searchBtnShow(false);
					}
				} else {
					searchBtnShow(false);
				}
			}
		});
	}
	private void parseData(String str) {
		JournalListBean parse = GsonUtils.fromJson(str,JournalListBean.class);
		// A response that doesn't parse shows the empty view and also clears isLoadmore, so the
		// next request starts a fresh search.
		if(parse==null||parse.equals("")){
			progress.setState(2);//隐藏加载图标
			mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
			footerView.setState(3);
			isLoadmore = false;
			return;
		}
		// A fresh search resets the total and the list; load-more keeps both and appends the new
		// page.
		if(!isLoadmore){
			totalCount =parse.Count;
			list.clear();
		}else{
			isLoadmore = false;
		}

		list.addAll(PublicationParseUtil.parseReferBookPubInfo(parse));
		if (list.size()>0){
			subtitle.setVisibility(View.VISIBLE);
			// The count label shows the count field of the first row, not the number of rows
			// loaded.
			mSearchCount.setText(String.format(getResources().getString(R.string.result_count),list.get(0).count));
			adapter.notifyDataSetChanged();
			progress.setState(2);//隐藏加载图标
			footerView.setState(1);
		} else {
			progress.setState(2);//隐藏加载图标
			mNoContentView.showView(mFrameLayout, GeneralNoContentView.EMPTY_TYPE.GENERAL2);
			footerView.setState(3);
		}

	}

	private void searchBtnShow(boolean isShow) {
		if (isShow) {
			search.setVisibility(View.VISIBLE);
			search_iv.setVisibility(View.INVISIBLE);
		} else {
			search.setVisibility(View.INVISIBLE);
			search_iv.setVisibility(View.VISIBLE);
		}
	}

	private void searchData() {
		searchKey = edit_search.getText().toString();

		// Dropping focusability takes focus off the box, and re-enabling touch mode lets a tap
		// focus it again; the keyboard is closed either way.
		edit_search.setFocusable(false);
		edit_search.setFocusableInTouchMode(true);
		KeyBoardUtils.closeKeybord(edit_search, getApplicationContext());

		// An empty key only shows a toast; the list and the page state are left as they were.
		if (searchKey.isEmpty()) {
			Toast.makeText(context, getResources().getString(R.string.please_input_search_condition), Toast.LENGTH_SHORT).show();
		} else {
			SearchRecordUtil.putRecord(context, searchKey);
			getData();
		}
	}

	/**
	 * 展示分类弹出框
	 */
	private void showClassifyPW(final ArrayList<String> list, View anchor){
		View inflate = View.inflate(context, R.layout.pw_search_listview, null);
		ListView listview = (ListView) inflate.findViewById(R.id.pw_search_listview);
		// 数据适配器
		Adapter_PW_Search_Listview pwListviewAdapter = new Adapter_PW_Search_Listview(context, list);
		listview.setAdapter(pwListviewAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mTvProperty.setText(list.get(position));
				// Position maps to the same index in SearchpropertyData, since both lists are kept
				// in the same order.
				currentClassify = SearchpropertyData.get(position);
				pw_classify.dismiss();//隐藏
				//选择分类后，该界面搜索一次，结果刷新
				if (!TextUtils.isEmpty(edit_search.getText())) {
					// Page resets before re-searching so the refreshed results start from the
					// first page.
					page = 1;
					searchData();
				}

			}
		});
		pw_classify.setContentView(inflate);
		pw_classify.setWidth(ViewUtils.scale(context, 180));
		pw_classify.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pw_classify.setFocusable(true);
		// A background drawable together with focusable makes the popup close on an outside touch.
		pw_classify.setBackgroundDrawable(new BitmapDrawable());
		// This reads back the WRAP_CONTENT value (-2) just set, not a measured height, and it is
		// used as the vertical offset.
		int currentHeight = pw_classify.getHeight();
		pw_classify.update();
		pw_classify.showAsDropDown(anchor,0,currentHeight);
	}

	@Override
	public void getData() {
		// Only a fresh search starts again at page 1, shows the spinner and hides the result
		// header. Load-more keeps the list visible and uses the footer instead.
		if(!isLoadmore) {
			page = 1;
			progress.setState(0);//显示加载图标
			subtitle.setVisibility(View.GONE);
		}
		try {
			// The handler passed here is the one whose messages reach parseData; an encoding
			// failure is only printed.
			LiteratureDetailData.getReferBookSearchInsideBookList(handler, id_2, type, searchKey,page,length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	public void hideFragment() {
		// Null when initData returned early, before the fragment and manager were created.
		if (manager == null || recordFragment == null) {
			return;
		}
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.hide(recordFragment);
		transaction.commit();
	}

	@Override
	protected void initSubTopBarData() {
		if(-1 == index) {
			return;
		} else {
			// Three fixed labels are shown, while the matching sort fields come from
			// SearchParmJsonUtils for the same index.
			mOrderTextList = new ArrayList<>();
			mOrderTextList.add("相关度");

			mOrderTextList.add("文字量");

			mOrderTextList.add("出版时间");

			orderArray = instance.getOrderFilterList(index);
			if(orderDescArray == null) {
				orderDescArray = new ArrayList<>();
			} else {
				orderDescArray.clear();
			}
			for (String re : orderArray) {
				// Each field is sorted descending; a field "X" becomes "X desc".
				orderDescArray.add(re + " desc");
			}
		}
		// The label is set only when currentOrderIndex falls inside the list.
		if (currentOrderIndex < mOrderTextList.size()) {

			mTextViewOrderName.setText(mOrderTextList.get(currentOrderIndex));

		}
		initOrderData(mOrderTextList);
		// Defaults to the first descending order, or an empty string when the index has no order
		// fields.
		if (orderDescArray.size() > 0) {
			currentOrder = orderDescArray.get(0);
		} else {
			currentOrder = "";
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.search:
				/**
				 * 参考图书/论文、标准、年鉴->书中搜索
				 */
				hideFragment();
				searchData();
				break;
			// Opens advanced search with the reference-book index under the "item" extra.
			case R.id.search_iv:
				Intent intent=new Intent();
				intent.putExtra("item", index);
				intent.setClass(mContext, SeniorSearchActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_classify:
				// 参考界面的分类
				showClassifyPW(mSpinnerPropertyList,mRlSearchClassify);
				break;
			case R.id.search_order:
				showOrderWindow(v);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a still-open popup so it is not left attached to the window of the finished
		// activity.
		if (pw_classify!=null&&pw_classify.isShowing()){
			pw_classify.dismiss();
			pw_classify = null;
		}
	}
}
