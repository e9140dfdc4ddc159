package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.PublicationSearchBean;
import com.drarorel.android.cnkimoble.util.ImageLoad;

import java.util.ArrayList;

/**
 * Grid or list of the publications found by the publication search, showing a cover image and a
 * title; each subclass gives its row layout and the address its covers start with. When a search
 * content is set, the title part between "#" and "$" is shown in red.
 */
public abstract class Adapter_PublicationBase<T extends PublicationSearchBean> extends BaseAdapter {

    private Context context;
    private ArrayList<T> list;
    private String content;
    private int layout;

    public Adapter_PublicationBase(Context context, ArrayList<T> list, String content, int layout) {
        this.context = context;
        this.list = list;
        this.content = content;
        this.layout = layout;
    }

    /**
     * The address that the cover URL starts with, read each time a row is shown.
     */
    protected abstract String coverUrl();

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final T itembean = list.get(position);

        final ViewHolder viewHolder;
        View view;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        } else {
            viewHolder = new ViewHolder();
            view = View.inflate(context, layout, null);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.iv = (ImageView) view.findViewById(R.id.iv);
            view.setTag(viewHolder);
        }

        //高亮处理书名
        if (!content.isEmpty()) {
            // content must not be null, because isEmpty is called on it directly.
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
            SpannableStringBuilder spannable = new SpannableStringBuilder(itembean.NameCN);
            int index = itembean.NameCN.indexOf("#");
            int lastIndex = itembean.NameCN.indexOf("$");

            // Highlighting only happens when a "#" comes before a "$". Otherwise both markers are
            // stripped and the plain title is shown.
            if (index != -1 && lastIndex > index) {
                // The span is placed on the raw text and moves as the markers are removed. For
                // "ab#cd$ef", the span [2,5) first covers "#cd". Removing "#" gives "abcd$ef" with
                // span [2,4). Removing "$" gives "abcdef" with "cd" in red.
                spannable.setSpan(redSpan, index, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Everything from the first to the last "#" is deleted, so each title is expected
                // to hold a single marker pair.
                spannable = spannable.delete(itembean.NameCN.indexOf("#"), itembean.NameCN.lastIndexOf("#") + 1);
                spannable = spannable.delete(spannable.toString().indexOf("$"), spannable.toString().lastIndexOf("$") + 1);

                viewHolder.title.setText(spannable);
            } else {
                viewHolder.title.setText(itembean.NameCN.replace("#", "").replace("$", ""));
            }
        } else {
            viewHolder.title.setText(itembean.NameCN);
        }

        //加载图片
        String url = null;
        // The cover URL is coverUrl() followed by the bean's Id and ".jpg".
        url = coverUrl() + itembean.Id + ".jpg";
        ImageLoad.newInstance(context).displayImage(url, viewHolder.iv);

        return view;
    }

    /**
     * Does not redraw the grid, so callers must call notifyDataSetChanged after changing the
     * highlight text.
     */
    public void setContent(String content) {
        this.content = content;
    }

    class ViewHolder {
        TextView title;
        ImageView iv;
    }
}
