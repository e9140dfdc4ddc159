/*
 * Base activity for search result screens that puts a header row above a result ListView. The
 * header holds a Chinese/English literature switch, a sort selector and a filter button, and the
 * activity keeps the current database and sort choice for subclasses to read when they fetch.
 * initCnLiterature inflates the header and routes its clicks to onClick. It then runs
 * initSubtitleEnCn, which may switch the database based on the search text, and initSubTopBarData,
 * which loads that database's sort labels and fields from SearchParmJsonUtils. Choosing an entry
 * in the sort popup updates currentOrderIndex and currentOrder, resets paging and calls the
 * subclass's getData. It then posts a message that MyHandler uses to refresh the sort label and
 * arrow.
 */
package com.drarorel.android.cnkimobile.search;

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
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.util.EnJudgeUtils;
import com.drarorel.android.cnkimoble.util.SearchParmJsonUtils;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果父类
 */
public abstract class SearchResultParentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stored in currentDataBase when English results are chosen; showLiteratureLayout treats it
     * like a literature database, so the switch stays visible.
     */
    public static final String XSKB_WWWX = "XSKB_WWWX";
    /**
     * Sort clause for queries: the orderArray entry for ascending, or the orderDescArray entry
     * (same field plus " desc") otherwise; empty until a sort row is clicked.
     */
    protected String currentOrder = "";
    /**
     * Position of the chosen sort in mOrderTextList and orderArray; initOrderData marks the cell
     * at this index as selected, and preSearch resets it to 0.
     */
    protected int currentOrderIndex = 0;
    /**
     * initSubtitleEnCn returns at once unless this equals 0, so with the default -1 the database
     * is not switched by search text.
     */
    protected int mCurrentIndex = -1;
    /**
     * One OrderCell per sort label; the popup adapter holds this same list, so selection and
     * direction changes made on click are still there the next time the popup opens.
     */
    protected ArrayList<OrderCell> mOrderList = new ArrayList<>();
    protected ArrayList<String> mOrderTextList; // 排序名称文本列表
    protected ArrayList<String> orderArray;
    protected ArrayList<String> orderDescArray;
    protected ArrayList<String> queryArray;
    /**
     * True only while getData runs from a sort click, so getData can tell a re-sort from other
     * loads; it must be read before getData returns.
     */
    protected boolean isReOrder;
    protected int currentPage = 1;
    protected boolean bHideEnSwitch = false;  // 隐藏中英文切换，默认显示
    protected String currentSearchParm = "";  // 搜索条件
    protected int mPropertyIndex = 0;   // 字段索引
    @Deprecated
    protected TextView mSearchCount;          // 搜索条数

    protected LinearLayout mLayoutLiterature; // 文献布局

    protected RelativeLayout mLayoutOrder;    // 排序布局
    protected TextView mTextViewOrderName;    // 排序名称

    protected RelativeLayout mLayoutFilter;   // 中文结果布局
    protected TextView filterLiterature;      // 筛选控件

    protected TextView cnSearch;              // 文献中文检索结果
    protected TextView enSearch;              // 文献英文检索结果

    public static final int UPDATEORDER = 1;
    /**
     * Replaced by a new handler on every sort click.
     */
    protected MyHandler mHandler;

    /**
     * Headers this activity added to a ListView, kept so removeAllHeaderView can take them off
     * before a new header is added.
     */
    private List<View> mListHeaderView = new ArrayList<View>();

    /**
     * Evaluated at construction, so SearchParmJsonUtils must already have its types loaded when
     * the activity is created.
     */
    protected String currentDataBase = SearchParmJsonUtils.getInstance().getAllTypes().get(0);

    /**
     * 初始化文献布局
     *
     * @param listview
     *         顶部控件父布局
     */
    protected void initCnLiterature(ListView listview) {
        // 先移除顶部以前的控件
        removeAllHeaderView(listview);
        // 添加顶部的布局
        View view = View.inflate(this, R.layout.header_resultactivity_literature, null);
        // Every view reference below is taken from the freshly inflated header, replacing
        // references from any earlier call.
        mSearchCount = (TextView) view.findViewById(R.id.search_literature_count);
        mLayoutLiterature = (LinearLayout) view.findViewById(R.id.search_literature_cn_en);
        mLayoutOrder = (RelativeLayout) view.findViewById(R.id.search_order);
        mTextViewOrderName = (TextView) view.findViewById(R.id.search_order_name);
        mLayoutFilter = (RelativeLayout) view.findViewById(R.id.layout_search_filter);
        filterLiterature = (TextView) view.findViewById(R.id.search_filter);
        cnSearch = (TextView) view.findViewById(R.id.search_cn_search);
        enSearch = (TextView) view.findViewById(R.id.search_en_search);
        // 中文检索结果切换事件
        selectCn();
        cnSearch.setOnClickListener(this);
        enSearch.setOnClickListener(this);
        mLayoutOrder.setOnClickListener(this);
        mLayoutFilter.setOnClickListener(this);
        // Resizes the right-hand icons to 12dp and 16dp squares.
        setTextViewDrawables(mTextViewOrderName, 12, 12);
        setTextViewDrawables(filterLiterature, 16, 16);
        // 添加到列表
        addHeadViewToList(view);
        listview.addHeaderView(view);
        listview.setHeaderDividersEnabled(false);
        // 设置子标题栏信息
        initSubtitleEnCn(currentSearchParm);
        initSubTopBarData();
    }

    /**
     * 初始化排序数据
     */
    protected void initOrderData(List<String> list) {
        // Clearing first keeps repeated calls from duplicating rows. Every cell starts with mOrder
        // false, and only the cell at currentOrderIndex is selected; if that index is past the
        // list end, no cell is selected.
        mOrderList.clear();
        for (int i = 0; i < list.size(); i++) {
            OrderCell cell = new OrderCell();
            cell.setmName(list.get(i));
            cell.setmOrder(false);
            if (currentOrderIndex == i) {
                cell.setmSelected(true);
            } else {
                cell.setmSelected(false);
            }
            mOrderList.add(cell);
        }
    }

    /**
     * 初始化子标题栏中的数据信息
     */
    protected void initSubTopBarData() {
        // When currentDataBase is not among getAllTypes, the labels, fields, header text and
        // switch visibility are all left as they were.
        int index = SearchParmJsonUtils.getInstance().getAllTypes().indexOf(currentDataBase);
        if (-1 == index) {
            return;
        }
        mOrderTextList = SearchParmJsonUtils.getInstance().getOrderTextList(index);
        orderArray = SearchParmJsonUtils.getInstance().getOrderFilterList(index);
        if (null == orderDescArray) {
            orderDescArray = new ArrayList<>();
        }
        orderDescArray.clear();
        // Parallel to orderArray by index: a field "X" at position 2 gives "X desc" at position 2.
        for (String s : orderArray) {
            orderDescArray.add(s + " desc");
        }

        // The guard keeps an index carried over from another database from reading past the end of
        // a shorter label list.
        if (currentOrderIndex < SearchParmJsonUtils.getInstance().getOrderTextList(index).size()) {
            mTextViewOrderName.
                    setText(SearchParmJsonUtils.getInstance().getOrderTextList(index).get(currentOrderIndex));
        }
        initOrderData(mOrderTextList);
        // 显示 中英文切换
        showLiteratureLayout();
    }

    /**
     * 判断是否是中文数据库、
     */
    protected void initSubtitleEnCn(String text) {
        if (mCurrentIndex != 0) return;
        // 如果检索条件是中文
        if (EnJudgeUtils.isChinese(text) || text.isEmpty()) {
            currentDataBase = SearchParmJsonUtils.getInstance().getAllTypes().get(0);
            selectCn();
            showFilter(true);
            // 如果检索条件是纯英文
        } else if (EnJudgeUtils.isEnglish(text) && isEnContainsCnProperty()) {
            selectEn();
            currentDataBase = XSKB_WWWX;
            showFilter(false);
        }
    }

    /**
     * 搜索时请求对应的参数
     */
    protected void preSearch(int index) {
        // Loads labels and fields for the database at index and resets to its first sort;
        // mOrderList and orderDescArray are rebuilt only later, by initSubTopBarData.
        mOrderTextList = SearchParmJsonUtils.getInstance().getOrderTextList(index);
        orderArray = SearchParmJsonUtils.getInstance().getOrderFilterList(index);
        currentOrderIndex = 0;
        currentDataBase = SearchParmJsonUtils.getInstance().getAllTypes().get(index);
    }

    /**
     * 检索条件为英文时是否切换到英文检索结果，子类可重写该方法返回 true
     */
    protected boolean isEnContainsCnProperty() {
        return false;
    }

    /**
     * 控件的父布局添加 header  只能添加一次 所以保存在列表中 方便切换
     */
    protected void addHeadViewToList(View view) {
        mListHeaderView.add(view);
    }

    /**
     * 移除以前控件的父布局添加 header
     */
    protected void removeAllHeaderView(ListView view) {
        // Takes every recorded header off the given ListView, then forgets them all.
        if (mListHeaderView.size() > 0) {
            for (int i = 0; i < mListHeaderView.size(); i++) {
                view.removeHeaderView(mListHeaderView.get(i));
            }
        }
        mListHeaderView.clear();
    }

    /**
     * 获取排序名称控件
     */
    public TextView getOrderName() {
        return mTextViewOrderName;
    }

    /**
     * 选中中文检索结果
     */
    protected void selectCn() {
        // Selected state false on the container marks the Chinese tab; selectEn sets it true and
        // swaps the two text colors.
        mLayoutLiterature.setSelected(false);
        enSearch.setTextColor(getResources().getColorStateList(R.color.text_normal));
        cnSearch.setTextColor(Color.WHITE);
    }

    /**
     * 选中英文检索结果
     */
    protected void selectEn() {
        mLayoutLiterature.setSelected(true);
        enSearch.setTextColor(Color.WHITE);
        cnSearch.setTextColor(getResources().getColorStateList(R.color.text_normal));
    }

    /**
     * 获取数据
     */
    public abstract void getData();

    /**
     * Clears the header references except mSearchCount, mLayoutLiterature and mTextViewOrderName;
     * showFilter and selectCn need initCnLiterature again before use.
     */
    protected void setLiteratureNull() {
        mLayoutOrder = null;
        mLayoutFilter = null;
        filterLiterature = null;
        cnSearch = null;
        enSearch = null;
    }

    /**
     * 设置 TextView 图标
     *
     * @param textView
     *         相关控件
     */
    protected void setTextViewDrawables(TextView textView) {
        // Zero width and height keep the icon's intrinsic size.
        setTextViewDrawables(textView, 0, 0);
    }

    /**
     * 设置 TextView 图标
     *
     * @param textView
     *         相关控件
     * @param width
     *         宽度
     * @param height
     *         高度
     */
    protected void setTextViewDrawables(TextView textView, int width, int height) {
        Drawable[] drawables = textView.getCompoundDrawables();
        // Only the right-hand drawable (index 2) is resized, each side either to the given dp
        // converted with ViewUtils.dip2px or to its intrinsic size. Re-setting the drawables makes
        // the new bounds take effect.
        if (drawables.length > 3 && drawables[2] != null) {
            drawables[2].setBounds(0, 0,
                    width > 0 ? ViewUtils.dip2px(this, width) : drawables[2].getIntrinsicWidth(),
                    height > 0 ? ViewUtils.dip2px(this, height) : drawables[2].getIntrinsicHeight());
            textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * 显示 筛选条件
     */
    protected void showFilter(final boolean show) {
        // The margin change is posted so it runs after the view is laid out; the right margin is
        // 90dp while the filter shows and 0 when hidden. Visibility changes at once, the margin
        // one frame later.
        mLayoutOrder.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutOrder.getLayoutParams();
                params.rightMargin = ViewUtils.dip2px(SearchResultParentActivity.this, show ? 90 : 0);
                mLayoutOrder.setLayoutParams(params);
            }
        });
        mLayoutFilter.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示 中英文切换布局
     */
    protected void showLiteratureLayout() {
        // Literature databases are recognised by the "Literature{" substring or by XSKB_WWWX. With
        // bHideEnSwitch set, the switch is hidden and the count and filter are shown. Otherwise
        // the switch shows, the count is hidden, and the filter shows only when the English tab is
        // not selected.
        if (currentDataBase.trim().contains("Literature{")
                || currentDataBase.trim().equals(XSKB_WWWX)) {
            if (bHideEnSwitch) {
                mLayoutLiterature.setVisibility(View.GONE);
                showFilter(true);
                mSearchCount.setVisibility(View.VISIBLE);
            } else {
                mLayoutLiterature.setVisibility(View.VISIBLE);
                // Guarded because setLiteratureNull clears enSearch.
                if (null != enSearch) {
                    showFilter(!enSearch.isSelected());
                }
                mSearchCount.setVisibility(View.GONE);
            }
        } else {
            mLayoutLiterature.setVisibility(View.GONE);
            showFilter(true);
            mSearchCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Default handler for the header clicks registered in initCnLiterature; subclasses override it
     * to react.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 显示排序布局
     *
     * @param hasOrder
     *         是否有此布局，有 传入 true
     */
    protected void showOrderLayout(final boolean hasOrder) {
        // 界面排序按钮显示
        try {
            // Hides or shows the children rather than the layout itself, so the layout keeps its
            // place in the header. Exceptions, such as a null mLayoutOrder after
            // setLiteratureNull, are printed rather than thrown.
            int childCount = mLayoutOrder.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mLayoutOrder.getChildAt(i);
                child.setVisibility(hasOrder ? View.VISIBLE : View.GONE);
            }
            final float margin = ViewUtils.px2dip(this, 1);
            mLayoutOrder.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) mLayoutOrder.getLayoutParams();
                    params.leftMargin = (int) (hasOrder ? margin : 0);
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
     *         显示锚点view
     */
    protected void showOrderWindow(View anchor) {
        // Builds a new 180dp-wide popup each time over the shared mOrderList. It is focusable so
        // it takes key events such as Back, and it has a transparent background.
        View mContentView = LayoutInflater.from(this).
                inflate(R.layout.order_popupwindow, null, false);
        ListView listview = (ListView) mContentView.findViewById(R.id.order_listview);
        ListAdapter adapter = new ListAdapter(this, mOrderList);
        listview.setAdapter(adapter);
        PopupWindow mPopupWindow = new PopupWindow(mContentView,
                ViewUtils.dip2px(this, 180), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        listview.setOnItemClickListener(new OrderOnItemClickListener(adapter, mPopupWindow));
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.showAsDropDown(anchor);
    }

    /**
     * 排序子控件监听
     */
    private class OrderOnItemClickListener implements ListView.OnItemClickListener {

        private ListAdapter mAdapter;

        private PopupWindow mPopupWindow;

        public OrderOnItemClickListener(ListAdapter adapter, PopupWindow popupWindow) {
            mAdapter = adapter;
            mPopupWindow = popupWindow;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long index) {
            // Dismisses the popup, then updates every cell. Labels are re-read from
            // mOrderTextList, which must be at least as long as the cell list.
            currentOrderIndex = position;
            try {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                mPopupWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
                mPopupWindow = null;
            }
            for (int i = 0; i < mAdapter.getmData().size(); i++) {
                OrderCell cell = mAdapter.getmData().get(i);
                cell.setmName(mOrderTextList.get(i));
                if (currentOrderIndex == i) {
                    // Tapping the selected row flips its direction; tapping another row keeps that
                    // row's stored direction. For example, if row 1 is selected with mOrder false,
                    // tapping it sets mOrder true and uses orderArray.get(1); then tapping row 2
                    // (mOrder false) uses orderDescArray.get(2).
                    if (cell.ismSelected()) {
                        boolean isOrder = !cell.ismOrder();
                        cell.setmOrder(isOrder);
                        currentOrder = isOrder ? orderArray.get(position) : orderDescArray.get(position);
                    } else {
                        cell.setmOrder(cell.ismOrder());
                        currentOrder = cell.ismOrder() ? orderArray.get(position) : orderDescArray.get(position);
                    }
                    cell.setmSelected(true);
                } else {
                    cell.setmSelected(false);
                }
            }

            // A new sort restarts at page 1, and isReOrder is true only for this synchronous
            // getData call.
            currentPage = 1;
            isReOrder = true;
            getData();
            isReOrder = false;
            mAdapter.notifyDataSetChanged();

            // The handler is created on the UI thread, so the label update runs on a later loop
            // pass, after this click returns.
            mHandler = new MyHandler(SearchResultParentActivity.this);
            Message msg = mHandler.obtainMessage();
            msg.what = UPDATEORDER;
            Bundle bundle = msg.getData();
            bundle.putString("name", mAdapter.getmData().get(currentOrderIndex).getmName());
            bundle.putBoolean("order", mAdapter.getmData().get(currentOrderIndex).ismOrder());
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Holds a reference to the activity's mOrderList, not a copy, so notifyDataSetChanged shows
     * the edits made in onItemClick.
     */
    private class ListAdapter extends BaseAdapter {

        private List<OrderCell> mData;

        private Context mContext;

        public ListAdapter(Context context, List<OrderCell> data) {
            mContext = context;
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        public List<OrderCell> getmData() {
            return mData;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;

            // Reuses recycled rows through the ViewHolder tag and inflates a row only when none is
            // passed in.
            if (null == view) {
                view = LayoutInflater.from(mContext).inflate(R.layout.order_popupwindow_cell, parent, false);
                holder = new ViewHolder();
                holder.mImageView = (ImageView) view.findViewById(R.id.order_type);
                holder.mTextView = (TextView) view.findViewById(R.id.order_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.mTextView.setText(mData.get(position).getmName());
            // Only the selected row shows an arrow, up for ascending (mOrder true) and down for
            // descending; INVISIBLE rather than GONE keeps the row names aligned.
            if (mData.get(position).ismSelected()) {
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mImageView.setImageResource(
                        mData.get(position).ismOrder() ?
                                R.mipmap.sort_topblue : R.mipmap.sort_botblue);
            } else {
                holder.mImageView.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        private class ViewHolder {
            ImageView mImageView;
            TextView mTextView;
        }

    }

    /**
     * State of one sort row: mSelected marks the active sort, and mOrder true means the plain
     * field (ascending) is used rather than its " desc" form.
     */
    private static class OrderCell {
        private String mName;
        private boolean mOrder;
        private boolean mSelected;

        public String getmName() {
            return mName;
        }

        public void setmName(String text) {
            mName = text;
        }

        public boolean ismOrder() {
            return mOrder;
        }

        public void setmOrder(boolean order) {
            mOrder = order;
        }

        public boolean ismSelected() {
            return mSelected;
        }

        public void setmSelected(boolean selected) {
            mSelected = selected;
        }
    }

    /**
     * Static and holding the activity weakly, so a pending message does not keep a closed activity
     * alive.
     */
    public static class MyHandler extends Handler {

        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // The context is assumed to be a SearchResultParentActivity; a cleared reference drops
            // the message.
            SearchResultParentActivity activity = (SearchResultParentActivity) reference.get();
            if (null == activity) return;
            switch (msg.what) {
                case UPDATEORDER:
                    TextView orderText = activity.getOrderName();
                    if (null == orderText) return;
                    String str = msg.getData().getString("name");
                    if (null != str) {
                        orderText.setText(str);
                    }
                    boolean isOrder = msg.getData().getBoolean("order");
                    // The header uses gray arrows where the popup uses blue. The icon is set at
                    // intrinsic size, replacing the 12dp sizing from initCnLiterature, and any
                    // other compound drawables are removed.
                    Drawable drawable = activity.getResources().getDrawable(isOrder ?
                            R.mipmap.sort_topgray : R.mipmap.sort_botgray);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        orderText.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
            }
        }
    }


}
