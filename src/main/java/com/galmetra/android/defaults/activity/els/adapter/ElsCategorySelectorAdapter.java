/*
 * Shows one level of categories as selectable items and reports a tapped category to a registered
 * listener. On construction and on each update, it appends a synthetic "全部" entry when the last
 * category still has children, and binding gives that entry its own background. Each bind tags the
 * row view with its category, and the single click handler reads that tag back, so a click
 * delivers the category last bound to that row.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.home.util.ListUtil;

import java.util.List;

/**
 * Category 选择器
 */
public class ElsCategorySelectorAdapter extends RecyclerView.Adapter<ElsCategorySelectorAdapter.SelectorViewHolder> implements View.OnClickListener {

    /**
     * The list is held by reference and addAllItem adds to it, so the caller's own list also gains
     * the "全部" entry.
     */
    private List<ElsCategory> list;

    /**
     * Null until setItemClickListener is called, and taps are ignored until then.
     */
    private onItemClickListener itemClickListener;

    private Context context;

    /**
     * The list must be non-null and non-empty, because addAllItem reads its last element.
     */
    public ElsCategorySelectorAdapter(List<ElsCategory> list, Context mContext) {
        this.list = list;
        this.context = mContext;
        addAllItem();
    }

    /**
     * 当界面层级没有到最深时，在后面添加个 “全部”
     */
    private void addAllItem() {
        // Only the last element is checked: for [A with children, B without] no entry is added,
        // while for [A, B with children] one is. The added category carries only a name, with no
        // id or children.
        if (!ListUtil.isEmptyList(list.get(list.size() - 1).getChildCategories())) {
            ElsCategory category = new ElsCategory();
            category.setCategoryName("全部");
            list.add(category);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(SelectorViewHolder holder, int position) {
        ElsCategory category = list.get(position);
        holder.textView.setText(category.getCategoryName());
        // The position is stored as a string, e.g. "2" for the third row, and is overwritten
        // whenever that category is bound again.
        category.setBackupAttribute1(String.valueOf(position));
        holder.itemView.setTag(category);
        // The entry is matched by name, ignoring case, so a real category named "全部" also gets the
        // "all" background.
        if (category.getCategoryName().equalsIgnoreCase("全部")) {
            holder.textView.setBackground(ResourcesUtils.getDrawable(R.drawable.els_category_tag_all_bg));
        } else
            holder.textView.setBackground(ResourcesUtils.getDrawable(R.drawable.els_category_selector_item_text_bg));
    }

    @Override
    public SelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.els_category_selector_adapter_item, null);
        SelectorViewHolder holder = new SelectorViewHolder(view);
        // One listener, this adapter, serves every row; which category was tapped comes from the
        // row's tag.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the category set during the most recent bind of this row.
        if (itemClickListener != null)
            itemClickListener.onItemClick((ElsCategory) view.getTag());
    }

    public void setItemClickListener(onItemClickListener iClickListener) {
        this.itemClickListener = iClickListener;
    }

    public interface onItemClickListener {
        /**
         * 选择完成后，返回当前的选择 对象
         *
         * @param category 选择完成后当前 选择 对象
         */
        void onItemClick(ElsCategory category);
    }

    /**
     * 更新数据
     *
     * @param data 最新数据
     */
    public void update(List<ElsCategory> data) {
        // addAllItem runs again on the new list, so it can also gain a "全部" entry.
        this.list = data;
        addAllItem();
        notifyDataSetChanged();
    }

    class SelectorViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SelectorViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.els_category_select_item_text);
        }
    }
}
