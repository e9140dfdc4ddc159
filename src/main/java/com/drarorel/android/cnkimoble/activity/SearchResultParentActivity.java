/*
 * Abstract base activity for search-result screens that builds a list header holding a
 * Chinese/English toggle, a sort control and a filter control, and keeps the current sort and
 * database state. initCnLiterature drops old headers, inflates and binds the header, then calls
 * initSubtitleEnCn to choose the database from the search text and initSubTopBarData to load that
 * database's sort labels and fields into mOrderList. showOrderWindow lists mOrderList in a popup.
 * Picking a row updates currentOrderIndex and currentOrder, resets currentPage, calls the
 * subclass's getData with isReOrder set, and posts an UPDATEORDER message to MyHandler, which
 * redraws the sort label and arrow. The select, filter and layout helpers use the header views, so
 * initCnLiterature must run before them.
 */
package com.drarorel.android.cnkimoble.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.EnJudgeUtils;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页父类
 * 
 */
public abstract class SearchResultParentActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Value put in currentDataBase when the English side is chosen; showLiteratureLayout also
	 * treats it as a literature database.
	 */
	public static final String XSKB_WWWX = "XSKB_WWWX";
	/**
	 * Message code that MyHandler handles by redrawing the sort label and arrow.
	 */
	public static final int UPDATEORDER = 1;
	/** 文献、英文切换布局 */
	protected LinearLayout mLayoutLiterature;
	/** 排序布局 */
	protected RelativeLayout mLayoutOrder;
	/**
	 * Set visible only when the literature toggle is hidden, and gone when it is shown (see
	 * showLiteratureLayout).
	 */
	@Deprecated
	protected TextView mSearchCount;

	/** 排序名称 */
	protected TextView mTextViewOrderName;
	/**
	 * Display labels, index-aligned with orderArray, orderDescArray and the mOrderList rows.
	 */
	protected ArrayList<String> mOrderTextList;
	/** 筛选布局 */
	protected RelativeLayout mLayoutFilter;
	/** 筛选文本 */
	protected TextView filterLiterature;
	/**
	 * Both toggle labels are nulled by setLiteratureNull; showLiteratureLayout checks enSearch for
	 * null.
	 */
	protected TextView cnSearch;
	protected TextView enSearch;
	/** 升降序数组 */
	protected ArrayList<String> orderArray;
	/**
	 * Each orderArray entry with " desc" appended, e.g. field "X" becomes "X desc"; rebuilt in
	 * place on each load.
	 */
	protected ArrayList<String> orderDescArray;

	/** 当前排序索引 */
	protected int currentOrderIndex = 0;
	/** 当前排序方式 */
	protected String currentOrder = "";
	/** 当前数据库种类 */
	protected String currentDataBase;
	/** 当前检索条件 */
	protected ArrayList<String> queryArray;
	/** 当前检索的类型 */
	protected int mCurrentIndex = -1;

	/** 是否为重新排序 */
	protected boolean isReOrder;

	/** 排序集合 */
	protected ArrayList<OrderCell> mOrderList = new ArrayList<OrderCell>();

	/** 当前页码 */
	protected int currentPage = 1;

	/** 隐藏英文检索开关 */
	protected boolean bHideEnSwitch = false;
	/** String->检索的搜索式 排序和筛选需要保存当前的搜索式 */
	protected String currentSearchParm = "";
	/** 检索条件项目索引 */
	protected int mPropertyIndex = 0;
	/** 获取点击排序后返回的名称和升降序 用来显示排序名称和升降序图标 */
	protected MyHandler mHandler;

	/** 顶部列表 */
	private List<View> mListHeaderView = new ArrayList<View>();

	/**
	 * Starts on the first database type until initSubtitleEnCn or preSearch picks another.
	 */
	public SearchResultParentActivity() {
		super();
		currentDataBase = SearchParmJsonUtils.getInstance().getAllTypes()
				.get(0);
	}

	/**
	 * 添加头部列表view
	 * 
	 * @param view
	 */
	protected void addHeadViewToList(View view) {
		// Recorded so removeAllHeaderView can detach exactly these views later.
		mListHeaderView.add(view);
	}

	/**
	 * 获取TextViewdeName对象，用于和排序弹出窗进行交互
	 * 
	 * @return
	 */
	public TextView getOrderName() {
		// Read by MyHandler; null until initCnLiterature has run.
		return mTextViewOrderName;
	}

	/**
	 * 初始化文献、英文切换布局
	 */
	protected void initCnLiterature(ListView listView) {
		// 先删除所有header
		removeAllHeaderView(listView);

		View headerView = View
				.inflate(this, R.layout.header_resultactivity_literature, null);
		mSearchCount = (TextView) headerView
				.findViewById(R.id.search_literature_count);
		mLayoutLiterature = (LinearLayout) headerView
				.findViewById(R.id.search_literature_cn_en);
		mLayoutOrder = (RelativeLayout) headerView
				.findViewById(R.id.search_order);
		mTextViewOrderName = (TextView) headerView
				.findViewById(R.id.search_order_name);
		mLayoutFilter = (RelativeLayout) headerView
				.findViewById(R.id.layout_search_filter);
		filterLiterature = (TextView) headerView
				.findViewById(R.id.search_filter);
		cnSearch = (TextView) headerView.findViewById(R.id.search_cn_search);
		enSearch = (TextView) headerView.findViewById(R.id.search_en_search);
		// Resets the toggle to the Chinese side before listeners attach; initSubtitleEnCn may
		// switch it to English.
		selectCn();
		cnSearch.setOnClickListener(this);
		enSearch.setOnClickListener(this);
		mLayoutOrder.setOnClickListener(this);
		mLayoutFilter.setOnClickListener(this);
		// 设置排序按钮样式
		setTextViewDrawables(mTextViewOrderName, 12, 12);
		// The sort arrow is sized to 12x12 dip and the filter icon to 16x16 dip.
		setTextViewDrawables(filterLiterature, 16, 16);

		addHeadViewToList(headerView);
		listView.addHeaderView(headerView);
		listView.setHeaderDividersEnabled(false);

		// Must come before initSubTopBarData, because it may change currentDataBase, which
		// initSubTopBarData uses to look up the sort lists.
		initSubtitleEnCn(currentSearchParm);
		initSubTopBarData();
	}

	/**
	 * 初始化排序数据
	 */
	protected void initOrderData(List<String> result) {
		// Rebuilds with fresh cells: each starts descending and only row currentOrderIndex is
		// selected, e.g. three labels with index 1 give selected flags false, true, false; an
		// out-of-range index selects none.
		mOrderList.clear();

		for (int i = 0; i < result.size(); i++) {
			OrderCell orderCell = new OrderCell();
			orderCell.setmName(result.get(i));
			orderCell.setmOrder(false);

			if (currentOrderIndex == i) {
				orderCell.setmSelected(true);
			} else {
				orderCell.setmSelected(false);
			}

			mOrderList.add(orderCell);
		}
	}

	/**
	 * 初始化排序布局数据
	 */
	protected void initSubTopBarData() {

		// A database not found among the types returns early and leaves all sort state and views
		// unchanged.
		int index = SearchParmJsonUtils.getInstance().getAllTypes()
				.indexOf(currentDataBase);
		if (-1 == index)
			return;
		mOrderTextList = SearchParmJsonUtils.getInstance()
				.getOrderTextList(index);
		orderArray = SearchParmJsonUtils.getInstance().getOrderFilterList(
				index);

		if (orderDescArray == null) {
			orderDescArray = new ArrayList<String>();
		}

		// Cleared first so repeated calls do not pile up duplicate " desc" entries.
		orderDescArray.clear();
		for (String string : orderArray) {
			orderDescArray.add(string + " desc");
		}

		// The label is updated only when the saved index fits this database's list; otherwise the
		// previous text stays.
		if (currentOrderIndex < SearchParmJsonUtils.getInstance()
				.getOrderTextList(index).size()) {
			mTextViewOrderName.setText(SearchParmJsonUtils.getInstance()
					.getOrderTextList(index).get(currentOrderIndex));

		}

		initOrderData(mOrderTextList);
		showLiteratureLayout();
	}

	/**
	 * 初始化英文文献按钮信息
	 */
	protected void initSubtitleEnCn(String parm) {
		// Only search type 0 adjusts the toggle; any other value, including the default -1,
		// returns at once.
		switch (mCurrentIndex) {
		case 0:
			break;
		default:
			return;
		}

		// Empty or Chinese text selects the first database with the filter shown; English text
		// selects XSKB_WWWX with the filter hidden, but only if isEnContainsCnProperty is true.
		// Any other text leaves the state as it was.
		if (EnJudgeUtils.isChinese(parm) || parm.isEmpty()) {
			// 搜索内容为中文
			currentDataBase = SearchParmJsonUtils.getInstance().getAllTypes()
					.get(0);
			selectCn();
			showFilter(true);
		} else if (EnJudgeUtils.isEnglish(parm) && isEnContainsCnProperty()) {
			selectEn();
			currentDataBase = XSKB_WWWX;
			// 隐藏过滤
			showFilter(false);
		}
	}

	/**
	 * 预检索
	 * 
	 * @param index
	 *            预检索的类型
	 */
	protected void preSearch(int index) {
		// Loads the sort lists for the given type index and resets the sort index to 0, but leaves
		// mOrderList and the label alone; those are rebuilt by initSubTopBarData.
		mOrderTextList = SearchParmJsonUtils.getInstance()
				.getOrderTextList(index);
		orderArray = SearchParmJsonUtils.getInstance().getOrderFilterList(
				index);

		if (orderDescArray == null) {
			orderDescArray = new ArrayList<String>();
		}
		orderDescArray.clear();
		for (String string : orderArray) {
			orderDescArray.add(string + " desc");
		}

		currentOrderIndex = 0;

		currentDataBase = SearchParmJsonUtils.getInstance().getAllTypes()
				.get(index);
	}

	/**
	 * 删除页头listView的头部
	 * 
	 * @param listView
	 */
	protected void removeAllHeaderView(ListView listView) {
		// Detaches each recorded header from this list, then forgets them all.
		if (mListHeaderView.size() > 0) {
			for (int i = 0; i < mListHeaderView.size(); i++) {
				listView.removeHeaderView(mListHeaderView.get(i));
			}
		}

		mListHeaderView.clear();
	}

	/**
	 * 文献选中
	 */
	protected void selectCn() {
		// The layout's selected state carries the toggle position: false marks Chinese and true
		// marks English (see selectEn).
		mLayoutLiterature.setSelected(false);
		enSearch.setTextColor(getResources().getColorStateList(
				R.color.text_normal));
		cnSearch.setTextColor(Color.WHITE);
	}

	/**
	 * 英文选中
	 */
	protected void selectEn() {
		mLayoutLiterature.setSelected(true);
		enSearch.setTextColor(Color.WHITE);
		cnSearch.setTextColor(getResources().getColorStateList(
				R.color.text_normal));
	}

	/**
	 * 清空控件(销毁）
	 */
	protected void setLiteratureNull() {
		// Leaves mLayoutLiterature, mTextViewOrderName and mSearchCount set. Helpers that touch
		// the nulled views need initCnLiterature to run again first.
		mLayoutOrder = null;
		mLayoutFilter = null;
		filterLiterature = null;
		cnSearch = null;
		enSearch = null;
	}

	/**
	 * 设置TextView控件的右侧图标
	 * 
	 * @param textView
	 */
	protected void setTextViewDrawables(TextView textView) {
		// Zero width and height keep the drawable's own intrinsic size.
		setTextViewDrawables(textView, 0, 0);
	}

	protected void showFilter(final boolean show) {
		// The margin change is posted to the view's queue and runs later, while the visibility
		// change below applies at once. The 90 dip right margin leaves room for the filter, and 0
		// is used when it is gone.
		mLayoutOrder.post(new Runnable() {

			@Override
			public void run() {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutOrder
						.getLayoutParams();
				params.rightMargin = ViewUtils.dip2px(
						SearchResultParentActivity.this, show ? 90 : 0);
				mLayoutOrder.setLayoutParams(params);
			}
		});
		mLayoutFilter.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 文献layout显示与排序按钮左外边距
	 */
	protected void showLiteratureLayout() {
		// The toggle shows for databases whose name contains "Literature{" or equals XSKB_WWWX,
		// unless bHideEnSwitch is set. The filter then follows enSearch's selected state, and the
		// result count is hidden.
		if ((currentDataBase.trim().contains("Literature{")
				|| currentDataBase.trim().equals(XSKB_WWWX))
				&& !bHideEnSwitch) {
			mLayoutLiterature.setVisibility(View.VISIBLE);

			if (null != enSearch) {
				// enSearch可能已被置空，需要先做判空保护
				showFilter(!enSearch.isSelected());
			}
			mSearchCount.setVisibility(View.GONE);
		} else {
			mLayoutLiterature.setVisibility(View.GONE);
			showFilter(true);
			mSearchCount.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示排序布局
	 * 
	 * @param show
	 */
	protected void showOrderLayout(final boolean show) {
		try {
			int count = mLayoutOrder.getChildCount();
			// Each child is hidden rather than the layout itself, so the layout keeps its place in
			// the header.
			for (int i = 0; i < count; i++) {
				View childs = mLayoutOrder.getChildAt(i);
				childs.setVisibility(show ? View.VISIBLE : View.GONE);
			}

			// Shown layouts get ViewUtils.px2dip(1) truncated to int as their left margin; hidden
			// ones get 0.
			final float leftMargin = ViewUtils.px2dip(
					SearchResultParentActivity.this, 1);
			mLayoutOrder.post(new Runnable() {

				@Override
				public void run() {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutOrder
							.getLayoutParams();
					params.leftMargin = (int) (show ? leftMargin : 0);
					mLayoutOrder.setLayoutParams(params);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示排序窗口
	 * 
	 * @param anchor
	 *            弹出窗呈现的View位置
	 */
	protected void showOrderWindow(View anchor) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.order_popupwindow, null, false);
		ListView listView = (ListView) contentView
				.findViewById(R.id.order_listview);
		// The adapter works on mOrderList itself, so the click listener's changes to cells show up
		// in the next popup until initOrderData rebuilds the list.
		ListAdapter adapter = new ListAdapter(this, mOrderList);
		listView.setAdapter(adapter);

		// The popup is 180 dip wide, with height wrapping its rows.
		PopupWindow popupWindow = new PopupWindow(contentView,
				ViewUtils.dip2px(this, 180), RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 外部不可触摸
		popupWindow.setOutsideTouchable(false);
		// 使其聚焦
		popupWindow.setFocusable(true);

		// The listener gets both the adapter, to update cells, and the popup, to dismiss it.
		listView.setOnItemClickListener(new OrderOnItemClickListener(adapter,
				popupWindow));

		// 空白处点击popwindow消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * 设置TextView控件的右侧图标
	 * 
	 * @param textView
	 *            需要设置的TextView
	 * @param width
	 *            宽度 dip 大于零生效
	 * @param height
	 *            高度 dip 大于零生效
	 */
	protected void setTextViewDrawables(TextView textView, int width, int height) {
		// Index 2 is the right-hand drawable of the four (left, top, right, bottom); nothing
		// changes when there is no right drawable.
		Drawable drawables[] = textView.getCompoundDrawables();

		if (drawables.length > 3 && null != drawables[2]) {
			drawables[2].setBounds(
					0,
					0,
					width > 0 ? ViewUtils.dip2px(this, width)
							: drawables[2].getIntrinsicWidth(),
					height > 0 ? ViewUtils.dip2px(this, height) : drawables[2]
							.getIntrinsicHeight());
			// setCompoundDrawables uses the drawables' current bounds, so re-applying them is what
			// makes the new size take effect.
			textView.setCompoundDrawables(drawables[0], drawables[1],
					drawables[2], drawables[3]);
		}
	}

	/**
	 * Empty here even though initCnLiterature registers this activity on the toggle, sort and
	 * filter views, so those clicks do nothing unless overridden.
	 */
	@Override
	public void onClick(View v) {

	}

	/** 获取数据，此方法一定需要重写 */
	abstract public void getData();

	/**
	 * 是否该检索包含CN Property类型
	 * @return
	 */
	protected boolean isEnContainsCnProperty() {
		// Returning false keeps English text from ever switching to XSKB_WWWX in initSubtitleEnCn
		// unless overridden.
		return false;
	}

	/**
	 * 调用主线程的Handler，用于和排序窗口弹出进行交互
	 */
	public static class MyHandler extends Handler {
		/**
		 * Held weakly so queued messages do not keep the activity alive; once it is collected,
		 * messages are ignored.
		 */
		private WeakReference<Context> reference;

		public MyHandler(Context context) {
			super();
			reference = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			// The stored context must be a SearchResultParentActivity, or this cast fails.
			SearchResultParentActivity activity = (SearchResultParentActivity) reference
					.get();

			if (null == activity) {
				return;
			}

			switch (msg.what) {
			case UPDATEORDER:

				TextView textView = activity.getOrderName();
				if (null == textView) {
					return;
				}
				// 设置当前排序名称
				String index = msg.getData().getString("name");
				// The name may be missing from the bundle, in which case the previous label text
				// stays.
				if (null != index) {
					textView.setText(index);
				}

				// 获取当前升降序 并设置textView右侧图标
				boolean order = msg.getData().getBoolean("order");

				// true (ascending) shows the gray up arrow and false the gray down arrow; bounds
				// are set first because setCompoundDrawables uses them. The left, top and bottom
				// drawables are cleared.
				Drawable drawable = activity.getResources().getDrawable(
						order ? R.mipmap.sort_topgray
								: R.mipmap.sort_botgray);
				if (drawable != null) {
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					textView.setCompoundDrawables(null, null, drawable, null);

				}
				break;
			default:
				break;
			}
		}
	}

// --------------------------------------------------------------------------------索引
	/** 排序cell */
	private static class OrderCell {
		/** 索引名称 */
		private String mName;
		/** 是否升序 */
		private boolean mOrder;
		/** 是否被选中 */
		private boolean mSelected;

		public String getmName() {
			return mName;
		}

		public boolean ismOrder() {
			return mOrder;
		}

		public boolean ismSelected() {
			return mSelected;
		}

		public void setmName(String mName) {
			this.mName = mName;
		}

		public void setmOrder(boolean mOrder) {
			this.mOrder = mOrder;
		}

		public void setmSelected(boolean mSelected) {
			this.mSelected = mSelected;
		}
	}

// --------------------------------------------------------------------------------listener
	/**
	 * 弹框ListView item点击监听事件
	 * 
	 */
	private class OrderOnItemClickListener implements AdapterView.OnItemClickListener {
		/** 弹出列表适配器 */
		private ListAdapter mAdapter;
		/** 弹出窗口 */
		private PopupWindow mPopupWindow;

		/**
		 * @param mAdapter
		 *            弹出列表适配器
		 * @param mPopupWindow
		 *            弹出窗口
		 */
		public OrderOnItemClickListener(ListAdapter mAdapter,
				PopupWindow mPopupWindow) {
			this.mAdapter = mAdapter;
			this.mPopupWindow = mPopupWindow;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 保存当前点击的Item position
			currentOrderIndex = position;

			// Dismissed first and then dropped in both paths, so later clicks on this listener
			// never dismiss it again.
			try {
				// 点击完毕，弹出窗口消失
				if (null != mPopupWindow && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}

				mPopupWindow = null;
			} catch (Exception e) {
				e.printStackTrace();
				mPopupWindow = null;
			}

			// Relabels each cell from mOrderTextList, which must be at least as long as the
			// adapter data. Clicking the already-selected row flips its direction. For example, a
			// fresh cell is descending, so the first click on "X" gives "X desc", and a second
			// click gives "X" from orderArray.
			for (int i = 0; i < mAdapter.getmData().size(); i++) {
				OrderCell orderCell = mAdapter.getmData().get(i);
				orderCell.setmName(mOrderTextList.get(i));

				if (currentOrderIndex == i) {
					if (orderCell.ismSelected()) {
						// 更改升降序标识
						orderCell.setmOrder(!orderCell.ismOrder());
						currentOrder = orderCell.ismOrder() ? orderArray.get(position)
								: orderDescArray.get(position);
					} else {
						orderCell.setmOrder(orderCell.ismOrder());
						currentOrder = orderCell.ismOrder() ? orderArray.get(position)
								: orderDescArray.get(position);
					}

					orderCell.setmSelected(true);
				} else {
					orderCell.setmSelected(false);
				}
			}

			// 重置搜索页码
			currentPage = 1;

			// True only while getData runs, so getData can tell a re-sort from other loads.
			isReOrder = true;
			// 重新获取数据
			getData();

			isReOrder = false;
			// 刷新分类view
			mAdapter.notifyDataSetChanged();
			// A new handler replaces the field on each click; the bundle keys "name" and "order"
			// match what MyHandler reads.
			mHandler = new MyHandler(SearchResultParentActivity.this);

			Message message2 = mHandler.obtainMessage();
			message2.what = UPDATEORDER;

			// 将点击的排序名及升降序传入mHandler中进行UI更新
			Bundle data = message2.getData();
			data.putString("name",
					mAdapter.getmData().get(currentOrderIndex).getmName());
			data.putBoolean("order",
					mAdapter.getmData().get(currentOrderIndex).ismOrder());
			mHandler.sendMessage(message2);
		}
	}

	/**
	 * 排序 列表
	 */
	private class ListAdapter extends BaseAdapter {
		private Context mContext;
		private List<OrderCell> mData;

		/**
		 * Keeps the list passed in, not a copy, so updates to it are visible here after
		 * notifyDataSetChanged.
		 */
		public ListAdapter(Context context, List<OrderCell> data) {
			this.mContext = context;
			this.mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Inflates and caches child lookups in a ViewHolder only for new rows; recycled rows
			// reuse the tag.
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_popupwindow_cell, parent, false);
				holder = new ViewHolder();
				holder.mImageView = (ImageView) convertView
						.findViewById(R.id.order_type);
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.order_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mTextView.setText(mData.get(position).getmName());

			// Only the selected row shows an arrow, blue up when ascending and blue down when
			// descending; INVISIBLE rather than GONE keeps the text aligned across rows.
			if (mData.get(position).ismSelected()) {
				holder.mImageView.setVisibility(View.VISIBLE);
				holder.mImageView
						.setImageResource(mData.get(position).ismOrder() ? R.mipmap.sort_topblue
								: R.mipmap.sort_botblue);
			} else {
				holder.mImageView.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		public List<OrderCell> getmData() {
			return mData;
		}

		private class ViewHolder {
			TextView mTextView;
			ImageView mImageView;
		}
	}
}
