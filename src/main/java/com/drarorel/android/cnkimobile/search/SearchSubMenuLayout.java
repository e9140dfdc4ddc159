/*
 * Standalone holder for the same search-result header layout the activity base class uses,
 * inflated into a detached root view when constructed. Its helpers mark the Chinese or English
 * tab, resize a right-hand icon, toggle the filter button and open a sort popup. The popup lists
 * the cells in mOrderList through its own adapter. Inflation and dp conversion use the stored
 * Context, while text colors come from CnkiApplication's resources.
 */
package com.drarorel.android.cnkimobile.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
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
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchSubMenuLayout {

    /**
     * Shared by reference with each popup adapter; each cell's selected and direction flags decide
     * which arrow its row shows.
     */
    protected ArrayList<OrderCell> mOrderList = new ArrayList<>();
    /**
     * Inflated with no parent, so it is detached until some caller attaches it.
     */
    private View mRootView;
    private Context mContext;


    private TextView mSearchCount;          // 搜索条数

    private LinearLayout mLayoutLiterature; // 文献布局

    private RelativeLayout mLayoutOrder;    // 排序布局
    private TextView mTextViewOrderName;    // 排序名称

    private RelativeLayout mLayoutFilter;   // 中文结果布局
    private TextView mFilterLiterature;      // 筛选控件

    private TextView mCnSearch;              // 文献中文检索结果
    private TextView mEnSearch;              // 文献英文检索结果

    /**
     * Inflation and lookups happen at construction, so every view field is set before any other
     * method runs.
     */
    public SearchSubMenuLayout(Context context) {
        mContext = context;
        init();
    }

    /**
     * The cast is unchecked: a view of the wrong type fails with ClassCastException where the
     * result is assigned.
     */
    @SuppressWarnings("unchecked")
    private <T> T getViewById(@IdRes int id) {
        return (T) mRootView.findViewById(id);
    }

    private void init(){
        mRootView = View.inflate(mContext, R.layout.header_resultactivity_literature, null);
        mSearchCount = getViewById(R.id.search_literature_count);
        mLayoutLiterature = getViewById(R.id.search_literature_cn_en);
        mLayoutOrder = getViewById(R.id.search_order);
        mTextViewOrderName = getViewById(R.id.search_order_name);
        mLayoutFilter = getViewById(R.id.layout_search_filter);
        mFilterLiterature = getViewById(R.id.search_filter);
        mCnSearch = getViewById(R.id.search_cn_search);
        mEnSearch = getViewById(R.id.search_en_search);
    }

    /**
     * Text colors are read from the application's resources rather than mContext. Selected false
     * on the container marks the Chinese tab, and selectEn reverses both settings.
     */
    protected void selectCn() {
        mLayoutLiterature.setSelected(false);
        mEnSearch.setTextColor(CnkiApplication.getInstance().
                getResources().getColorStateList(R.color.text_normal));
        mCnSearch.setTextColor(Color.WHITE);
    }

    protected void selectEn() {
        mLayoutLiterature.setSelected(true);
        mEnSearch.setTextColor(Color.WHITE);
        mCnSearch.setTextColor(CnkiApplication.getInstance().
                getResources().getColorStateList(R.color.text_normal));
    }

    /**
     * Resizes only the right-hand drawable (index 2) to the given dp, or to its intrinsic size for
     * zero values, then re-sets the drawables so the bounds apply.
     */
    protected void setTextViewDrawables(TextView textView, int width, int height) {
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawables.length > 3 && drawables[2] != null) {
            drawables[2].setBounds(0, 0,
                    width > 0 ? ViewUtils.dip2px(mContext, width) : drawables[2].getIntrinsicWidth(),
                    height > 0 ? ViewUtils.dip2px(mContext, height) : drawables[2].getIntrinsicHeight());
            textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * 显示 筛选条件
     */
    protected void showFilter(final boolean show) {
        // Posted so the margin is applied after layout: 90dp on the right while the filter is
        // visible, 0 otherwise; visibility changes immediately.
        mLayoutOrder.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutOrder.getLayoutParams();
                params.rightMargin = ViewUtils.dip2px(mContext, show ? 90 : 0);
                mLayoutOrder.setLayoutParams(params);
            }
        });
        mLayoutFilter.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * 显示排序窗口
     *
     * @param anchor
     *         显示锚点view
     */
    protected void showOrderWindow(View anchor) {
        // Each call builds a new 180dp-wide, focusable popup with a transparent background,
        // anchored below the given view.
        View mContentView = LayoutInflater.from(mContext).
                inflate(R.layout.order_popupwindow, null, false);
        ListView listview = (ListView) mContentView.findViewById(R.id.order_listview);
        // The adapter gets mOrderList itself, so rows reflect its current cell state.
        ListAdapter adapter = new ListAdapter(mContext, mOrderList);
        listview.setAdapter(adapter);
        PopupWindow mPopupWindow = new PopupWindow(mContentView,
                ViewUtils.dip2px(mContext, 180), ViewGroup.LayoutParams.WRAP_CONTENT);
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

        /**
         * Adapter and popup are kept so a row click can reach the list data and the window.
         */
        private ListAdapter mAdapter;

        private PopupWindow mPopupWindow;

        public OrderOnItemClickListener(ListAdapter adapter, PopupWindow popupWindow) {
            mAdapter = adapter;
            mPopupWindow = popupWindow;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long index) {

        }
    }

    /**
     * Row adapter over the OrderCell list; it holds the same list instance passed in.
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

            // Inflates a row only when no recycled view is passed, caching its children in a
            // ViewHolder tag.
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
            // Only the selected row shows an arrow, up when mOrder is true and down otherwise;
            // other rows keep the icon's space as INVISIBLE.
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
     * mSelected marks the active sort row, and mOrder picks between the up and down arrows.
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
}
